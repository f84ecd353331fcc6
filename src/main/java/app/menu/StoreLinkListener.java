/*
 * Dispatches clicks by action code through MainMenuHelper. Action 0 opens a Telegram link, 1 opens
 * the developer's page in the active store app, and 2 opens the buy screen. Any other value acts
 * as a back press on the helper's activity.
 */
package app.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class StoreLinkListener implements View.OnClickListener {

    public final int action;

    public final MainMenuHelper menuHelper;

    public StoreLinkListener(MainMenuHelper mainMenuHelper, int action) {
        this.action = action;
        this.menuHelper = mainMenuHelper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainMenuHelper mainMenuHelper = this.menuHelper;
                mainMenuHelper.openLink("https://t.me/");
                return;
            case 1:
                MainMenuHelper mainMenuHelper2 = this.menuHelper;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Two store values get a store-specific URI sent to the app named by
                    // storePackage. Any other store falls back to a web link through openLink and
                    // returns before startActivity.
                    String activeStore = mainMenuHelper2.getActiveStore();
                    if ("bazar".equals(activeStore)) {
                        intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=sampleapps"));
                    } else if ("myket".equals(activeStore)) {
                        intent.setData(Uri.parse("myket://developer/" + mainMenuHelper2.developerId));
                    } else {
                        mainMenuHelper2.openLink("https://sampleapps.example/apps");
                        return;
                    }
                    intent.setPackage(mainMenuHelper2.storePackage);
                    mainMenuHelper2.activity.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 2:
                MainMenuHelper mainMenuHelper3 = this.menuHelper;
                mainMenuHelper3.openBuyActivity();
                return;
            default:
                MainMenuHelper mainMenuHelper4 = this.menuHelper;
                mainMenuHelper4.activity.onBackPressed();
                return;
        }
    }
}
