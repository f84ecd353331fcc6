/*
 * Runnable that builds and shows the update DownloadDialog for a DownloadActivity, passing it the
 * activity's helper, preferences and update link along with the dbVersion and changeMessage held
 * here. The dialog cannot be cancelled by the user, and after it is shown its window is resized to
 * the size the helper computes for a 0.75 fraction. The activity's lateinit fields must be set
 * before run(), or UninitializedPropertyAccessException is thrown.
 */
package app.listeners;

import android.view.Window;

import app.dialogs.DownloadDialog;
import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.DownloadActivity;

public final class UpdateDialogTask implements Runnable {
    public final DownloadActivity activity;
    public final String changeMessage;
    public final int dbVersion;

    @Override
    public final void run() {
        DownloadActivity downloadActivity = this.activity;
        Intrinsics.checkNotNullParameter(downloadActivity, "this$0");
        MainMenuHelper mainMenuHelper = downloadActivity.commonMethods;
        if (mainMenuHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
            throw null;
        }
        PreferencesStore userPreferenceModel = downloadActivity.userModel;
        if (userPreferenceModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userModel");
            throw null;
        }
        String updateLink = downloadActivity.updateLink;
        if (updateLink == null) {
            Intrinsics.throwUninitializedPropertyAccessException("updateLink");
            throw null;
        }
        DownloadDialog downloadDialog = new DownloadDialog(downloadActivity, mainMenuHelper, userPreferenceModel, updateLink, this.dbVersion, this.changeMessage);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // commonMethods is read again after show(); if it were unset at this point, the dialog
        // would already be on screen when the exception is thrown.
        MainMenuHelper mainMenuHelper2 = downloadActivity.commonMethods;
        if (mainMenuHelper2 != null) {
            Pair pair = mainMenuHelper2.getDialogSize(0.75);
            // Both pair components are boxed Numbers and are narrowed to int before being passed
            // to setLayout.
            int width = ((Number) pair.getFirst()).intValue();
            int height = ((Number) pair.getSecond()).intValue();
            Window window = downloadDialog.getWindow();
            // A dialog without a window keeps its default size, and run() still returns normally.
            if (window != null) {
                window.setLayout(width, height);
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
        throw null;
    }

    /**
     * dbVersion and changeMessage are passed to DownloadDialog in this same order after the update
     * link.
     */
    public UpdateDialogTask(DownloadActivity downloadActivity, int dbVersion, String changeMessage) {
        this.activity = downloadActivity;
        this.dbVersion = dbVersion;
        this.changeMessage = changeMessage;
    }
}
