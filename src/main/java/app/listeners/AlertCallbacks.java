package app.listeners;

import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * One class serves three callback roles. mode matters only for the error callback.
 */
public final class AlertCallbacks implements SweetAlertDialog.OnSweetClickListener,
        Response.Listener<JSONObject>,
        Response.ErrorListener {
    public final int mode;

    @Override
    public final void onErrorResponse(VolleyError it) {
        // Mode 1 falls out of the switch and does nothing. Every other mode only logs the error
        // message.
        switch (this.mode) {
            default: {
                Log.i("SplashActivity", "save onResponse: " + it.getMessage());
                return;
            }
            case 1:
        }
    }

    // Reply listener: only logs the reply, like the error branch logs the error.
    @Override
    public final void onResponse(JSONObject response) {
        Log.i("SplashActivity", "save onResponse: " + response);
    }

    public AlertCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        // Runs for every mode; the click handler ignores mode.
        sweetAlertDialog.dismissWithAnimation();
    }
}
