package app.listeners;

import android.content.DialogInterface;

import dalderel.com.question.activities.MainActivity;

/**
 * Does nothing beyond reading a static field.
 */
public final class NoopDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        int n2 = MainActivity.defaultValue;
    }
}
