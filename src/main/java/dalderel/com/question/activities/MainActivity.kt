/*
 * Builds the home screen from stored preferences: the ad row, the full-access and support entries,
 * update prompts and the free-version toast all depend on PreferencesStore values read in
 * onCreate, while MainMenuHelper supplies navigation, banners, network checks and the Volley
 * queue. An update prompt appears only when the launching intent's once_visit extra is not 1. A
 * pending app update in updatePrefs is checked before a content update in dbUpdatePrefs, and
 * whichever prompt is shown has its store cleared right after showing. The public onClick methods
 * either start another activity or delegate to a MainMenuHelper dialog. Back first closes the
 * drawer and otherwise asks to confirm leaving.
 */
package dalderel.com.question.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import androidx.appcompat.app.AppCompatActivity
import app.listeners.DownloadCallback
import app.listeners.DrawerToggleListener
import app.listeners.InstagramClickListener
import app.listeners.AlertCallbacks
import app.listeners.ApiResponseHandler
import app.listeners.CloseDialogListener
import app.listeners.DismissClickListener
import app.listeners.FcmTokenCallback
import app.listeners.LinkClickListener
import app.listeners.NoopDialogListener
import app.listeners.OpenLinkClickListener
import app.listeners.OpenLinkClickListener2
import app.listeners.StoreDialogListener
import app.menu.MainMenuHelper
import app.model.PreferencesStore
import app.notification.NotificationHelper
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.Request
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import dalderel.com.question6.R

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; every click handler and onBackPressed path that reads it relies on
     * onCreate having run, or lateinit access throws.
     */
    lateinit var userModel: PreferencesStore
    lateinit var commonMethods: MainMenuHelper

    @SuppressLint("ResourceType", "PrivateResource")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        NotificationHelper(this).createNotificationChannels()
        commonMethods = MainMenuHelper(this)
        commonMethods.setupNavigation(false, false)
        userModel = PreferencesStore(this)

        // getAdInfo yields (title, link); with an empty title the ad row is not touched here, so
        // it keeps whatever visibility the layout gives it.
        val mapping = userModel.getAdInfo()
        val title = mapping.first
        val link = mapping.second

        if (title != "") {
            (findViewById<TextView>(R.id.txtAdItem)).text = title
            val rl = findViewById<ConstraintLayout>(R.id.ad_item)
            rl.visibility = View.VISIBLE
            rl.setOnClickListener(OpenLinkClickListener(0, link, this))
        }

        // A status of 1 hides the purchase and support entries, and a status of 0 triggers the
        // toast further down; any other value does neither.
        if (userModel.isStatusValid() == 1) {
            (findViewById<ConstraintLayout>(R.id.full_access_item)).visibility =
                View.GONE
            (findViewById<ConstraintLayout>(R.id.menu_support)).visibility = View.GONE
        }

        val btnVideo = findViewById<ConstraintLayout>(R.id.menu_video)

        // The extra defaults to 0 when absent, so a normal launch checks for update prompts; only
        // an explicit 1 skips them.
        val onceVisit = intent.getIntExtra("once_visit", 0)
        if (onceVisit != 1) {
            // The app update is checked first, so if both stores hold a link, only this prompt
            // shows and dbUpdatePrefs is left for a later launch.
            if (userModel.updatePrefs.getString("link", "") != "") {
                val sharedPref = userModel.updatePrefs
                val newVersionLink = sharedPref.getString("link", "").toString()
                // A missing "force" key reads as false, which makes the dialog cancelable;
                // force=true makes it non-cancelable.
                val cancelable = sharedPref.getBoolean("force", false).not()
                val message = sharedPref.getString("message", "").toString()

                val dialogNewVersion = SweetAlertDialog(
                    this@MainActivity,
                    SweetAlertDialog.WARNING_TYPE
                )
                dialogNewVersion.setTitleText(message)
                dialogNewVersion.showContentText(false)
                dialogNewVersion.setConfirmText("بروز رسانی")
                dialogNewVersion.setConfirmClickListener(OpenLinkClickListener2(
                    newVersionLink,
                    this
                ))
                dialogNewVersion.setCancelable(cancelable)
                dialogNewVersion.show()

                // All keys are cleared right after show(), so the prompt is not repeated on the
                // next launch unless a link is stored again; apply() writes asynchronously.
                val newPrefs = userModel.updatePrefs
                val newEditor = newPrefs.edit()
                newEditor.clear()
                newEditor.apply()
            } else if (userModel.dbUpdatePrefs.getString("link", "") != "") {
                val sharedPref = userModel.dbUpdatePrefs
                val message = sharedPref.getString("message", "").toString()

                val dialogNewVersion = SweetAlertDialog(
                    this@MainActivity,
                    SweetAlertDialog.WARNING_TYPE
                )
                dialogNewVersion.setTitleText(message)
                dialogNewVersion.showContentText(false)
                dialogNewVersion.setConfirmText("بروز رسانی محتوای برنامه")

                // HashMap(sharedPref.all) copies every entry now, so the handler keeps the update
                // data even though the same store is cleared a few lines below.
                dialogNewVersion.setConfirmClickListener(ApiResponseHandler(0, this, HashMap(sharedPref.all)))
                dialogNewVersion.setCancelable(
                    sharedPref.getBoolean("force", false)
                        .not()
                )
                dialogNewVersion.show()

                val newPrefs = userModel.dbUpdatePrefs
                val newEditor = newPrefs.edit()
                newEditor.clear()
                newEditor.apply()
            }
        }

        // Shown on every creation of this activity while the status is 0.
        if (userModel.isStatusValid() == 0) {
            Toast.makeText(this@MainActivity, R.string.toast_free_version, Toast.LENGTH_LONG).show()
        }

        // The home banner is requested only when a network is available; offline, imgLogo keeps
        // its layout content.
        if (commonMethods.isNetworkAvailable())
            commonMethods.loadBanner("home", findViewById(R.id.imgLogo))

        // Fetches the FCM token and hands it to FcmTokenCallback, which stores it. Without a
        // FirebaseApp (no google-services config, as under tests) getInstance() throws: logged.
        Thread {
            try {
                FirebaseInstanceId.getInstance().instanceId
                    .addOnSuccessListener { FcmTokenCallback(this).invoke(it) }
            } catch (e: IllegalStateException) {
                Log.i("MainActivity", "FCM token not fetched: " + e.message)
            }
        }.start()

        if (userModel.isStatusValid() == 0) {
            commonMethods.isNetworkAvailable()
        }
    }

    /**
     * For status 0 with a visit count of 0, this either queues a test request (online) or shows a
     * snackbar and stops (offline); every other case goes straight to BookActivity.
     */
    fun onClickCourse(view: View) {
        if (userModel.isStatusValid() == 0) {
            if (commonMethods.isNetworkAvailable()) {
                val visitCount = userModel.getVisitCount()
                if (visitCount == 0) {
                    // The URL is built from the uid, the visit count (here always "0") and the
                    // free_chapter and free_practice values, with an empty string when either key
                    // is missing.
                    val url = commonMethods.buildTestUrl(
                        userModel.getUid().toString(),
                        userModel.getVisitCount().toString(),
                        userModel.buyPrefs.getString("free_chapter", "").toString(),
                        userModel.buyPrefs.getString("free_practice", "").toString()
                    )
                    val testRequest = JsonObjectRequest(
                        Request.Method.GET,
                        url,
                        null,
                        DownloadCallback(userModel),
                        AlertCallbacks(1)
                    )
                    // The request is only enqueued; BookActivity is started right after, not from
                    // the response callback, so navigation does not wait for the result.
                    commonMethods.enqueueVolleyRequest(testRequest)
                }
            }
        }

        if (userModel.isStatusValid() == 0) {
            if (commonMethods.isNetworkAvailable() == false) {
                val visitCount = userModel.getVisitCount()
                if (visitCount == 0) {
                    val rootLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
                    val titleField = rootLayout.resources.getText(R.string.free_version_offline)
                    Snackbar.make(
                        rootLayout,
                        titleField,
                        Snackbar.LENGTH_LONG
                    ).show()
                    // This early return is the only path that keeps the user on the home screen,
                    // e.g. status 0, offline and visit count 0.
                    return
                }
            }
        }

        startActivity(Intent(this, BookActivity::class.java))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    fun onClickChannel(v: View) {
        val dialog = Dialog(this@MainActivity, R.style.MyDialog)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // getDialogSize(0.5) is read as a sequence whose first two entries are width and height;
        // toInt() truncates any fractional part.
        val size = commonMethods.getDialogSize(0.5).toList()
        val width = size[0].toInt()
        val height = size[1].toInt()
        dialog.window?.setLayout(width, height)
        dialog.setContentView(R.layout._channel)
        // These casts throw if the _channel layout lacks any of the looked-up ids.
        val closeButton: ImageView = dialog.findViewById<View>(R.id.dialogClose) as ImageView
        val instagram = dialog.findViewById(R.id.menu_instagram) as ConstraintLayout
        val telegram = dialog.findViewById(R.id.menu_telegram) as ConstraintLayout
        val specialChannel = dialog.findViewById(R.id.menu_special_channel) as ConstraintLayout
        val site = dialog.findViewById(R.id.menu_site) as ConstraintLayout

        // the special channel entry stays hidden while no address is set
        val specialChannelUrl = ""
        if (specialChannelUrl.isNullOrEmpty() == false) {
            specialChannel.visibility = View.VISIBLE
            specialChannel.setOnClickListener(LinkClickListener(this, 0))
        }

        closeButton.setOnClickListener(DismissClickListener(dialog, 0))

        instagram.setOnClickListener(InstagramClickListener(4, this))

        telegram.setOnClickListener(DrawerToggleListener(2, this))

        site.setOnClickListener(LinkClickListener(this, 1))

        dialog.show()
    }


    fun onClickVideo(view: View) {
        startActivity(Intent(this, VideoChaptersActivity::class.java))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    fun onClickSupport(view: View) {
        commonMethods.showTelegramDialog()
    }

    fun onClickShare(view: View) {
        commonMethods.shareApp(false)
    }

    fun onClickBuy(view: View) {
        commonMethods.openBuyActivity()
    }

    fun onClickAffiliate(view: View) {
        commonMethods.showAffiliateDialog()
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout) as DrawerLayout
        // An open drawer consumes the back press, so the exit dialog only appears when the drawer
        // is closed.
        if (drawer.isOpen()) {
            drawer.close()
        } else {
            // The same font is applied to both the custom title and the message view, so both
            // match.
            val typeface = ResourcesCompat.getFont(this.applicationContext, R.font.sans)
            val title = TextView(this).apply {
                text = "خروج"
                textSize = 19f
                setTextColor(ContextCompat.getColor(this@MainActivity, R.color.colorPrimary))
                setPadding(0, 0, 15, 0)
                setTypeface(typeface)
            }
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.exit_message)
            builder.setCustomTitle(title)
            builder.setPositiveButton("خروج", StoreDialogListener(0, this))
            builder.setNegativeButton("انصراف", NoopDialogListener())
            builder.setNeutralButton("معرفی برنامه به دوستان", CloseDialogListener(this))

            val dialog = builder.create()
            dialog.show()
            // The message view is looked up after show(), since the dialog builds its views when
            // shown; if the lookup returns null, the message keeps its default style.
            val messageText = dialog.window!!.findViewById<View>(android.R.id.message) as TextView?
            if (messageText != null) {
                messageText.typeface = typeface
                messageText.textSize = 18f
            }
        }
    }

    companion object {

    }
}
