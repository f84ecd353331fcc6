package com.example.android.trivialdrivesample.util;

/**
 * Stand-in for the billing helper's result: response code a (0 = ok) and its message.
 */
public class IabResult {
    public int a;
    public String message;

    public IabResult(int response, String message) {
        this.a = response;
        this.message = message;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + a + ")";
    }
}
