package app.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.menu.MainMenuHelper;
import app.model.PreferencesStore;
import dalderel.com.question.activities.DownloadActivity;
import dalderel.com.question.activities.MainActivity;
import dalderel.com.question6.R;

/**
 * The content-update dialog. It shows the change message and downloads the new content DB from
 * the link into the files dir as icon_fonts.ttf (through a temp file, so a failed download leaves
 * the old DB), stores db_version and goes on to the main menu. On failure it tells the user and
 * closes the download screen.
 */
public final class DownloadDialog extends Dialog {
    public final DownloadActivity activity;
    public final PreferencesStore prefHolder;
    public final String link;
    public final int dbVersion;
    public final String changeMessage;

    public DownloadDialog(DownloadActivity activity, MainMenuHelper settings, PreferencesStore prefHolder, String link, int dbVersion, String changeMessage) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.prefHolder = prefHolder;
        this.link = link;
        this.dbVersion = dbVersion;
        this.changeMessage = changeMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout._download);
        ((TextView) findViewById(R.id.dialogText)).setText(this.changeMessage == null ? "" : this.changeMessage);
        new Thread(this::download).start();
    }

    // Runs on a background thread; the result is handed to the UI thread.
    private void download() {
        File dir = this.activity.getFilesDir();
        File temp = new File(dir, "icon_fonts.ttf.tmp");
        boolean done = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.link).openConnection();
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                done = temp.renameTo(new File(dir, "icon_fonts.ttf"));
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!done) {
            temp.delete();
        }
        final boolean success = done;
        this.activity.runOnUiThread(() -> finishDownload(success));
    }

    private void finishDownload(boolean success) {
        dismiss();
        if (success) {
            this.prefHolder.buyPrefs.edit().putInt("db_version", this.dbVersion).apply();
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        } else {
            Toast.makeText(this.activity, "دریافت بروزرسانی انجام نشد، دوباره تلاش کنید.", Toast.LENGTH_LONG).show();
        }
        this.activity.finish();
    }
}
