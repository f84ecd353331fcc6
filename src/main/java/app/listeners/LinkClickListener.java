/*
 * Click handler for the main activity that opens one of two links through the activity's helper,
 * picked by mode. Mode 0 opens a fixed address; any other mode opens the address stored under
 * "site" in the purchase preferences, and passes an empty string when nothing is stored there.
 */
package app.listeners;

import android.view.View;

import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;

public final class LinkClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        // mode 0 falls past the switch to the fixed link; every other value runs the default
        // block.
        switch (this.mode) {
            default: {
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                MainMenuHelper mainMenuHelper = mainActivity.commonMethods;
                // commonMethods is checked before userModel, so if both are unset the error names
                // commonMethods.
                if (mainMenuHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                PreferencesStore userPreferenceModel = mainActivity.userModel;
                if (userPreferenceModel != null) {
                    mainMenuHelper.openLink(String.valueOf(userPreferenceModel.buyPrefs.getString("site", "")));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("userModel");
                throw null;
            }
            case 0:
        }
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        MainMenuHelper mainMenuHelper = mainActivity.commonMethods;
        if (mainMenuHelper != null) {
            mainMenuHelper.openLink("https://t.me/");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
        throw null;
    }

    public LinkClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
