/*
 * Validates the mobile number typed into the registration dialog and, when it is valid, sends a
 * signup GET request; it also sends a price order as a JSON POST. Both requests Base64-decode an
 * endpoint string held by the MainMenuHelper, add device details from PreferencesStore, and queue
 * the request through that helper. The dialog listeners call submitRegistration, and
 * SplashRequestCallback reads this controller's activity, preferences and helper.
 */
package app.menu;

import android.app.Dialog;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import app.listeners.AlertCallbacks;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;

import app.model.PreferencesStore;

import app.base.ActivityBase;

import kotlin.text.Charsets;

import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class RegistrationController {
    public MainMenuHelper apiClient;
    public ActivityBase activity;
    public PreferencesStore preferenceStore;

     public RegistrationController(ActivityBase activity, MainMenuHelper serverApi, PreferencesStore preferences){
         this.activity = activity;
         this.preferenceStore = preferences;
         this.apiClient = serverApi;
     }

    /**
     * A failed check shows one of three messages: for empty input, for a length other than 11, or
     * for 11 characters that don't match the pattern. Checked exceptions from URL encoding are
     * rethrown unchecked.
     */
    public final void submitRegistration(EditText mobile, TextView dialogErrorText, Dialog dialog, CoordinatorLayout coordinatorLayout, EditText refCode) {
        try {
            String mobileText = String.valueOf(mobile.getText());
            // Whitespace is trimmed only at the ends, so " 09123456789 " passes, while an inner
            // space fails the length or pattern check.
            final String sMobile = mobileText.trim().toString();
            final String code = String.valueOf(refCode.getText()).trim().toString();
            String message = null;
            if (!sMobile.isEmpty()) {

                if(sMobile.length() == 11) {

                    // With the length already fixed at 11, the pattern demands a 09 prefix and
                    // digits only, so 08123456789 and 0912345678a are both rejected.
                    final Pattern checkMobile = Pattern.compile("09\\d{9}");
                    if (checkMobile.matcher(sMobile).matches()) {
                        // Hides an error left from an earlier attempt.
                        dialogErrorText.setVisibility(View.GONE);
                        MainMenuHelper apiClient = this.apiClient;
                        final String deviceId = String.valueOf(preferenceStore.getUid());
                        // The device name and the referral code are URL-encoded because they go
                        // into the query string; the mobile number needs no encoding because the
                        // pattern allows only digits.
                        String deviceName = URLEncoder.encode(MainMenuHelper.getDeviceName(), "utf-8");
                        byte[] decode = Base64.decode(
                            apiClient.signupEndpoint,
                            Base64.DEFAULT
                        );
                        // The decoded base URL is followed by /69/, the mobile number, and query
                        // parameters for device id, device name, store, SDK level, app version and
                        // referral code.
                        final String url = (new String(decode, Charsets.UTF_8)) + (
                            "/69/" + sMobile + "?device_id="
                            + deviceId + "&v=2&" + "device_name=" + deviceName
                            + ("&store=" + apiClient.getActiveStore()) + ("&android=" + Build.VERSION.SDK_INT) + ("&app_version=2&ref_code=" + URLEncoder.encode(code, "utf-8")));
                        // On success, SplashRequestCallback stores the registration and price
                        // values; errors go to AlertCallbacks.
                        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new SplashRequestCallback(this), new AlertCallbacks(2));
                        apiClient.enqueueVolleyRequest(request);
                        // The dialog is dismissed and the toast shown as soon as the request is
                        // queued, before any reply arrives.
                        dialog.dismiss();
                        Toast.makeText(this.activity, "ثبت نام شما با موفقیت انجام شد.", Toast.LENGTH_SHORT).show();

                        return;
                    }

                    message = "شماره موبایل وارد شده صحیح نیست مثلا : 09120000000";
                } else {
                    message = "شماره موبایل میبایست مجموعا 11 رقم باشد! مثلا : 09120000000";
                }

            } else {
                message = "لطفا شماره موبایل خود را وارد کنید!";

            }

            // Reached only when validation fails; the message appears both inline in the dialog
            // and in a Snackbar.
            dialogErrorText.setText(message);
            dialogErrorText.setVisibility(View.VISIBLE);
            Snackbar.make(coordinatorLayout, dialogErrorText.getText(), Snackbar.LENGTH_SHORT).show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Posts the price, together with the same device fields the signup URL carries, as a JSON body
     * to the decoded order endpoint followed by /69. No input is validated and nothing is shown to
     * the user.
     */
    public final void submitPrice(int price) {
        try {
            MainMenuHelper apiClient = this.apiClient;
            final String  host = apiClient.payOrderEndpoint;
            StringBuilder stringBuilder = new StringBuilder();
            byte[] decode = Base64.decode(host, Base64.DEFAULT);
            final String url = stringBuilder.append(new String(decode, Charsets.UTF_8)).append("/69").toString();
            final String deviceId = String.valueOf(this.preferenceStore.getUid());
            String deviceName = URLEncoder.encode(MainMenuHelper.getDeviceName(), "utf-8");

            final JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("price", price);
            jsonRequest.put("device_id", deviceId);
            jsonRequest.put("app_version", 2);
            jsonRequest.put("android", Build.VERSION.SDK_INT);
            jsonRequest.put("device_name", deviceName);

            String store = apiClient.getActiveStore();
            jsonRequest.put("store", store);

            final AlertCallbacks listener = new AlertCallbacks(2);
            SplashRequestCallback errorListener = new SplashRequestCallback(this);
            // SplashRequestCallback takes the fifth position here, the one AlertCallbacks
            // takes in submitRegistration.
            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener);
            apiClient = this.apiClient;

            apiClient.enqueueVolleyRequest(request);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
