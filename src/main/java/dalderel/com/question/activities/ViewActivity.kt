/*
 * Shows one practice item from an encrypted local database in a WebView and meters how much free
 * users see. onCreate reads the practices row whose id came in the intent, then reverses and
 * decrypts its stored content. It wraps the result in a right-to-left HTML page and loads it. It
 * then picks either a bundled banner image or a network ad, and shows a one-time hint per item.
 * For users whose status is 0, it counts visits, may open the purchase dialog and may send a GET
 * report. loadAd falls back to a new helper when commonMethods is unset, and showBuyDialog builds
 * its own helpers. onBackPressed closes the navigation drawer before leaving the screen.
 */
package dalderel.com.question.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.content.res.Configuration
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.drawerlayout.widget.DrawerLayout

import cn.pedant.SweetAlert.SweetAlertDialog

import com.bumptech.glide.Glide

import app.base.ActivityBase

import app.listeners.AlertCallbacks

import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.Request

import dalderel.com.question.helpers.Encrypt
import dalderel.com.question6.R

import app.listeners.ApiResponseHandler
import app.listeners.CommonClickListener
import app.listeners.DialogClickListener
import app.listeners.DiscountClickListener
import app.listeners.DismissClickListener

import app.menu.ChapterDatabase
import app.menu.MainMenuHelper
import app.menu.PriceJsonRequest

import app.model.StatusInfo
import app.model.PreferencesStore
import app.model.ProductInfo

class ViewActivity : ActivityBase() {
    lateinit var webView: WebView
    /**
     * The row loaded in onCreate; it stays the ProductInfo(0) built there when no row matches the
     * id.
     */
    lateinit var practice: ProductInfo
    lateinit var userModel: PreferencesStore
    private var alertDialog: SweetAlertDialog? = null
    /**
     * Assigned in onCreate; loadAd checks isInitialized before reusing it.
     */
    lateinit var commonMethods :    MainMenuHelper
    // The progress dialog ApiResponseHandler's error branch dismisses (read there as a field)
    lateinit var progressDialog: Dialog

    
    
