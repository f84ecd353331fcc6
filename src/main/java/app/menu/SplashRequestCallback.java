/*
 * Saves the values from the signup reply to the purchase preferences, shows a toast when a request
 * fails, and asks the helper to refresh when an alert button is pressed. RegistrationController
 * creates one per request, and this class reaches the activity, preferences and helper through
 * that controller.
 */
package app.menu;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.model.PreferencesStore;

import org.json.JSONObject;

/**
 * One object serves three roles: success listener (onResponse), error listener (onErrorResponse) and
 * alert click listener (onClick).
 */
public final class SplashRequestCallback implements Response.Listener, Response.ErrorListener, SweetAlertDialog.OnSweetClickListener {
    public final RegistrationController controller;

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The toast text is the error's string form followed by a fixed label.
        Toast.makeText(this.controller.activity, String.valueOf(error) + " خطا ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Object o) {
        try {
            RegistrationController controller = this.controller;
            // getInt and getString throw for a missing key, and rethrow passes the exception on,
            // so every key read here must be present; fields after a failing read are not saved.
            JSONObject response = (JSONObject) o;
            Log.i("SplashActivity", "save onResponse: " + response);
            // is_register is only ever set to true, so a later status other than 1 leaves an
            // earlier registration in place.
            if (response.getInt("status") == 1) {
                SharedPreferences buyPrefs = controller.preferenceStore.buyPrefs;
                buyPrefs.edit().putBoolean("is_register", true).apply();
            }

            String priceLabel = response.getString("price_label");
            // An empty label leaves the stored value unchanged; off_price_label and ref_count
            // below follow the same rule.
            if (priceLabel != null && priceLabel.length() != 0) {
                PreferencesStore store = controller.preferenceStore;
                String value = response.getString("price_label");
                store.buyPrefs.edit().putString("price_label", value).apply();
            }

            // -1 means skip; any other value, including 0, replaces the stored main price.
            // ref_price below works the same way.
            if (response.getInt("main_price") != -1) {
                controller.preferenceStore.setMainPrice(response.getInt("main_price"));
            }

            String offPriceLabel = response.getString("off_price_label");
            if (offPriceLabel != null && offPriceLabel.length() != 0) {
                PreferencesStore store = controller.preferenceStore;
                String value = response.getString("off_price_label");
                store.buyPrefs.edit().putString("off_price_label", value).apply();
            }

            String refCount = response.getString("ref_count");
            if (refCount != null && refCount.length() != 0) {
                PreferencesStore store = controller.preferenceStore;
                String value = response.getString("ref_count");
                store.buyPrefs.edit().putString("ref_count", value).apply();
            }

            if (response.getInt("ref_price") != -1) {
                controller.preferenceStore.setRefPrice(response.getInt("ref_price"));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        // The alert is dismissed before the helper is asked to refresh.
        dialog.dismissWithAnimation();
        this.controller.apiClient.refresh();
    }

    public SplashRequestCallback(RegistrationController controller) {
        this.controller = controller;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
