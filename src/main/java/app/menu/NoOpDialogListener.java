/*
 * Dialog button listener that does nothing, so the click only dismisses the dialog.
 */
package app.menu;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {}
}
