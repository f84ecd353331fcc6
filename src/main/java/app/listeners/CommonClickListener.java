package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.menu.MainMenuHelper;

import kotlin.jvm.internal.Intrinsics;

public final class CommonClickListener implements View.OnClickListener {
    public final int kind;
    public final MainMenuHelper commonMethods;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainMenuHelper mainMenuHelper = this.commonMethods;
                Intrinsics.checkNotNullParameter(mainMenuHelper, "$commonMethods2");
                mainMenuHelper.openBuyActivity();
                return;
            case 1:
                MainMenuHelper mainMenuHelper2 = this.commonMethods;
                Intrinsics.checkNotNullParameter(mainMenuHelper2, "this$0");
                Context applicationContext = mainMenuHelper2.activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                SharedPreferences sharedPreferences2 = applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE), "context.getSharedPrefere\u2026EW, Context.MODE_PRIVATE)");
                Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE), "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
                Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE), "context.getSharedPrefere\u2026PP, Context.MODE_PRIVATE)");
                StringBuilder sb = new StringBuilder();
                sb.append((Object) sharedPreferences2.getString("uid", ""));
                sb.append("question6");
                sb.append((Object) sharedPreferences.getString("active_store", "google"));
                mainMenuHelper2.openWhatsApp(sb.toString() + "\n");
                return;
            case 2:
                MainMenuHelper mainMenuHelper3 = this.commonMethods;
                Intrinsics.checkNotNullParameter(mainMenuHelper3, "this$0");
                mainMenuHelper3.shareApp(true);
                return;
            case 3:
                MainMenuHelper mainMenuHelper4 = this.commonMethods;
                Intrinsics.checkNotNullParameter(mainMenuHelper4, "this$0");
                mainMenuHelper4.showAffiliateDialog();
                return;
            case 4:
                MainMenuHelper mainMenuHelper5 = this.commonMethods;
                Intrinsics.checkNotNullParameter(mainMenuHelper5, "this$0");
                mainMenuHelper5.showAffiliateDialog();
                return;
            case 5:
                MainMenuHelper mainMenuHelper6 = this.commonMethods;
                Intrinsics.checkNotNullParameter(mainMenuHelper6, "this$0");
                mainMenuHelper6.shareApp(false);
                return;
            default:
                MainMenuHelper mainMenuHelper7 = this.commonMethods;
                Intrinsics.checkNotNullParameter(mainMenuHelper7, "this$0");
                mainMenuHelper7.showTelegramDialog();
                return;
        }
    }

    public CommonClickListener(MainMenuHelper commonMethods2, int i) {
        this.kind = i;
        this.commonMethods = commonMethods2;
    }
}
