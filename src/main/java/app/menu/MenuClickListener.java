/*
 * Handles menu item clicks for MainMenuHelper, and the action number given at construction picks
 * what a click does. Actions 0, 1, 2 and any number above 3 open links through
 * menuHelper.openLink, and action 0 adds the user's details to its link. Action 3 shows an opinion
 * dialog with three buttons that hand off to StoreDialogListener, SupportDialogListener or
 * NoOpDialogListener.
 */
package app.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.listeners.StoreDialogListener;
import dalderel.com.question6.R;

public final class MenuClickListener implements View.OnClickListener {

    public final int action;

    public final MainMenuHelper menuHelper;

    public MenuClickListener(MainMenuHelper mainMenuHelper, int action) {
        this.action = action;
        this.menuHelper = mainMenuHelper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int emptyFlag = 1;
        switch (this.action) {
            case 0:
                Context applicationContext = this.menuHelper.activity.getApplicationContext();
                SharedPreferences buyPrefs = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE);
                SharedPreferences userPrefs = applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE);
                applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE);
                applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE);
                applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE);
                // The message is the stored uid, the fixed text question6 and the active store
                // (google when unset), then a newline; uid 42 with no store gives
                // 42question6google followed by a newline.
                String userInfo = userPrefs.getString("uid", "") + "question6" + buyPrefs.getString("active_store", "google");
                StringBuilder sb = new StringBuilder();
                sb.append(userInfo);
                sb.append("\n");
                String line = sb.toString();
                String message = String.valueOf(line);
                String text = "";
                if (line != null && line.length() != 0) {
                    emptyFlag = 0;
                }
                if (emptyFlag == 0) {
                    // The message is encoded for the link's query.
                    text = Uri.encode(message);
                }
                // Encoded, that example becomes 42question6google%0A after the text= parameter.
                this.menuHelper.openLink("https://t.me/sampleapps_admin?text=" + text);
                return;
            case 1:
                // Actions 1 and 2 open fixed links that carry no user data.
                this.menuHelper.openLink("https://sampleapps.example/affiliate");
                return;
            case 2:
                this.menuHelper.openLink("https://t.me/sampleapps_channel");
                return;
            case 3:
                // An empty title view in colorPrimary, with 15 px of right padding, replaces the
                // default dialog title.
                TextView textView = new TextView(this.menuHelper.activity);
                textView.setText("");
                textView.setTextColor(ContextCompat.getColor(this.menuHelper.activity, R.color.colorPrimary));
                textView.setPadding(0, 0, 15, 0);
                // The font is loaded now but applied only after show, since the message view is
                // looked up in the shown dialog's window.
                Typeface typeface = ResourcesCompat.getFont(this.menuHelper.activity.getApplicationContext(), R.font.sans);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.menuHelper.activity);
                builder.setMessage("نظر شما راجب برنامه ما چیه ؟");
                builder.setCustomTitle(textView);
                builder.setPositiveButton("عالیه", new StoreDialogListener(1, this.menuHelper));
                builder.setNegativeButton("بده", new SupportDialogListener(this.menuHelper));
                builder.setNeutralButton("نظری ندارم", new NoOpDialogListener());
                Dialog dialog = builder.show();
                TextView messageView = (TextView) dialog.getWindow().findViewById(android.R.id.message);
                // If no message view is found, the dialog keeps the default font.
                if (messageView != null) {
                    messageView.setTypeface(typeface);
                    return;
                }
                return;
            default:
                // Any action other than 0 to 3 opens a fixed profile link.
                this.menuHelper.openLink("https://www.instagram.com/sampleapps");
                return;
        }
    }
}
