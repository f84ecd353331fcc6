/*
 * Dialog button handler that, whichever button is pressed, asks the main activity's helper to
 * share the app with argument false; neither the dialog nor the button index is read.
 */
package app.listeners;

import android.content.DialogInterface;

import app.menu.MainMenuHelper;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CloseDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        MainMenuHelper mainMenuHelper = mainActivity.commonMethods;
        if (mainMenuHelper != null) {
            mainMenuHelper.shareApp(false);
            return;
        }
        // Reached only when MainActivity.commonMethods was never assigned; Kotlin's helper throws
        // UninitializedPropertyAccessException naming that property.
        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
        throw null;
    }
}
