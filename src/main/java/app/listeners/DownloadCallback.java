package app.listeners;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.dialogs.ReportDialog;
import app.menu.MainMenuHelper;
import app.model.PreferencesStore;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;

import dalderel.com.question.activities.VideoListActivity;
import dalderel.com.question6.R;

/**
 * One class serves several roles, chosen by the target it is built with: the test-visit report's
 * reply (PreferencesStore), the locked-video dialog's confirm and the video list's error
 * (VideoListActivity), the drawer menu's item listener (MainMenuHelper) and the problem report's
 * reply (ReportDialog).
 */
public final class DownloadCallback implements Response.Listener<JSONObject>, Response.ErrorListener,
        SweetAlertDialog.OnSweetClickListener, NavigationView.OnNavigationItemSelectedListener {
    public final int kind;
    public final Object target;

    public DownloadCallback(PreferencesStore userModel) {
        this.kind = 0;
        this.target = userModel;
    }

    public DownloadCallback(VideoListActivity videoListActivity) {
        this.kind = 1;
        this.target = videoListActivity;
    }

    public DownloadCallback(MainMenuHelper commonMethods) {
        this.kind = 2;
        this.target = commonMethods;
    }

    public DownloadCallback(ReportDialog reportDialog) {
        this.kind = 3;
        this.target = reportDialog;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (kind) {
            case 3:
                // The report was received: thank the user and close the dialog.
                ReportDialog reportDialog = (ReportDialog) this.target;
                Toast.makeText(reportDialog.activity, "با تشکر، گزارش شما ارسال شد.", Toast.LENGTH_SHORT).show();
                reportDialog.dismiss();
                return;
            default:
                // The test-visit report only needs to reach the server; the reply is logged.
                Log.i("MainActivity", "test onResponse: " + response);
                return;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The video list could not be loaded: hide the loader and stop the refresh spinner.
        VideoListActivity videoListActivity = (VideoListActivity) this.target;
        Log.i("VideoListActivity", "onErrorResponse: " + error.getMessage());
        videoListActivity.progressBar.setVisibility(View.GONE);
        videoListActivity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        // The locked video's dialog: its confirm button opens the buy screen.
        VideoListActivity videoListActivity = (VideoListActivity) this.target;
        sweetAlertDialog.dismissWithAnimation();
        videoListActivity.commonMethods.openBuyActivity();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // A drawer menu item closes the drawer.
        MainMenuHelper mainMenuHelper = (MainMenuHelper) this.target;
        DrawerLayout drawerLayout = mainMenuHelper.activity.findViewById(R.id.drawer_layout);
        drawerLayout.close();
        return true;
    }
}
