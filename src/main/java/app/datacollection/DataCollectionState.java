/*
 * Decides whether data collection starts out enabled and holds the result in a thread-safe flag,
 * together with the given callback. The value is chosen in a fixed order: a boolean saved in a
 * private SharedPreferences file wins, then a manifest meta-data entry under the same key, and
 * true if neither exists. For example, with no saved value and a manifest entry of false, enabled
 * starts as false.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import listeners.Callback;

public final class DataCollectionState {
    public final AtomicBoolean enabled;
    public final Callback callback;

    public DataCollectionState(Context context, String prefsKey, Callback callback) {
        Context metadataContext;
        // createDeviceProtectedStorageContext exists only from API 24 (N), so older devices read
        // metadata through the context as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A context that is already device-protected is used as is rather than wrapped again.
            metadataContext = !ContextCompat.isDeviceProtectedStorage(context) ? ContextCompat.createDeviceProtectedStorageContext(context) : context;
        } else {
            metadataContext = context;
        }
        // Each prefsKey gets its own preferences file, because the key is appended to a fixed
        // prefix.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + prefsKey, Context.MODE_PRIVATE);
        this.callback = callback;
        String enabledKey = "firebase_data_collection_default_enabled";
        boolean enabledByDefault = true;
        // A saved value overrides the manifest, so the manifest is read only when nothing has been
        // stored under the key.
        if (sharedPreferences.contains(enabledKey)) {
            enabledByDefault = sharedPreferences.getBoolean(enabledKey, true);
        } else {
            try {
                PackageManager packageManager = metadataContext.getPackageManager();
                if (packageManager != null) {
                    // Without GET_META_DATA, metaData is left null and the manifest value is
                    // never seen.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(metadataContext.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        Bundle bundle = applicationInfo.metaData;
                        if (bundle != null && bundle.containsKey(enabledKey)) {
                            enabledByDefault = applicationInfo.metaData.getBoolean(enabledKey);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
                // Keep the default when the package cannot be found.
            }
        }
        // AtomicBoolean lets other threads read or change the flag after construction without
        // extra locking.
        this.enabled = new AtomicBoolean(enabledByDefault);
    }
}
