/*
 * Plays a video inside an HTML page. onCreate reads the title, url, teacher and duration extras,
 * fills the labels and embeds the url in an iframe that the WebView loads. FullscreenChromeClient
 * receives the video and non-video layouts plus an inflated loading view. When PreferencesStore
 * status is 0, a banner is requested through ViewActivity.loadAd. Back closes an open drawer
 * before it leaves the activity.
 */
package dalderel.com.question.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout

import app.base.ActivityBase

import dalderel.com.question6.R

import app.menu.FullscreenChromeClient
import app.menu.MainMenuHelper

import app.model.PreferencesStore

class ViewVideoActivity : ActivityBase() {
    lateinit var webView: WebView
    lateinit var userModel: PreferencesStore
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleArg = getIntent().getStringExtra("title")
        val urlArg = getIntent().getStringExtra("url")
        val teacherArg = getIntent().getStringExtra("teacher")
        val durationArg = getIntent().getStringExtra("duration")
        setContentView(R.layout.activity_video_view)
        MainMenuHelper(this).setupNavigation(false, true)
        userModel = PreferencesStore(this)
        (findViewById<View>(R.id.txt_title) as TextView).text = titleArg
        val txtTeacher = findViewById<View>(R.id.txtTeacher) as TextView
        val txtDuration = findViewById<View>(R.id.txtDuration) as TextView
        txtTeacher.text = getString(R.string.teacher_name) + ": " + teacherArg
        txtDuration.text = getString(R.string.duration_label) + ": " + durationArg
        webView = findViewById<View>(R.id.webView) as WebView
        val webSettings: WebSettings = webView.getSettings()
        val inflater: LayoutInflater = getLayoutInflater()
        // Inflated without a parent and handed to FullscreenChromeClient as its loading view.
        val loadingView: View = inflater.inflate(
            R.layout.view_loading_video, null
        )
        val nonVideoLayout: ConstraintLayout = findViewById(R.id.nonVideoLayout)
        val videoLayout: ConstraintLayout = findViewById(R.id.parentVideo)
        webView.setWebChromeClient(
            FullscreenChromeClient(videoLayout, nonVideoLayout, loadingView)
        )
        webSettings.setJavaScriptEnabled(true)
        webSettings.setLoadWithOverviewMode(true)
        // Keeps navigation inside the embedded player
        class NoOverrideWebViewClient : WebViewClient() {
            // Returning false makes the WebView load every requested URL itself instead of passing
            // it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return false
            }
        }
        webView.setWebViewClient(NoOverrideWebViewClient())
        // htmlEncode escapes quotes and angle brackets, so the url cannot close the src attribute.
        // A missing extra becomes the text "null". The 57% top padding sets the box height from
        // its width, so a 1000px wide frame is 570px tall, and the absolutely positioned iframe
        // fills that box.
        val page =
            "<html><head><meta charset='UTF-8' /><style> .h_iframe-aparat_embed_frame{position:relative;} .h_iframe-aparat_embed_frame .ratio{display:block;width:100%;height:auto;} .h_iframe-aparat_embed_frame iframe{position:absolute;top:0;left:0;width:100%;height:100%;} </style></head><body>${"<div class=\"h_iframe-aparat_embed_frame\"><span style=\"display: block;padding-top: 57%\"></span><iframe src=\"" + TextUtils.htmlEncode(urlArg.toString()) + "\" allowFullScreen=\"true\" webkitallowfullscreen=\"true\" mozallowfullscreen=\"true\"></iframe></div>"}</body></html>"

        webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", "")
        if (userModel.isStatusValid() == 0) {
            // A bare ViewActivity instance is created only to call loadAd. Its onCreate never
            // runs, so loadAd builds its own MainMenuHelper and finds adBanner in this activity's
            // layout.
            ViewActivity().loadAd(this, "video")
        }
    }

    /**
     * Only when drawer.isOpen() is false does the activity finish, with a slide transition.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isOpen()) {
            drawer.close()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }


}
