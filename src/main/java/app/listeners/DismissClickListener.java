/*
 * Click handler that dismisses the Dialog it was built with; the clicked view is not read, and a
 * null dialog fails Kotlin's null check before dismiss() runs.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both modes only dismiss the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // mode 0 leaves the switch and reaches the dismiss after it; any other mode dismisses
        // inside the default block and returns.
        switch (this.mode) {
            default: {
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 0:
        }
        Dialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    public DismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
