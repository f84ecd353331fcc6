package com.example.android.trivialdrivesample.util;

/**
 * Stand-in for the billing helper's purchase record; b is the purchased sku.
 */
public class Purchase {
    public String b;
}
