/*
 * Closes the host activity with a slide transition when the Back key is released while the dialog
 * has focus, reaching the activity through the shared RegistrationController.
 */
package app.menu;

import android.content.DialogInterface;
import android.view.KeyEvent;

import dalderel.com.question6.R;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final RegistrationController controller;

    public DialogBackKeyListener(final RegistrationController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Back key released: close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.controller.activity.finish();
            this.controller.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Returning false leaves the key event unconsumed, so the dialog's own Back handling still
        // runs after finish is requested.
        return false;
    }
}
