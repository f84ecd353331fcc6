/*
 * Handles a dialog button, the negative answer in MenuClickListener's opinion dialog, by passing
 * the user's details to openWhatsApp; which button was pressed is not checked.
 */
package app.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class SupportDialogListener implements DialogInterface.OnClickListener {

    public final MainMenuHelper menuHelper;

    public SupportDialogListener(MainMenuHelper mainMenuHelper) {
        this.menuHelper = mainMenuHelper;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Context applicationContext = this.menuHelper.activity.getApplicationContext();
        SharedPreferences buyPrefs = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE);
        SharedPreferences userPrefs = applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE);
        applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE);
        applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE);
        applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE);
        // The text is the stored uid, the fixed question6 and the active store, defaulting to
        // google, then a newline; uid 42 with store myket gives 42question6myket and a newline.
        this.menuHelper.openWhatsApp(userPrefs.getString("uid", "") + "question6" + buyPrefs.getString("active_store", "google") + "\n");
    }
}
