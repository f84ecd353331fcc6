/*
 * Runs registration when the dialog's submit view is clicked, handing the views captured at
 * construction to RegistrationController.submitRegistration; the click itself carries no data.
 */
package app.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class DialogSubmitClickListener implements View.OnClickListener {
    public final RegistrationController controller;
    public final EditText mobileField;
    public final TextView errorText;
    public final Dialog dialog;
    public final CoordinatorLayout coordinatorLayout;
    public final EditText refCodeField;

    public DialogSubmitClickListener(final RegistrationController controller, final EditText mobile, final TextView errorText, final Dialog dialog, final CoordinatorLayout coordinatorLayout, final EditText refCode) {
        this.controller = controller;
        this.mobileField = mobile;
        this.errorText = errorText;
        this.dialog = dialog;
        this.coordinatorLayout = coordinatorLayout;
        this.refCodeField = refCode;
    }

    @Override
    public final void onClick(final View view) {
        // Validation, error display, dismissal and sending all happen inside submitRegistration;
        // the clicked view is not used.
        this.controller.submitRegistration(this.mobileField, this.errorText, this.dialog, this.coordinatorLayout, this.refCodeField);
    }
}
