/*
 * Shows one chapter's videos page by page. onCreate reads the chapter id, binds VideoAdapter to a
 * RecyclerView, attaches VideoListScrollListener and calls loadVideos for currentPage. loadVideos
 * builds the request URL and enqueues a Volley request whose response goes to
 * ApiResponseHandler(2, this, data) and whose errors go to DownloadCallback. Pull-to-refresh
 * resets the paging fields, empties the adapter and loads again. A tap on a non-free video while
 * accessLevel is 0 opens a purchase dialog; any other tap starts ViewVideoActivity with the
 * video's details.
 */
package dalderel.com.question.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.listeners.DownloadCallback
import java.net.URLEncoder
import app.listeners.ApiResponseHandler
import app.listeners.VideoListScrollListener
import app.menu.ChapterDatabase
import app.menu.MainMenuHelper
import app.model.PreferencesStore
import app.model.VideoItem
import app.ui.list.VideoAdapter
import com.android.volley.Response
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject
import dalderel.com.question6.R

class VideoListActivity : AppCompatActivity(), VideoAdapter.OnVideoClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pages are numbered from 1; onRefresh sets currentPage back to this value.
     */
    @JvmField
    val firstPage = 1
    @JvmField
    var currentPage: Int = firstPage
    @JvmField
    var isLoading = false
    @JvmField
    var isLoadingNextPage = false
    var videos: ArrayList<VideoItem>? = null
    lateinit var adapter: VideoAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var progressBar: ProgressBar
    lateinit var commonMethods: MainMenuHelper

    var accessLevel: Int = 0
    @JvmField
    var pageSize: Int = 10
    /**
     * Stays at defaultChapterId (0) when the intent carries no "chapter_id".
     */
    var chapterId: Int = defaultChapterId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chapterId = intent.getIntExtra("chapter_id", defaultChapterId)
        setContentView(R.layout.activity_videos)

        commonMethods = MainMenuHelper(this)
        commonMethods.setupNavigation(false, true)

        val store = PreferencesStore(baseContext)
        // Read once here; a status change while this screen is open does not affect the gating in
        // onItemClick.
        accessLevel = store.isStatusValid()
        val db = ChapterDatabase(this@VideoListActivity)
        videos = ArrayList<VideoItem>()

        val chapter = db.getChapter(chapterId)
        findViewById<TextView>(R.id.txt_title).setText("${chapter.name} ")

        recyclerView = findViewById<RecyclerView>(R.id.video_list)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener(this)

        // Declares that the list's size doesn't depend on adapter content, so adapter changes skip
        // a full relayout.
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)

        recyclerView.setLayoutManager(layoutManager)
        adapter = VideoAdapter(this, videos as ArrayList<VideoItem>, commonMethods)
        recyclerView.setAdapter(adapter)
        adapter.listener = this

        progressBar = findViewById<ProgressBar>(R.id.loading_recyclerview)
        progressBar.visibility = View.VISIBLE

        recyclerView.addOnScrollListener(
            VideoListScrollListener(
                layoutManager,
                this
            )
        )

        loadVideos()

        if (commonMethods.isNetworkAvailable())
            commonMethods.loadBanner("list", null)
    }

    override fun onItemClick(position: Int) {
        val video = videos!!.get(position)
        // Only free == 0 combined with accessLevel == 0 blocks playback; e.g. free = 1 with
        // accessLevel = 0, or free = 0 with accessLevel = 1, both start ViewVideoActivity.
        if (video.free == 0 && accessLevel == 0) {
            val dialogBuilder = layoutInflater.inflate(R.layout.download_warning, null)

            dialogBuilder.findViewById<TextView>(
                R.id.txt_message
            ).text = "این بخش از برنامه فقط در نسخه کامل قابل دسترس است."
            val dialog = SweetAlertDialog(
                this@VideoListActivity,
                SweetAlertDialog.WARNING_TYPE
            )
            dialog.setTitleText("توجه")
            // place the warning view in the dialog's custom view area
            dialog.setCustomView(dialogBuilder)
            dialog.setConfirmText("خرید نسخه کامل")
            dialog.setConfirmClickListener(DownloadCallback(this))
            dialog.show()
        } else {
            val intent = Intent(this, ViewVideoActivity::class.java)
            intent.putExtra("title", video.title)
            intent.putExtra("url", video.url)
            intent.putExtra("teacher", video.teacher)
            intent.putExtra("duration", video.duration)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    override fun onRefresh() {
        // Resetting isLoading together with the page lets the next load start from page 1.
        currentPage = firstPage
        isLoading = false

        // Remove All Rows
        while (adapter.getItemCount() > 0) {
            val all = adapter.videos
            val element = all[0]
            val posInList = all.indexOf(element)
            if (posInList > -1) {
                adapter.videos.removeAt(posInList)
                adapter.notifyItemRemoved(posInList)
            }
        }

        loadVideos()
    }

    /**
     * Each call fetches one page, currentPage, for chapterId; a fresh data list goes to the
     * response handler.
     */
    fun loadVideos() {
        val data = ArrayList<VideoItem>()

        val deviceName = MainMenuHelper.getDeviceName()
        // The device name is URL-encoded as UTF-8 so spaces and reserved characters don't break
        // the query string.
        val urlDevice = URLEncoder.encode(deviceName, "utf-8")
        val store = PreferencesStore(commonMethods.activity.applicationContext)
        // The endpoint is stored Base64-encoded and is decoded to UTF-8 text to form the URL base.
        val decodedUrl =
            String(Base64.decode(commonMethods.videosEndpoint, Base64.DEFAULT), Charsets.UTF_8)
        // For chapter 5 on page 2 the path becomes "<base>/69/5/?page=2&version=2&…"; is_buyer is
        // read fresh from the store, not from accessLevel.
        val finalUrl =
            "$decodedUrl/69/$chapterId/?page=$currentPage&version=2&device_name=$urlDevice&store=${commonMethods.getActiveStore()}&android=${Build.VERSION.SDK_INT}&real_store=google&is_buyer=${store.isStatusValid()}"

        val canonicalRequest =
            JsonObjectRequest(Request.Method.GET, finalUrl, null,
                ApiResponseHandler(2, this, data) as Response.Listener<JSONObject>, DownloadCallback(
                    this
                )
            )
        commonMethods.enqueueVolleyRequest(canonicalRequest)
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isOpen()) {
            drawer.close()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    companion object {
        /**
         * Used both as the field's initial value and as the intent extra's fallback.
         */
        const val defaultChapterId: Int = 0
    }
}
