package app.listeners;

import android.view.Window;

import app.dialogs.DownloadDialog;
import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.DownloadActivity;

/**
 * Shows the non-cancelable download dialog for an update, sized through the shared helper.
 */
public final class UpdateDialogTask implements Runnable {
    public final DownloadActivity activity;
    public final String code;
    public final int extra;

    @Override
    public final void run() {
        DownloadActivity downloadActivity = this.activity;
        int n = this.extra;
        String string2 = this.code;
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
        String string3 = downloadActivity.updateLink;
        if (string3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("updateLink");
            throw null;
        }
        DownloadDialog downloadDialog = new DownloadDialog(downloadActivity, mainMenuHelper, userPreferenceModel, string3, n, string2);
        // The dialog cannot be dismissed with back or an outside tap, so it closes only through
        // its own controls.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        MainMenuHelper mainMenuHelper2 = downloadActivity.commonMethods;
        if (mainMenuHelper2 != null) {
            // The pair is read as width, then height, in the order setLayout takes them.
            Pair pair = mainMenuHelper2.getDialogSize(0.75);
            int n3 = ((Number) pair.getFirst()).intValue();
            int n4 = ((Number) pair.getSecond()).intValue();
            Window window = downloadDialog.getWindow();
            // Without a window the dialog keeps its default size.
            if (window != null) {
                window.setLayout(n3, n4);
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
        throw null;
    }

    /**
     * extra and code are passed to DownloadDialog in this same order after the update link.
     */
    public UpdateDialogTask(DownloadActivity downloadActivity, int n, String string2) {
        this.activity = downloadActivity;
        this.extra = n;
        this.code = string2;
    }
}
