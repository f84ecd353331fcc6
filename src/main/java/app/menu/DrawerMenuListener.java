package app.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import dalderel.com.question.activities.AboutUsActivity;
import dalderel.com.question.activities.MainActivity;
import dalderel.com.question.notification.ImageShowActivity;
import dalderel.com.question6.R;

/**
 * The types of owner and extra depend on action. Action 0 takes a MainMenuHelper and a
 * DrawerLayout; any other takes an ImageShowActivity and a String. A mismatch throws
 * ClassCastException.
 * Action 2 (the about-us row) takes the same as action 0.
 */
public final class DrawerMenuListener implements View.OnClickListener {

    public final int action;

    public final Object owner;

    public final Object extra;

    public DrawerMenuListener(int action, Object owner, Object extra) {
        this.action = action;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainMenuHelper mainMenuHelper = (MainMenuHelper) this.owner;
                DrawerLayout drawerLayout = (DrawerLayout) this.extra;
                Intent intent = new Intent(mainMenuHelper.activity.getApplicationContext(), MainActivity.class);
                mainMenuHelper.activity.startActivity(intent);
                mainMenuHelper.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                drawerLayout.close();
                return;
            case 2:
                MainMenuHelper aboutMenuHelper = (MainMenuHelper) this.owner;
                DrawerLayout aboutDrawerLayout = (DrawerLayout) this.extra;
                aboutMenuHelper.activity.startActivity(new Intent(aboutMenuHelper.activity.getApplicationContext(), AboutUsActivity.class));
                aboutMenuHelper.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                aboutDrawerLayout.close();
                return;
            default:
                ImageShowActivity imageShowActivity = (ImageShowActivity) this.owner;
                String link = (String) this.extra;
                Intent intent2 = new Intent("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK is needed because the intent is
                // started from the application context.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A null extra becomes the text "null" here rather than a null Uri.
                intent2.setData(Uri.parse("" + link));
                imageShowActivity.getApplication().startActivity(intent2);
                imageShowActivity.finish();
                return;
        }
    }
}
