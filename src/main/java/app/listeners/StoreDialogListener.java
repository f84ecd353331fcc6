/*
 * Dialog button handler with two jobs, picked by mode. Mode 0 treats target as a MainActivity: it
 * finishes that activity and the activities below it with the same affinity, then sets the slide
 * transition. Other modes treat target as a MainMenuHelper and send the user to the current
 * store's page for this package, and share the app instead when the store is not one of the two
 * matched values.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.menu.MainMenuHelper;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;
import dalderel.com.question6.R;

public final class StoreDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            default: {
                MainMenuHelper mainMenuHelper = (MainMenuHelper)this.target;
                Intrinsics.checkNotNullParameter(mainMenuHelper, "this$0");
                String activeStore = mainMenuHelper.getActiveStore();
                // For the first store value the EDIT intent is pinned to that store's package, so
                // startActivity throws ActivityNotFoundException when that package is absent; the
                // second store's VIEW intent has no package set.
                if (Intrinsics.areEqual(activeStore, "bazar")) {
                    Intent intent = new Intent("android.intent.action.EDIT");
                    intent.setData(Uri.parse("bazaar://details?id=" + mainMenuHelper.packageName));
                    intent.setPackage("com.farsitel.bazaar");
                    mainMenuHelper.activity.startActivity(intent);
                    return;
                }
                if (Intrinsics.areEqual(activeStore, "myket")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("myket://comment?id=" + mainMenuHelper.packageName));
                    mainMenuHelper.activity.startActivity(intent);
                    return;
                }
                // Any other store value leads to sharing the app.
                mainMenuHelper.shareApp(false);
                return;
            }
            case 0:
        }
        MainActivity mainActivity = (MainActivity)this.target;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        mainActivity.finishAffinity();
        mainActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public StoreDialogListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
