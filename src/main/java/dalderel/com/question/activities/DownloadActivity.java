/*
 * Shows the splash layout with a coloured status bar, then reads the update link, database version
 * and change message from the launching intent. After 1500 ms it runs an UpdateDialogTask built
 * from this activity, the version and the message. The link and both helpers sit in public fields
 * that the task can reach through the activity.
 */
package dalderel.com.question.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import app.listeners.UpdateDialogTask;
import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import androidx.appcompat.app.AppCompatActivity;

import dalderel.com.question6.R;

public final class DownloadActivity extends AppCompatActivity {

    public MainMenuHelper commonMethods;
    public PreferencesStore userModel;
    public String updateLink;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, setStatusBarColor has no effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            // Status bar colouring is optional.
        }
        String link = getIntent().getStringExtra("update_link");
        // String.valueOf turns a missing extra into the text "null", so updateLink itself is never
        // null.
        this.updateLink = String.valueOf(link);
        // A missing db_version extra gives 0.
        int dbVersion = getIntent().getIntExtra("db_version", 0);
        String changeMessage = getIntent().getStringExtra("change_message");

        setContentView(R.layout.activity_splash);
        this.commonMethods = new MainMenuHelper(this);
        this.userModel = new PreferencesStore(this);
        // A Handler made without a Looper uses the calling thread's, here the main thread, so the
        // delayed task runs on the UI thread after the layout and helpers exist.
        Handler handler = new Handler();
        handler.postDelayed(new UpdateDialogTask(this, dbVersion, changeMessage), 1500);
    }
}
