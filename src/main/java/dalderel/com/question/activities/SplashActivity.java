/*
 * Colours the status bar, shows the splash layout and picks the next screen. MainActivity is the
 * default target, and DownloadActivity replaces it when icon_fonts.ttf is found neither in the
 * assets nor in the app's files directory. When the uid is empty, a once_visit extra is added to
 * the chosen intent. The intent holder and a download flag then go to a DeferredTask on a new
 * background thread.
 */
package dalderel.com.question.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.DeferredTask;
import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import kotlin.jvm.internal.Ref;

import java.io.File;
import java.io.IOException;


import dalderel.com.question6.R;

public final class SplashActivity extends AppCompatActivity {

    /**
     * Secure.ANDROID_ID read through String.valueOf, so a missing value becomes the text "null".
     */
    public String androidId;
    public PreferencesStore userModel;
    /**
     * True when icon_fonts.ttf already exists in the files directory at startup.
     */
    public boolean iconFontsInstalled;
    public MainMenuHelper commonMethods;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // setStatusBarColor needs both flag changes.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            // Status bar colouring is optional.
        }
        setContentView(R.layout.activity_splash);
        this.androidId = String.valueOf(Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id"));
        this.commonMethods = new MainMenuHelper(this);
        // Kotlin Ref holders keep the value in a mutable element field, so DeferredTask gets the
        // holders rather than copies of the final intent and flag.
        Ref.ObjectRef mainIntentHolder = new Ref.ObjectRef<>();
        // The target starts as MainActivity and switches to DownloadActivity only when no database
        // is found.
        mainIntentHolder.element = new Intent(this, MainActivity.class);
        this.userModel = new PreferencesStore(this);

        // Path of the app's private "files" directory
        StringBuilder builder;
        String dataDir;
        // API 17+ uses ApplicationInfo.dataDir; older versions assume /data/data/<package>, so a
        // package a.b gives "/data/data/a.b/files".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder = new StringBuilder();
            ApplicationInfo applicationInfo = getApplicationInfo();
            dataDir = applicationInfo != null ? applicationInfo.dataDir : null;
        } else {
            builder = new StringBuilder("/data/data/");
            dataDir = getPackageName();
        }
        String filesDir = builder.append(dataDir).append("/files").toString();
        this.iconFontsInstalled = new File(filesDir + "/icon_fonts.ttf").exists();

        // Starts false and becomes true only on the download path.
        Ref.BooleanRef downloadState = new Ref.BooleanRef();
        AssetManager assets = getAssets();
        boolean assetPresent = false;
        // Opening and at once closing the asset only probes for it; an IOException leaves
        // assetPresent false.
        try {
            assets.open("icon_fonts.ttf").close();
            assetPresent = true;
        } catch (IOException e2) {
        }
        // Local copy of the download decision, used to choose whether the install toast is shown.
        boolean needsDownload = false;
        if (!assetPresent) {
            StringBuilder builder1;
            String dataDir1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder1 = new StringBuilder();
                ApplicationInfo applicationInfo = getApplicationInfo();
                dataDir1 = applicationInfo != null ? applicationInfo.dataDir : null;
            } else {
                builder1 = new StringBuilder("/data/data/");
                dataDir1 = getPackageName();
            }
            String filesDir1 = builder1.append(dataDir1).append("/files").toString();
            // A download is needed only when the database is in neither the assets nor the files
            // directory. downloadState.element is then set and DownloadActivity becomes the target.
            if (!new File(filesDir1 + "/icon_fonts.ttf").exists() && !this.iconFontsInstalled) {
                downloadState.element = true;
                mainIntentHolder.element = new Intent(this, DownloadActivity.class);
                needsDownload = true;
            }
        }
        // This toast appears only when the database is in the assets but not yet in the files
        // directory.
        if (!needsDownload && !this.iconFontsInstalled) {
            Toast.makeText(this, "در حال نصب برنامه صبور باشید...", Toast.LENGTH_LONG).show();
        }

        CharSequence uid = this.userModel.getUid();
        // This runs after the target is chosen, so once_visit=1 goes onto whichever intent is
        // current, MainActivity's or DownloadActivity's.
        if (uid.length() == 0) {
            ((Intent) mainIntentHolder.element).putExtra("once_visit", 1);
        }
        // The flag, the intent holder and the activity are handed off together; any work after the
        // splash happens on this new thread.
        new Thread(new DeferredTask(this, downloadState, mainIntentHolder, 1)).start();
    }
}
