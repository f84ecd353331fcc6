/*
 * Dialog button handler with an empty body; pressing the button runs no app code.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Does nothing.
 */
public final class NoopDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
