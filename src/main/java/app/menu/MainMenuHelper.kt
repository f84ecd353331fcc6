/*
 * Shared screen helpers for a single AppCompatActivity. They set up the toolbar and navigation
 * drawer, open dialogs, share sheets, links and other activities, and build request URLs that go
 * out through Volley. Most methods read the "buy_shared_pref" preferences, either directly or
 * through PreferencesStore. getActiveStore supplies the store key that picks package names, share
 * links and the store query parameter. The endpoint fields hold encoded base strings; the URL
 * builders decode them with Base64 at call time and then append a path and a query string.
 */
package app.menu

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import app.listeners.AlertCallbacks
import app.listeners.DrawerToggleListener
import app.listeners.DownloadCallback

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.Volley
import com.google.android.gms.security.ProviderInstaller

import java.net.URLEncoder
import java.util.ArrayList

import app.model.PreferencesStore

import dalderel.com.question.activities.BookActivity
import dalderel.com.question.activities.BuyActivity
import dalderel.com.question6.R

import app.listeners.CommonClickListener
import app.listeners.OpenLinkClickListener

/**
 * Every member works through the held activity or its application context, so one instance serves
 * one screen. The fields below are computed once, when the helper is constructed, in declaration
 * order.
 */
class MainMenuHelper(@JvmField var activity: AppCompatActivity) {
    /**
     * These strings only become usable after Base64.decode in the URL builders. Each decoded value
     * is used as a prefix, and a path segment or query string is appended to it directly, with no
     * separator added.
     */
    val payCreateEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9wYXkvY3JlYXRlLw"
    val payCheckEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9wYXkvY2hlY2sv"
    @JvmField
    val appVersionEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9hcHAvdmVyc2lvbi8"
    @JvmField
    val payOrderEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9wYXkvb3JkZXIvY3JlYXRl"
    val testModEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9nYW1iZWdhbS90ZXN0LW1vZA"
    @JvmField
    val signupEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9nYW1iZWdhbS9zaWdudXA"
    @JvmField
    val reportSendEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9nYW1iZWdhbS9yZXBvcnQvc2VuZA"
    val videosEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9zaGFnZXJkYXZhbGhhL3ZpZGVvcw"
    val adsShowEndpoint = "aHR0cDovL2FwaS5pd2VicHJvLmlyL2Fkcy9zaG93"
    /**
     * Taken from the application context and used to build the store-specific share links in
     * shareApp.
     */
    @JvmField
    val packageName: String = activity.applicationContext.packageName
    val bazaarPackageName = "com.farsitel.bazaar"
    // Store deep links (StoreLinkListener): the developer id is a placeholder, the package is the active store's app.
    @JvmField val developerId = "sampleapps"
    /**
     * Evaluated once, during construction, through getActiveStore. A later change to
     * "active_store" is not seen until a new helper is built. Any key other than "bazar" or
     * "myket", including the "google" default, selects the last package.
     */
    @JvmField val storePackage: String = when (getActiveStore()) {
        "bazar" -> bazaarPackageName
        "myket" -> "ir.mservices.market"
        else -> "com.android.vending"
    }

    companion object {
        /**
         * Upper-cases the first letter that follows the start of the string or any whitespace and
         * keeps every other character as it is. Non-letters do not clear the flag, so "x 2nd"
         * becomes "X 2Nd". An empty string is returned unchanged.
         */
        fun capitalizeWords(str: String): String {
            if (TextUtils.isEmpty(str)) return str
            val arr = str.toCharArray()
            var capitalizeNext = true
            var phrase = ""
            for (c in arr) {
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase += Character.toUpperCase(c)
                    capitalizeNext = false
                    continue
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true
                }
                phrase += c
            }
            return phrase
        }

