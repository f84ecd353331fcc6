/*
 * Click handler that opens a link through a MainMenuHelper; what its two Object fields hold
 * depends on the mode. Mode 0 expects an ad URL String and a MainActivity; other modes expect a
 * helper and a PreferencesStore whose "site" entry is opened.
 */
package app.listeners;

import android.view.View;

import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;

public final class OpenLinkClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * An ad URL String in mode 0, a MainMenuHelper otherwise.
     */
    public final Object data;
    public final Object context;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                // Wrong types in data or context fail here with ClassCastException.
                MainMenuHelper mainMenuHelper = (MainMenuHelper)this.data;
                PreferencesStore preferencesStore = (PreferencesStore)this.context;
                Intrinsics.checkNotNullParameter(mainMenuHelper, "this$0");
                Intrinsics.checkNotNullParameter(preferencesStore, "$buyUserModel");
                mainMenuHelper.openLink(String.valueOf(preferencesStore.buyPrefs.getString("site", "")));
                return;
            }
            case 0:
        }
        String adUrl = (String)this.data;
        MainActivity mainActivity = (MainActivity)this.context;
        Intrinsics.checkNotNullParameter(adUrl, "$adUrl");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // An empty ad URL makes the click do nothing, so commonMethods is not even checked in that
        // case.
        if (!Intrinsics.areEqual(adUrl, "")) {
            MainMenuHelper mainMenuHelper = mainActivity.commonMethods;
            if (mainMenuHelper != null) {
                mainMenuHelper.openLink(adUrl);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
            throw null;
        }
    }

    public OpenLinkClickListener(int mode, Object data, Object context) {
        this.mode = mode;
        this.data = data;
        this.context = context;
    }
}
