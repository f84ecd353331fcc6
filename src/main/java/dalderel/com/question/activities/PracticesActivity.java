/*
 * Lists the practices of one chapter, taken from the chapter_id extra, and opens the chosen one.
 * onCreate queries the practices table, turns each row into a ProductInfo, and hands the list to a
 * PracticeAdapter with this activity as its click listener. An empty-state card replaces the list
 * when nothing matches. onItemClick checks the PreferencesStore state before it opens
 * ViewActivity, and onBackPressed closes an open drawer before it leaves.
 */
package dalderel.com.question.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.MainMenuHelper;
import app.menu.ChapterDatabase;
import app.model.PreferencesStore;
import app.model.ProductInfo;
import app.model.StatusInfo;
import app.ui.list.PracticeAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.base.ActivityBase;

import app.listeners.AlertCallbacks;

import java.util.ArrayList;

import dalderel.com.question6.R;

public final class PracticesActivity extends ActivityBase implements PracticeAdapter.OnPracticeClickListener {

    public PreferencesStore userModel;
    public MainMenuHelper commonMethods;
    public ArrayList<ProductInfo> practices;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives chapter 0.
        int chapterId = getIntent().getIntExtra("chapter_id", 0);

        setContentView(R.layout.activity_practices);
        this.commonMethods = new MainMenuHelper(this);
        this.commonMethods.setupNavigation(false, true);
        ChapterDatabase db = new ChapterDatabase(this);
        practices = new ArrayList<>();

        // chapterId is an int, so only digits go into the query text; rows sort by page, then by
        // name within a page, so two practices on page 12 appear alphabetically.
        String sql = "SELECT id,chapter_id,page_number,name FROM practices WHERE chapter_id='" +
                chapterId + "' ORDER BY page_number ASC, name ASC";
        Cursor mCursor = db.getReadableDatabase(db.dbKey).rawQuery(sql, null);
        // moveToFirst is false for an empty result, so the list stays empty and the loop never
        // reads a row.
        if (mCursor.moveToFirst()) {
            do {
                ProductInfo practice = new ProductInfo(0);
                practice.id = mCursor.getInt(mCursor.getColumnIndex("id"));
                practice.chapterId = mCursor.getInt(mCursor.getColumnIndex("chapter_id"));
                practice.pageNumber = mCursor.getInt(mCursor.getColumnIndex("page_number"));
                practice.name = mCursor.getString(mCursor.getColumnIndex("name"));
                practices.add(practice);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        practices = new ArrayList<>(practices);
        userModel = new PreferencesStore(this);

        // The title is a fixed prefix followed by the chapter's name from ChapterDatabase.
        StatusInfo chapter = db.getChapter(chapterId);
        String title = "پاسخ تمرین های " + chapter.name;

        ((TextView) findViewById(R.id.txt_title)).setText(title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.practices_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PracticeAdapter adapter = new PracticeAdapter(this, practices, commonMethods);
        // The listener is set before the adapter is attached, so taps reach onItemClick with the
        // row's index into practices.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        // With no rows the list is hidden and the cardEmpty view is shown in its place.
        if (practices.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.cardEmpty).setVisibility(View.VISIBLE);
        }
        // The banner is requested only while the network is available.
        if (this.commonMethods.isNetworkAvailable()) {
            this.commonMethods.loadBanner("list", null);
        }
    }

    @Override
    public final void onItemClick(int index) {
        // The buy dialog needs all three conditions: status 0, visit count at or above the test
        // count, and a practice id not marked free. For example, status 0 with 3 visits, a test
        // count of 3 and a non-free id shows the dialog, but 2 visits falls through to the next
        // check.
        if (this.userModel.isStatusValid() == 0 &&
                this.userModel.getVisitCount() >= this.userModel.getTestCount() &&
                !this.userModel.isFreePractice(String.valueOf(practices.get(index).id))) {
            new ViewActivity().showBuyDialog(this);
            return;
        }
        // With status 0 and no network, a warning dialog is shown and the practice is not opened.
        if (this.userModel.isStatusValid() == 0 && !this.commonMethods.isNetworkAvailable()) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("");
            sweetAlertDialog.setContentText(getString(R.string.free_version_offline));
            sweetAlertDialog.setConfirmText("متوجه شدم");
            sweetAlertDialog.setConfirmClickListener(new AlertCallbacks(0));
            sweetAlertDialog.show();
            return;
        }
        Intent i = new Intent(this, ViewActivity.class);
        // The practice's database id, not the list index, is what ViewActivity receives.
        i.putExtra("id", practices.get(index).id);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // While isOpen() returns true, back calls close() and the activity stays open.
        if (drawer.isOpen()) {
            drawer.close();
            return;
        }
        super.onBackPressed();
        // The reverse slide pair is applied after super.onBackPressed(), undoing the animation
        // used when opening a practice.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
