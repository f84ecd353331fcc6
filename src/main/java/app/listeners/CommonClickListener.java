/*
 * Dispatches a menu view click to a MainMenuHelper action chosen by kind. 0 opens buying, 1 sends
 * a support message through WhatsApp, 2 and 5 share the app with true and false, 3 and 4 both show
 * the affiliate dialog, and any other value shows the Telegram dialog.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.menu.MainMenuHelper;

import kotlin.jvm.internal.Intrinsics;

public final class CommonClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; values above 5 or below 0 fall to the Telegram dialog.
     */
    public final int kind;
    /**
     * Every branch calls into this helper, so it must be non-null; the Intrinsics checks throw
     * before any action otherwise.
     */
    public final MainMenuHelper commonMethods;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.commonMethods, "$commonMethods2");
                this.commonMethods.openBuyActivity();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.commonMethods, "this$0");
                // The preference files are read from the application context so the values match
                // those saved elsewhere in the app.
                Context applicationContext = this.commonMethods.activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
                SharedPreferences buyPrefs = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(buyPrefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                SharedPreferences userPrefs = applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(userPrefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE), "context.getSharedPrefere\u2026EW, Context.MODE_PRIVATE)");
                Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE), "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
                Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE), "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
                // The message is uid, then the literal question6, then the active store,
                // defaulting to "google", and a newline. Example: uid "abc" with no store saved
                // gives "abcquestion6google\n".
                StringBuilder sb = new StringBuilder();
                sb.append(userPrefs.getString("uid", ""));
                sb.append("question6");
                sb.append(buyPrefs.getString("active_store", "google"));
                this.commonMethods.openWhatsApp(sb.toString() + "\n");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this.commonMethods, "this$0");
                this.commonMethods.shareApp(true);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(this.commonMethods, "this$0");
                this.commonMethods.showAffiliateDialog();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(this.commonMethods, "this$0");
                this.commonMethods.showAffiliateDialog();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(this.commonMethods, "this$0");
                this.commonMethods.shareApp(false);
                return;
            default:
                Intrinsics.checkNotNullParameter(this.commonMethods, "this$0");
                this.commonMethods.showTelegramDialog();
                return;
        }
    }

    /**
     * Note that the argument order here is helper first, then kind.
     */
    public CommonClickListener(MainMenuHelper commonMethods, int kind) {
        this.kind = kind;
        this.commonMethods = commonMethods;
    }
}
