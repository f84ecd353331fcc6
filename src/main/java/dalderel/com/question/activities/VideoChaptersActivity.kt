/*
 * Shows the chapter list taken from ChapterDatabase.getChapters(0) in a RecyclerView through
 * ChapterIconAdapter, with this activity registered as its click listener. A tapped chapter opens
 * VideoListActivity with that chapter's id, but only while a network is available; offline it
 * shows a toast. Back closes the drawer first, otherwise it finishes with a reverse slide.
 */
package dalderel.com.question.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import app.menu.ChapterDatabase
import app.menu.MainMenuHelper
import app.model.PreferencesStore
import app.model.StatusInfo
import app.ui.list.ChapterIconAdapter
import dalderel.com.question6.R

class VideoChaptersActivity : AppCompatActivity(), ChapterIconAdapter.OnChapterIconClickListener{
    lateinit var commonMethods: MainMenuHelper
    /**
     * Null until onCreate fills it; onItemClick dereferences it with !!, so clicks must come after
     * onCreate.
     */
    var chapters: ArrayList<StatusInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapters)

        commonMethods = MainMenuHelper(this)
        commonMethods.setupNavigation(false, true)

        val store = PreferencesStore(baseContext)
        val statusId = store.isStatusValid()
        val db = ChapterDatabase(this)

        chapters = ArrayList(db.getChapters(0))
        findViewById<TextView>(R.id.txt_title).setText("ویدئو های ")

        val recyclerView = findViewById<RecyclerView>(R.id.chapters_list)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // The adapter receives this same list, so the click position maps directly into chapters.
        val adapter = ChapterIconAdapter(this, chapters as ArrayList<StatusInfo>, commonMethods)
        adapter.listener = this
        recyclerView.adapter = adapter

        if(commonMethods.isNetworkAvailable())
            commonMethods.loadBanner("list", null)
    }

    override fun onItemClick(position: Int) {
        if (commonMethods.isNetworkAvailable()) {
            val intent = Intent(this, VideoListActivity::class.java)
            // VideoListActivity reads this under "chapter_id" and falls back to 0 when it is
            // absent.
            intent.putExtra("chapter_id", chapters!!.get(position).id)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else
            Toast.makeText(this, R.string.for_show_video_have_online, Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isOpen()) {
            drawer.close()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
