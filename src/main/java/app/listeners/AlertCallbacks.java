package app.listeners;

import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import k1.Response;
import k1.VolleyError;

import dalderel.com.question.activities.ChaptersActivity;
import dalderel.com.question.activities.MainActivity;

/**
 * One class serves two callback roles. mode matters only for the error callback.
 */
public final class AlertCallbacks implements SweetAlertDialog.OnSweetClickListener,
        Response.ErrorListener {
    public final int mode;

    @Override
    public final void onErrorResponse(VolleyError it) {
        // Mode 1 falls out of the switch and does nothing. Every other mode only logs the error
        // message.
        switch (this.mode) {
            default: {
                String string2 = "save onResponse: " + it.getMessage();
                Log.i((String)"SplashActivity", (String)string2);
                return;
            }
            case 1:
        }
        int n = MainActivity.defaultValue;
    }

    public AlertCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        int n = ChaptersActivity.DEFAULT_VALUE;
        // Runs for every mode; the click handler ignores mode.
        sweetAlertDialog.c(false);
    }
}
