/*
 * Handles store and navigation clicks for MainMenuHelper, with the action number choosing the
 * result: 0 opens a link, 1 opens the developer's page in the active store's app, 2 opens the buy
 * screen and any other number acts as the back button.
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
                this.menuHelper.openLink("https://t.me/");
                return;
            case 1:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // A store value of bazar or myket gets a store-specific deep link limited to
                    // storePackage; any other value opens a web page through openLink instead.
                    String activeStore = this.menuHelper.getActiveStore();
                    if ("bazar".equals(activeStore)) {
                        intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=sampleapps"));
                    } else if ("myket".equals(activeStore)) {
                        intent.setData(Uri.parse("myket://developer/" + this.menuHelper.developerId));
                    } else {
                        this.menuHelper.openLink("https://sampleapps.example/apps");
                        return;
                    }
                    // setPackage makes the intent go only to the store app named by storePackage.
                    intent.setPackage(this.menuHelper.storePackage);
                    this.menuHelper.activity.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 2:
                this.menuHelper.openBuyActivity();
                return;
            default:
                this.menuHelper.activity.onBackPressed();
                return;
        }
    }
}
