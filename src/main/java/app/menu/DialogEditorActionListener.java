/*
 * Forwards the keyboard's submit action in the registration dialog to
 * RegistrationController.submitRegistration. It passes along the mobile and referral fields, error
 * text, dialog and coordinator layout it captured at construction. DialogSubmitClickListener does
 * the same for a click, so both paths validate and send identically.
 */
package app.menu;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class DialogEditorActionListener implements TextView.OnEditorActionListener {
    public final RegistrationController controller;
    public final EditText mobileField;
    public final TextView errorText;
    public final Dialog dialog;
    public final CoordinatorLayout coordinatorLayout;
    public final EditText refCodeField;

    public DialogEditorActionListener(final RegistrationController controller, final EditText mobile, final TextView errorText, final Dialog dialog, final CoordinatorLayout coordinatorLayout, final EditText refCode) {
        this.controller = controller;
        this.mobileField = mobile;
        this.errorText = errorText;
        this.dialog = dialog;
        this.coordinatorLayout = coordinatorLayout;
        this.refCodeField = refCode;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // Submit on the Enter key or the IME "done" action.
        if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            this.controller.submitRegistration(this.mobileField, this.errorText, this.dialog, this.coordinatorLayout, this.refCodeField);
        }
        // False is returned even after submitting, so the event is not marked as consumed.
        return false;
    }
}