        @JvmStatic
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            return if (model.startsWith(manufacturer)) {
                capitalizeWords(model)
            } else {
                capitalizeWords(manufacturer) + " " + model
            }
        }
    }



    /**
     * Returns the store key saved under "active_store" in "buy_shared_pref". It falls back to
     * "google" when the key is missing or holds an empty string. This key drives storePackage, the
     * share links and the store parameter of every URL builder.
     */
    fun getActiveStore(): String {
        val applicationContext: Context = activity.applicationContext
        val pref = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE)
        val activeStore = pref.getString("active_store", "google").toString()
        return activeStore.ifEmpty { "google" }
    }

    // Starts the screen again.
    fun refresh() {
        // finish comes before startActivity with the activity's own intent, so the screen is
        // recreated with the same extras it was first launched with.
        activity.finish()
        activity.startActivity(activity.intent)
    }

    /**
     * Shows a cancelable, untitled dialog sized by getDialogSize(0.9), which gives 90% of the
     * screen width and 90% of its height. The dialog shows the saved referral code, and its OK
     * button, link and close icon each get their own listener.
     */
    fun showAffiliateDialog( ) {
        val mDialog = Dialog(activity, R.style.MyDialog)
        mDialog.setCancelable(true)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pair = getDialogSize(0.9)
        val width: Int = pair.first
        val height: Int = pair.second
        mDialog.window?.setLayout(width, height)
        mDialog.setContentView(R.layout._affiliate)
        val dialogButtonOK = mDialog.findViewById<View>(R.id.dialogButtonOK) as Button
        val dialogClose = mDialog.findViewById<View>(R.id.dialogClose) as ImageView
        val dialogTextBold = mDialog.findViewById<View>(R.id.dialogTextBold) as TextView
        val dialogLink = mDialog.findViewById<View>(R.id.dialogLink) as TextView

        val applicationContext: Context = activity.applicationContext

        val pref = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE)

        // If "ref_code" has never been saved, the default "" is used, so the label ends with
        // nothing after the colon.
        dialogTextBold.text = "کد معرف شما : " +  pref.getString("ref_code","")

        dialogButtonOK.setOnClickListener(CommonClickListener(this,2))
        dialogLink.setOnClickListener(MenuClickListener(this,1))
        dialogClose.setOnClickListener(DialogDismissListener(mDialog,1))
        mDialog.show()
    }

    /**
     * The result is the decoded prefix, then "69", then the query. Only the device name is
     * URL-encoded. A null guid is concatenated as the text "null", and the store value comes from
     * getActiveStore at the time of the call.
     */
    fun buildDeviceUrl(guid: String?): String {
        val dName = URLEncoder.encode(getDeviceName(), "utf-8")
        return  String(Base64.decode(
            payCreateEndpoint, Base64.DEFAULT
        ), Charsets.UTF_8) + "69" + "?device_id=" + guid + "&v=" + "2" + "&device_name=" + dName + "&store=" + getActiveStore() + "&real_store=" + "google" + "&android=" + Build.VERSION.SDK_INT + "&new_gam=" + "1"
    }

    /**
     * On API 19 and below, the security provider is updated first, and any failure there is
     * ignored so the request is still sent. Each call builds a new Volley request queue from the
     * application context.
     */
    fun enqueueVolleyRequest(stringRequest: Request<*>) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                ProviderInstaller.installIfNeeded(activity.applicationContext)
            } catch (e: Exception) {
            }
        }
        // 7000 ms initial timeout with up to 3 retries, using Volley's default backoff multiplier
        // between attempts.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(7000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        Volley.newRequestQueue(activity.applicationContext).add(stringRequest)
    }


    /**
     * Same preparation and retry policy as enqueueVolleyRequest, but typed for PriceJsonRequest,
     * the request that loadBanner sends.
     */
    fun enqueueBannerRequest(stringRequest: PriceJsonRequest) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                ProviderInstaller.installIfNeeded(activity.applicationContext)
            } catch (e: Exception) {
            }
        }
        stringRequest.setRetryPolicy(DefaultRetryPolicy(7000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        Volley.newRequestQueue(activity.applicationContext).add(stringRequest)
    }

    /**
     * Must run after the activity layout is set. The ids toolbar, nav_view, drawer_layout and the
     * sidebar_* views are looked up on the activity, and the non-null assertion on the support
     * action bar fails if no toolbar was set.
     */
    fun setupNavigation(menuKeyDisable: Boolean, withBackButton: Boolean) {
        val toolbar: Toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        activity.delegate.setSupportActionBar(toolbar)
        val actionBar: androidx.appcompat.app.ActionBar? = activity.delegate.supportActionBar
        actionBar!!.setDisplayShowTitleEnabled(false)


        val navigationView: NavigationView = activity.findViewById<View>(R.id.nav_view) as NavigationView
        navigationView.setNavigationItemSelectedListener(DownloadCallback(this))

        // The hamburger toggle is attached to the drawer only when menuKeyDisable is false. The
        // other sidebar buttons are wired either way.
        if (!menuKeyDisable) {


            val drawer: DrawerLayout = activity.findViewById<View>(R.id.drawer_layout) as DrawerLayout
            val mDrawerToggle = ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
            drawer.addDrawerListener(mDrawerToggle)
            mDrawerToggle.syncState()
        }

        val drawerLayout: DrawerLayout = activity.findViewById(R.id.drawer_layout)

        val applicationContext: Context = activity.applicationContext

        val pref = PreferencesStore(applicationContext)

        val viewAffiliate: TextView =
            navigationView.getHeaderView(0).findViewById<View>(
                R.id.nav_header_affiliate_text
            ) as TextView

        // Credit text: exactly 1000 and 0 get fixed wording. Any other value is divided by 1000.0
        // and loses a trailing ".0", so 2500 shows "2.5" and 3000 shows "3".
        if(pref.getRefPrice()==1000)
            viewAffiliate.text = "اعتبار شما : هزار تومان"
        else if(pref.getRefPrice()==0)
            viewAffiliate.text = "اعتبار شما : صفر تومان"
        else
            viewAffiliate.text = "اعتبار شما : " + (pref.getRefPrice() / 1000.0).toString().removeSuffix(".0") + " هزار تومان"
        viewAffiliate.setOnClickListener(CommonClickListener(this,3))

        val btn_nav_home: LinearLayout = activity.findViewById<View>(R.id.sidebar_home) as LinearLayout
        // Compares the runtime class name. On "MainActivity" the home row is highlighted and its
        // click only toggles the drawer; on any other screen it gets a DrawerMenuListener with
        // action 0.
        val navHomeOnClickListener: View.OnClickListener = if (activity.javaClass.simpleName == "MainActivity") {
            btn_nav_home.setBackgroundColor(ContextCompat.getColor(activity, R.color.sidebar_active))
            DrawerToggleListener(3,drawerLayout)
        } else {
            DrawerMenuListener(0,this, drawerLayout)
        }

        btn_nav_home.setOnClickListener(navHomeOnClickListener)

        val btn_nav_aboutus: LinearLayout = activity.findViewById<View>(R.id.sidebar_about_us) as LinearLayout
        btn_nav_aboutus.setOnClickListener(DrawerMenuListener(2, this, drawerLayout))

        val btn_our_apps: LinearLayout = activity.findViewById(R.id.sidebar_our_apps)
        btn_our_apps.setOnClickListener(StoreLinkListener(this,1))

        val btn_share_app: LinearLayout = activity.findViewById(R.id.sidebar_share_app)
        btn_share_app.setOnClickListener(CommonClickListener(this,5))

        val btn_rate_me: LinearLayout = activity.findViewById(R.id.sidebar_rate)
        btn_rate_me.setOnClickListener(MenuClickListener(this,3))

        val btn_nav_buy: LinearLayout = activity.findViewById(R.id.sidebar_buy)
        btn_nav_buy.setOnClickListener(StoreLinkListener(this,2))

        val btn_nav_support: LinearLayout = activity.findViewById(R.id.sidebar_support)
        btn_nav_support.setOnClickListener(CommonClickListener(this,6))

        val btn_insta: LinearLayout = activity.findViewById(R.id.sidebar_insta)
        btn_insta.setOnClickListener(MenuClickListener(this,4))

        val btn_channel: LinearLayout = activity.findViewById(R.id.sidebar_channel)
        btn_channel.setOnClickListener(MenuClickListener(this,2))

        val btn_special_channel: LinearLayout = activity.findViewById(R.id.sidebar_special_channel)

        val btn_affiliate: LinearLayout = activity.findViewById(R.id.sidebar_affiliate)
        btn_affiliate.setOnClickListener(CommonClickListener(this,4))

        val btn_site: LinearLayout = activity.findViewById(R.id.sidebar_site)

        // The site row appears only when "site" holds a non-empty value. Otherwise it is set to
        // GONE and gets no listener.
        if (pref.buyPrefs.getString("site", "").toString().isEmpty()) {
            btn_site.visibility = View.GONE
        } else {
            btn_site.visibility = View.VISIBLE
            btn_site.setOnClickListener(OpenLinkClickListener(1,this,pref))
        }

        // The back button is looked up only when requested, so layouts without toolbar_back_button
        // are fine when withBackButton is false.
        if (withBackButton) {
            val btn_back: Button = activity.findViewById<View>(R.id.toolbar_back_button) as Button
            btn_back.setOnClickListener(
               StoreLinkListener(this,3)
            )
        }
    }


    /**
     * Builds a share message with a store link that depends on getActiveStore. A placeholder link
     * is used for any store other than "myket" or "bazar". Any exception is caught and printed, so
     * a failure here never reaches the caller.
     */
    fun shareApp(withCode:Boolean) {
        try {
            val active_store: String = getActiveStore()
            var store_link = "https://store.example/apps"
            if (active_store == "myket") {
                store_link = "https://myket.ir/app/$packageName"
            } else if (active_store == "bazar") {
                store_link = "https://cafebazaar.ir/app/$packageName"
            }

            val applicationContext: Context = activity.applicationContext

            val pref = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE)
            applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE)
            applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE)
            applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE)
            applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE)

           val text: String = "✅ اگه میخوای جواب تمام تمرین های کتابت رو داخل گوشیت داشته باشی، برنامه "+activity.getString(R.string.app_name)+" را از طریق لینک زیر دانلود و نصب کن :\n \n$store_link\n " + "\uD83D\uDDE3"+ "برای دوستاتون بفرستید."

            // The referral variant embeds the saved "ref_code", or an empty string if none is
            // saved.
            var txtEx ="✅ اگه میخوای جواب تمام تمرین های کتابت رو داخل گوشیت داشته باشی، برنامه "+activity.getString(R.string.app_name)+" را نصب کن و از کد معرف ${pref.getString("ref_code","")} در ثبت نامش استفاده کن. \n دانلود برنامه : \n \n$store_link\n " +"\uD83D\uDDE3"+ "برای دوستاتون بفرستید.";

            // Only the assignment below is conditional. The send intent is built and the chooser
            // is started in both cases, carrying the referral or plain text.
            if(!withCode)
                txtEx = text;
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                val shareSubject = "معرفی برنامه به دوستان"
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, txtEx)
                activity.startActivity(Intent.createChooser(sharingIntent, "Share"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same dialog setup as showAffiliateDialog, but getDialogSize(0.8) gives 90% of the width and
     * 80% of the height, and the layout and button actions differ.
     */
    fun showTelegramDialog() {
        val mDialog = Dialog(activity, R.style.MyDialog)
        mDialog.setCancelable(true)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val pair = getDialogSize(0.8)
        val width: Int = pair.first
        val height: Int = pair.second
        mDialog.window?.setLayout(width, height)
        mDialog.setContentView(R.layout._dialog)
        val dialogButtonOK = mDialog.findViewById<View>(R.id.dialogButtonOK) as Button
        val dialogButtonTelegram = mDialog.findViewById<View>(R.id.dialogButtonTelegram) as Button
        val dialogClose = mDialog.findViewById<View>(R.id.dialogClose) as ImageView

        dialogButtonOK.setOnClickListener(CommonClickListener(this,1))
        dialogButtonTelegram.setOnClickListener(MenuClickListener(this,0))
        dialogClose.setOnClickListener(DialogDismissListener(mDialog,0))
        mDialog.show()
    }


    /**
     * Adds "/69" and the query to the decoded prefix. test_count comes from the preferences and
     * defaults to 5. Only the device name is URL-encoded; null chapter, practice or guid values
     * appear as "null".
     */
    fun buildTestUrl(guid:String?,count:String,chapter:String?,practice:String?): String {

        val applicationContext: Context = activity.applicationContext

        val pref = applicationContext.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("user_id_shared_pref", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("first_user_view", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("update_app", Context.MODE_PRIVATE)
        applicationContext.getSharedPreferences("db_update_app", Context.MODE_PRIVATE)

        val dName = URLEncoder.encode(getDeviceName(), "utf-8")

        return String(
            Base64.decode(
                testModEndpoint, Base64.DEFAULT
            ), Charsets.UTF_8
        ) + "/" + 69 + "?count=" + count + "&test_count=" + pref.getInt("test_count",5) + "&chapter="+ chapter + "&practice="+ practice +"&device_id="+guid+"&v=" + 2 + "&device_name="+ dName +"&store="+getActiveStore() + "&android=" + Build.VERSION.SDK_INT + "&app_version=" + 2
    }

    /**
     * The decoded prefix plus a query. None of the values are URL-encoded, and a null source, guid
     * or position is written as "null".
     */
    fun buildBuyUrl(isBuy: Int, source: String?, guid: String?, position: String?): String {

        return String(Base64.decode(adsShowEndpoint, Base64.DEFAULT), Charsets.UTF_8) + "?source=" + source + "&device_id=" + guid + "&store=" + getActiveStore() + "&is_buy=" + isBuy + "&position=" + position
    }

    /**
     * Only the height uses size; the width is always 90% of the screen. On a 1080x1920 display,
     * size 0.8 gives a width of 972 and a height of 1536 (0.9 × 1080 and 0.8 × 1920, both
     * truncated).
     */
    fun getDialogSize(size: Double): Pair<Int, Int> {
        val displayMetrics = activity.resources.displayMetrics
        val width = (displayMetrics.widthPixels.toDouble() * 0.9).toInt()
        val height = (displayMetrics.heightPixels.toDouble() * size).toInt()
        return Pair(width, height)
    }


    /**
     * Opens BookActivity with the extra "paid_access" set to the string "1", then applies the
     * slide-in-left/slide-out-right transition.
     */
    fun openBookActivity() {
        val intent = Intent(activity.applicationContext, BookActivity::class.java)
        intent.putExtra("paid_access","1")
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Any exception thrown while starting BuyActivity is swallowed, so a failed launch does
     * nothing visible.
     */
    fun openBuyActivity() {
        try{
        val intent =
            Intent(activity.applicationContext, BuyActivity::class.java)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }catch(_:Exception){

        }
    }

    /**
     * From Android Q onward, this returns true only if the active network has a cellular, Wi-Fi or
     * Ethernet transport. Any other transport, or no active network, falls through to false.
     */
    fun isNetworkAvailable (): Boolean {
        val applicationContext: Context = activity.applicationContext
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities: NetworkCapabilities? =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true
            }
        } else {
            // Before Q, the deprecated NetworkInfo path is used: the result is true only if there
            // is an active network that reports it is connected.
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }
        return false
    }

    /**
     * Requests banner data for a position. The callback receives both the passed image view and
     * the activity's imgTopBanner view, which the callback may use to show the result.
     */
    fun loadBanner(position: String?, imgVi: ImageView?) {

        val applicationContext: Context = activity.applicationContext

        var pref = PreferencesStore(applicationContext)

        val imgTopBanner = activity.findViewById<ImageView>(R.id.imgTopBanner)

        // Passes pref.isStatusValid() as is_buy, the app package as source and the stored uid as
        // device_id.
        val url = buildBuyUrl(
            pref.isStatusValid(),
            applicationContext.packageName,
            pref.getUid().toString(),
            position
        )
        // Sent through enqueueBannerRequest, so it gets the same provider step and 7000 ms /
        // 3-retry policy. AlertCallbacks(5) is passed as the third constructor argument.
        enqueueBannerRequest(
            PriceJsonRequest(
                url,
                ImageLoadCallback(imgVi,imgTopBanner,applicationContext), AlertCallbacks(
                    5
                )
            )


        )
    }

    /**
     * Null or empty text produces an empty text parameter. Otherwise the text is URI-encoded
     * before it is appended to the fixed chat link.
     */
    fun openWhatsApp(text:String?) {
        var customText:String = text.toString();
        if (!text.isNullOrEmpty()) {
            customText = Uri.encode(customText);
        }else{
            customText = "";
        }

        val link = "https://wa.me/989000000000?text=$customText"
        openLink(link);
    }

    /**
     * The view intent has FLAG_ACTIVITY_NEW_TASK added. If no installed app can handle the link,
     * ActivityNotFoundException is caught and a long toast asks the user to install a web browser.
     * Other exceptions are not caught.
     */
    fun openLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(link)
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "یک مرورگر اینترنت مثل کروم در گوشی خود نصب کنید!", Toast.LENGTH_LONG).show()
        }

    }




}