    /**
     * Runs the whole screen setup in order: layout and navigation, optional FLAG_SECURE, data load
     * and decryption, page render, ad choice, first-view hint, then free-tier metering.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override     fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        // Falls back to 0 when the intent carries no id, so the query then looks for id 0.
        val chapter_id = intent.getIntExtra("id", 0)
        val dbHelper: ChapterDatabase
        val c: Cursor
        val pass: String

        setContentView(R.layout.activity_view)
        commonMethods = MainMenuHelper(this)
        commonMethods.setupNavigation(true, false)
        userModel = PreferencesStore(this)
        // Status 1 without the allow-screen flag sets FLAG_SECURE, which keeps the window out of
        // screenshots and non-secure displays.
        if (userModel.isStatusValid() == 1 && !userModel.getAllowScreen()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        dbHelper = ChapterDatabase(this)
        pass = dbHelper.dbKey
        // Opened with the key that ChapterDatabase exposes as dbKey.
        val db = dbHelper.getReadableDatabase(pass)
        c = db.rawQuery("SELECT * FROM practices WHERE id='" + chapter_id + "'", null)
        var single_practice: ProductInfo = ProductInfo(0)
        if (c.moveToFirst()) {
            single_practice.id = c.getInt(c.getColumnIndex("id"))
            // Null or empty content columns become empty strings, so the length checks further
            // down never see null.
            if (c.getString(c.getColumnIndex("content")) == null || c.getString(c.getColumnIndex("content")).length == 0) single_practice.content =
                "" else single_practice.content =
                c.getString(c.getColumnIndex("content"))
            if (c.getString(c.getColumnIndex("new_content")) == null || c.getString(c.getColumnIndex("new_content")).length == 0) single_practice.newContent =
                "" else single_practice.newContent =
                c.getString(c.getColumnIndex("new_content"))
            single_practice.chapterId = c.getInt(c.getColumnIndex("chapter_id"))
            single_practice.pageNumber = c.getInt(c.getColumnIndex("page_number"))
            single_practice.name = c.getString(c.getColumnIndex("name"))
        }
        c.close()
        dbHelper.close()
        practice = single_practice
        // The chapter is looked up by the practice's chapterId only to build the title text.
        var selected_chapter: StatusInfo = dbHelper.getChapter(practice.chapterId)
        val title_description = "سوالات درس " + selected_chapter.name
        (findViewById<View>(R.id.txt_title) as TextView).text = title_description
        webView = findViewById<View>(R.id.webview_content) as WebView
        val content: String
        var output: String = practice.newContent
        // Stored content is reversed before being decrypted; old entries hold only an image
        if (output == null || output.length == 0) {
            content = practice.content
            val tmpString = StringBuilder(content)
            output = Encrypt.decrypt(tmpString.reverse().toString())
            // A decrypted payload without data:image is treated as bare base64 and gets a JPEG
            // data-URI prefix, e.g. abc becomes data:image/jpeg;base64,abc.
            if (output.indexOf("data:image") < 0) {
                output = "data:image/jpeg;base64,$output"
            }
            output = "<div id='img-container'><img src='" + output + "' /></div>"
        } else {
            // When new_content is present, it is decrypted and inserted as ready HTML without the
            // image wrapper.
            val tmpString = StringBuilder(output)
            output = Encrypt.decrypt(tmpString.reverse().toString())
        }
        // The font loads from assets. The fixed, empty #cover div and the onselectstart and
        // onmousedown handlers stop text selection and pressing on the content.
        val page =
            "<html><head><meta charset='UTF-8' /><style>img{ max-width:100%; margin:auto; display: block; }@font-face { font-family: 'myface'; src: url('file:///android_asset/font/sans.ttf'); }body { font-family: 'myface', serif; font-size:15px; direction: rtl; padding:0 10px 0 10px; color: #303030; line-height: 27px; } #img-container { text-align: center; }  p { text-align: justify; } #cover { background: none;position: fixed;bottom: 0;top: 0;left: 0;right: 0; }  table { border-collapse: collapse; margin:auto; border: 1px solid black; width: 100%; font-size: 14px; } table tr:nth-child(odd){background-color: #b1dcff; }  table td, table th { padding: 5px; vertical-align: middle; } ul{ padding-right: 20px; } u, ins { text-decoration: none; border-bottom: solid 1px #0fd3ff; }</style></head><body onselectstart='return false' onmousedown='return false'><div id='cover'></div>${output}</body></html>"

        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.javaScriptEnabled = true
        webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", "")
        webView.cancelLongPress()
        findViewById<Button>(R.id.toolbar_send_report).setOnClickListener(
            DialogClickListener(
                0, this
            )
        )

        val orientation: Int = getResources().getConfiguration().orientation
        // Status 1 with screen capture allowed shows the bundled ads.jpg. Every other case fetches
        // an ad, but only in portrait.
        if (userModel.isStatusValid() == 1 && userModel.getAllowScreen()) {
            val adBanner: ImageView = findViewById(R.id.adBanner)
            adBanner.visibility = View.VISIBLE
            Glide.with(this)
                .load("file:///android_asset/ads.jpg")
                .into(adBanner)
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                loadAd(this, "view")
            }
        }

        val sharedPreferences: SharedPreferences = userModel.firstUserViewPrefs
        // The seen_<id> key, e.g. seen_12 for id 12, makes the hint toast appear once per
        // practice.
        val is_seen = sharedPreferences.getString("seen_$chapter_id", "0")
        if (is_seen != "1") {
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putString("seen_$chapter_id", "1")
            editor.apply()
            Toast.makeText(this, "برای راحتی بیشتر صفحه خود را افقی کنید", Toast.LENGTH_SHORT).show()
        }

        // Status 0 is metered: opening a practice not yet in the free list raises visitCount,
        // while reopening a listed one does not.
        if (userModel.isStatusValid() == 0) {
            val isFreePractice: Boolean = userModel.isFreePractice(chapter_id.toString())
            if (!isFreePractice) {
                userModel.increaseVisitCount()
            }

            val visitCount: Int = userModel.visitCount
            // Once visitCount reaches 2, every open shows the buy dialog, including opens of
            // practices already in the free list. With a count of 1 it does not appear.
            if (visitCount >= 2) {
                showBuyDialog(this)
            }
            // Recording comes after the free check, so only the first open of an id counts toward
            // visitCount.
            userModel.addFreePractice(chapter_id.toString())
            userModel.addFreeChapter(practice.chapterId.toString())
            // Reports only for new practices, with network available and an even count: counts 2
            // and 4 send a request, 3 does not.
            if (!isFreePractice && commonMethods.isNetworkAvailable() && visitCount % 2 == 0) {
                val  url : String = commonMethods.buildTestUrl(userModel.uid.toString(), userModel.visitCount.toString(),
                    userModel.getFreeChapters(), userModel.getFreePractices())
                // Success goes to AlertCallbacks with code 1 and errors to code 3.
                val request: JsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null, AlertCallbacks(1), AlertCallbacks(3))
                commonMethods.enqueueVolleyRequest(request)
            }
        }
    }



     /**
      * Builds a URL from status, package name, uid and type, and sends it as a PriceJsonRequest
      * through enqueueBannerRequest. The response goes to ApiResponseHandler with code 3, the
      * adBanner view and the application context, and errors go to AlertCallbacks(2). Status and
      * uid come from a fresh PreferencesStore on the application context rather than the userModel
      * field.
      */
     fun loadAd(activity: ActivityBase, type: String) {
        val context: Context = activity.getApplicationContext()
        val userModel = PreferencesStore(context)
        val adBanner: ImageView = activity.findViewById(R.id.adBanner)
        // May be called on an instance whose onCreate never ran
        val helper: MainMenuHelper =
            if (this::commonMethods.isInitialized) commonMethods else MainMenuHelper(activity)
        val package_id = context.getPackageName()
        val android_id = userModel.uid.toString()
        val url : String = helper.buildBuyUrl(userModel.isStatusValid(),package_id, android_id, type)
        val responseListener = ApiResponseHandler(3, adBanner, context)
        val errorListener = AlertCallbacks(2)
        val priceRequest: PriceJsonRequest =
            PriceJsonRequest(url, responseListener, errorListener)
        helper.enqueueBannerRequest(priceRequest)
    }
    /**
     * Serves assets through getResources(), so asset lookups follow whatever Resources this
     * activity returns.
     */
    override  fun getAssets(): AssetManager {
        return getResources().getAssets()
    }

