package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.menu.MainMenuHelper;
import app.menu.RegistrationController;

import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.MainActivity;

/**
 * kind 2: about us' order-project button opens its link. kind 3: the buy button sends the pay
 * check. kind 4: the channel dialog's Instagram row opens the Instagram page. kind 5: the buy
 * screen's discount offer opens the affiliate dialog.
 */
public final class InstagramClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                AppCompatActivity activity = (AppCompatActivity) this.target;
                new MainMenuHelper(activity).openLink("https://sampleapps.example/order");
                return;
            case 3:
                BuyActivity buyActivity = (BuyActivity) this.target;
                buyActivity.sendRegistrationRequest();
                return;
            case 4:
                MainActivity mainActivity = (MainActivity) this.target;
                // The same Instagram page as the drawer's Instagram row.
                mainActivity.commonMethods.openLink("https://www.instagram.com/sampleapps");
                return;
            default:
                RegistrationController registrationController = (RegistrationController) this.target;
                registrationController.apiClient.showAffiliateDialog();
                return;
        }
    }

    public InstagramClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
