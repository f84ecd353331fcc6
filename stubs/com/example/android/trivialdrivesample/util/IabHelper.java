package com.example.android.trivialdrivesample.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the store's in-app billing helper (a billing service that can't be had here): only
 * the members the app uses. It answers unpaid: it never reports a purchase.
 */
public class IabHelper {
    // The request code of the helper's own purchase flow.
    public static final int REQUEST_CODE = 10001;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public interface OnIabSetupFinishedListener {
    }

    public interface QueryInventoryFinishedListener {
    }

    public interface OnIabPurchaseFinishedListener {
        void a(IabResult result, Purchase purchase);
    }

    // Claims only its own request; no purchase ever comes of it.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }
}
