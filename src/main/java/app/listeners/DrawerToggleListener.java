package app.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.MainActivity;

/**
 * kind 1: the buy screen's help button opens the support dialog. kind 2: the channel dialog's
 * Telegram row opens the channel. kind 3: home, clicked while already home, closes the drawer.
 */
public final class DrawerToggleListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                BuyActivity buyActivity = (BuyActivity) this.target;
                buyActivity.commonMethods.showTelegramDialog();
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                // The same channel link as the drawer's channel row.
                mainActivity.commonMethods.openLink("https://t.me/sampleapps_channel");
                return;
            default:
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                drawerLayout.close();
                return;
        }
    }

    public DrawerToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