    /**
     * Only when drawer.isOpen() is false does the activity finish, with a slide transition.
     */
    override  fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isOpen()) {
            drawer.close()
        } else {
            super.onBackPressed()
            // The slide animation is set right after finishing so it applies to this exit.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Builds a title-less dialog sized to 90% by 75% of the screen, e.g. 972 by 1800 pixels on a
     * 1080 by 2400 display. It reports how many free tests remain.
     */
    @SuppressLint("SetTextI18n")
    fun showBuyDialog(activity: ActivityBase) {
        val internetHelper = MainMenuHelper(activity)
        val userModel = PreferencesStore(activity)
        val dialog = Dialog(activity, R.style.MyDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val displayMetrics = activity.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        val desiredWidth = (screenWidth * 0.9).toInt()
        val desiredHeight = (screenHeight * 0.75).toInt()

        dialog.window?.setLayout(desiredWidth, desiredHeight)
        dialog.setContentView(R.layout._buy_alert)
        // Counts remaining tests as testCount minus visitCount: 5 and 2 give 3, and zero or below
        // switches to the none-left text. The % in the bold title string is replaced by testCount.
        val remainingTests = (userModel.testCount - userModel.visitCount)
        (dialog.findViewById<View>(R.id.dialogBoldText) as TextView).setText(
            activity.getResources().getString(R.string.title_free_version_description).replace(
                "%",
                userModel.testCount.toString()
            )
        )
        (dialog.findViewById<View>(R.id.dialogText) as TextView).text =
            activity.resources.getString(R.string.buy_alert_desc)
        if (remainingTests <= 0) {
            (dialog.findViewById<View>(R.id.dialogCountText) as TextView).text =
                "هیچ تمرین رایگانی باقی نمانده !"
        } else {
            (dialog.findViewById<View>(R.id.dialogCountText) as TextView).text =
                remainingTests.toString() + " تمرین رایگان از " + userModel.testCount + " تمرین رایگان باقیمانده"
        }
        (dialog.findViewById<View>(R.id.dialogImage) as ImageView).setImageResource(R.drawable.buy)
        (dialog.findViewById<View>(R.id.dialogButtonOK) as Button).setOnClickListener(
            CommonClickListener(internetHelper, 0)
        )
        (dialog.findViewById<View>(R.id.dialogClose) as ImageView).setOnClickListener(
            DismissClickListener(dialog, 1)
        )
        (dialog.findViewById<View>(R.id.txtDiscountOffer) as TextView).setOnClickListener(
            DiscountClickListener(userModel, this, internetHelper, activity)
        )
        // The OK button gets CommonClickListener with code 0 and the close icon gets
        // DismissClickListener with code 1. The discount listener receives both this instance and
        // the passed activity, which need not be the same object.
        dialog.show()
    }

    

}
