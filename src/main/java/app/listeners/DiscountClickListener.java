/*
 * Click handler for the buy dialog's discount offer. onClick starts BuyActivity with the boolean
 * extra show_affiliate set to true. It then replaces the default transition with a slide pair.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.ViewActivity;
import dalderel.com.question6.R;

/**
 * The buy dialog's discount offer: opens the buy screen, which then shows the affiliate dialog.
 */
public final class DiscountClickListener implements View.OnClickListener {
    public final PreferencesStore userModel;
    public final ViewActivity viewActivity;
    public final MainMenuHelper commonMethods;
    public final AppCompatActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), BuyActivity.class);
        // BuyTest's screenButtons shows that a BuyActivity started with this extra opens the
        // dialog headed by the user's ref code.
        intent.putExtra("show_affiliate", true);
        activity.startActivity(intent);
        // This has to come after startActivity to take effect for that launch.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public DiscountClickListener(PreferencesStore userModel, ViewActivity viewActivity, MainMenuHelper commonMethods, AppCompatActivity activity) {
        this.userModel = userModel;
        this.viewActivity = viewActivity;
        this.commonMethods = commonMethods;
        this.activity = activity;
    }
}
