package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.menu.MainMenuHelper;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;
import dalderel.com.question6.R;

/**
 * Mode 0 closes the app's task. Any other mode sends the user to the active store, with sharing as
 * the fallback.
 */
public final class StoreDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                MainMenuHelper mainMenuHelper = (MainMenuHelper)this.target;
                Intrinsics.checkNotNullParameter(mainMenuHelper, "this$0");
                CharSequence charSequence = mainMenuHelper.getActiveStore();
                // Exact string match. Any other store value, including an empty one, ends in
                // shareApp(false).
                if (Intrinsics.areEqual(charSequence, "bazar")) {
                    Intent intent = new Intent("android.intent.action.EDIT");
                    String string2 = "bazaar://details?id=" + mainMenuHelper.packageName;
                    intent.setData(Uri.parse(string2));
                    // setPackage restricts the intent to that single app.
                    intent.setPackage("com.farsitel.bazaar");
                    Activity activity = mainMenuHelper.activity;
                    activity.startActivity(intent);
                    return;
                }
                if (Intrinsics.areEqual(charSequence, "myket")) {
                    String string3 = "myket://comment?id=" + mainMenuHelper.packageName;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(string3));
                    Activity activity = mainMenuHelper.activity;
                    activity.startActivity(intent);
                    return;
                }
                // Fallback for every store key not matched above.
                mainMenuHelper.shareApp(false);
                return;
            }
            case 0:
        }
        MainActivity mainActivity = (MainActivity)this.target;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // finishAffinity closes this activity and the ones below it in the same task, not just the
        // current screen.
        mainActivity.finishAffinity();
        mainActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public StoreDialogListener(int n, Object object) {
        this.mode = n;
        this.target = object;
    }
}
