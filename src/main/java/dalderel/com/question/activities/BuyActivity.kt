/*
 * Shows the purchase screen and handles a registration request. onCreate builds the product id
 * from stored prices, disables the buy button when the status is already valid, and fills the
 * device id and price labels from the shared buy preferences. If the user is not registered, it
 * opens a sign-up dialog sized to the screen. sendRegistrationRequest builds a request URL and
 * runs DeferredTask on a background thread. That thread is given a main-looper handler that
 * creates progressDialog, and dismissHandler closes the same dialog, so both handlers share that
 * field.
 */
package dalderel.com.question.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.listeners.BuyPurchaseListener
import app.listeners.BuyQueryListener
import app.listeners.DeferredTask
import app.listeners.DialogClickListener
import app.menu.DialogBackKeyListener
import app.menu.DialogEditorActionListener
import app.menu.DialogSubmitClickListener
import app.menu.MainMenuHelper
import app.menu.RegistrationController
import app.model.PreferencesStore
import cn.pedant.SweetAlert.ProgressHelper
import cn.pedant.SweetAlert.SweetAlertDialog
import com.example.android.trivialdrivesample.util.IabHelper
import app.base.ActivityBase
import app.listeners.DrawerToggleListener
import app.listeners.InstagramClickListener
import dalderel.com.question6.R
import java.net.URLEncoder

class BuyActivity:ActivityBase(){


    /**
     * Starts as the base product id, and onCreate may append the main price to it.
     */
    var sku = "full-access"

    var iabHelper: IabHelper? = null
    /**
     * Both billing listeners are built once, at construction, around this activity.
     */
    private val queryListener = BuyQueryListener(this)
    private val purchaseFinishedListener = BuyPurchaseListener(this)


    @JvmField
    var userIdText=""

    lateinit var userModel : PreferencesStore
    lateinit var commonMethods: MainMenuHelper

    lateinit var baseBuy: RegistrationController
    lateinit var progressDialog:SweetAlertDialog
    /**
     * Assigned only in sendRegistrationRequest, so reading it before that call throws for the
     * uninitialized lateinit.
     */
    lateinit var dismissHandler: Handler
    lateinit var errorText:TextView


    @SuppressLint("SetTextI18n")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val affiliateRequest = intent.getBooleanExtra("show_affiliate", false)

        setContentView(R.layout.activity_buy)
        commonMethods = MainMenuHelper(this)
        commonMethods.setupNavigation(true,true)

        this.userModel = PreferencesStore(baseContext)

        baseBuy= RegistrationController(this, commonMethods, this.userModel)
        // The store's billing helper, which onActivityResult hands results to first.
        iabHelper = IabHelper(this, "BILLING_KEY_PLACEHOLDER")


        userIdText=this.userModel.uid.toString()
        // The main price is appended only when both prices are positive: with refPrice 10 and
        // mainPrice 5000 the id becomes "full-access5000", and if either is 0 it stays
        // "full-access".
        if(this.userModel.refPrice>0) {

            if(this.userModel.mainPrice>0){
               sku+=this.userModel.mainPrice
            }

        }

        val buyTitleText = findViewById<TextView>(R.id.buy_title_text)
        val titleText = buyTitleText.text.toString()
        // Appends a fixed suffix to whatever title the layout supplies, so the title text must
        // already be set in the layout.
        buyTitleText.text = "$titleText-سایت"

        val buyButton = findViewById<Button>(R.id.btn_buy)


        val statusValid = this.userModel.isStatusValid()
        // A status of 1 replaces the button caption and disables it. The click listener is still
        // attached below, but a disabled button does not deliver clicks.
        if (statusValid==1) {
            buyButton.text="نسخه کامل فعال هست."
            buyButton.isEnabled=false
        }
        buyButton.setOnClickListener(InstagramClickListener(3, this))


        findViewById<TextView>(R.id.toolbar_help_button)!!.setOnClickListener(
            DrawerToggleListener(1,this)
        )


        this.errorText = findViewById<TextView>(R.id.txtError)


        val deviceId = baseBuy.activity.findViewById<TextView>(R.id.txtDeviceId)
        deviceId.text = "شناسه دستگاه : " + baseBuy.preferenceStore.uid
        deviceId.setOnClickListener(DialogClickListener(2,baseBuy))


        val priceLabel = baseBuy.activity.findViewById<TextView>(R.id.txtPriceLabel)
        val priceOffLabel= baseBuy.activity.findViewById<TextView>(R.id.txtOffPriceLabel)
        // OR-ing the flag adds the strike-through and keeps the flags the view already had.
        priceOffLabel.paintFlags = priceOffLabel.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // A stored label replaces the layout's default only when it is non-empty, so an empty or
        // missing key keeps the built-in price text.
        if (baseBuy.preferenceStore.buyPrefs.getString("price_label", "").toString().isNotEmpty()) {
            priceLabel.text = baseBuy.preferenceStore.buyPrefs.getString("price_label", "").toString()
        }

        if (baseBuy.preferenceStore.buyPrefs.getString("off_price_label", "")
                .toString().isNotEmpty()
        ) {
            priceOffLabel.text =
                baseBuy.preferenceStore.buyPrefs.getString("off_price_label", "").toString()

        }else{
            // With no stored discount label, the struck-through view is hidden entirely instead of
            // showing stale text.
            priceOffLabel.visibility=View.GONE
        }


        baseBuy.activity.findViewById<TextView>(R.id.txtDiscountOffer).setOnClickListener(InstagramClickListener(5,baseBuy))


        //ask unregistered users to sign up
        val isRegister=this.userModel.buyPrefs.getBoolean("is_register",false)

        // The flag is read on every onCreate, so the dialog reappears each time this screen opens
        // until is_register is stored as true.
        if(!isRegister){

            val dialogView = baseBuy.activity.findViewById<CoordinatorLayout>(R.id.coordinator_layout)

            val dialog = Dialog(baseBuy.activity,R.style.MyDialog)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)


            val metrics = baseBuy.activity.resources.displayMetrics
            val widthProxy = 0.9
            val heightProxy = 0.75
            // The dialog takes 90% of the width and 75% of the height, truncated: a 1080x1920
            // screen gives 972x1440 pixels.
            val dlgDialog = (metrics.widthPixels * widthProxy).toInt()
            val dlgHeight = (metrics.heightPixels * heightProxy).toInt()
            dialog.window?.setLayout(dlgDialog, dlgHeight)

            dialog.setContentView(R.layout._signup)

            val errorFont = dialog.findViewById<TextView>(R.id.dialogErrorText)
            val textFont = dialog.findViewById<EditText>(R.id.signup_mobile_input)
            val textCode = dialog.findViewById<EditText>(R.id.ref_code_input)
            val btnDialog = dialog.findViewById<Button>(R.id.dialogButtonOK)


            errorFont.visibility=View.GONE
            // The button and the keyboard action get separate listener objects built from the same
            // views, so both routes work with identical inputs.
            val submitClickListener = DialogSubmitClickListener(
                baseBuy,
                textFont,
                errorFont,
                dialog,
                dialogView,
                textCode
            )
            btnDialog.setOnClickListener(submitClickListener)

            val editorListener = DialogEditorActionListener(
                baseBuy,
                textFont,
                errorFont,
                dialog,
                dialogView,
                textCode
            )
            textFont.setOnEditorActionListener(editorListener)

            val backKeyLister = DialogBackKeyListener(baseBuy)
            // Back-key presses while the dialog is open go to this listener instead of the default
            // cancel behaviour.
            dialog.setOnKeyListener(backKeyLister)

            dialog.show()

        }


        // The affiliate dialog is shown after any sign-up dialog has been created, when the
        // launching intent asked for it.
        if(affiliateRequest){
            commonMethods.showAffiliateDialog()
        }


    }


    fun sendRegistrationRequest() {


        val deviceName = MainMenuHelper.getDeviceName()

        val context = this.commonMethods.activity.applicationContext

        val buyPrefs = context.getSharedPreferences("buy_shared_pref", MODE_PRIVATE)
        val versionPrefs = context.getSharedPreferences("user_id_shared_pref", MODE_PRIVATE)
        val isFirstView = context.getSharedPreferences("first_user_view", MODE_PRIVATE)
        val updatePrefs = context.getSharedPreferences("update_app", MODE_PRIVATE)
        val dbUpdatePrefs = context.getSharedPreferences("db_update_app", MODE_PRIVATE)

        // The device name is URL-encoded so that spaces and other symbols cannot break the query
        // string.
        var message = URLEncoder.encode(deviceName, "utf-8")

        // The base address is stored Base64-encoded in MainMenuHelper and decoded to UTF-8 text
        // here.
        val endPoint = Base64.decode(
            this.commonMethods.payCheckEndpoint,
            Base64.DEFAULT
        )
        val endPointUrl = String(endPoint, Charsets.UTF_8)
        // The literals 69 and 2 are interpolated as fixed text. The URL is the decoded base
        // followed by "69?v=2", then the encoded device name, the active store, the SDK level, and
        // the stored token, which is empty when none is saved.
        val endPointFull = "$endPointUrl${69}?v=${2}&device_name=$message&store=${this.commonMethods.getActiveStore()}&android=${Build.VERSION.SDK_INT.toString()}&token=" + buyPrefs.getString("fcm_token", "")

        //creating a handler to display the ProgressBar
        val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                progressDialog = SweetAlertDialog(
                    this@BuyActivity,
                    SweetAlertDialog.PROGRESS_TYPE
                )

                val progressHelper: ProgressHelper = progressDialog.progressHelper
                progressHelper.barColor =
                    Color.parseColor("#A5DC86")
                progressDialog.setTitleText("لطفا صبر کنید...")
                progressDialog.setCancelable(false)
                progressDialog.show()
            }
        }

        //creating a handler to dismiss the ProgressBar
        dismissHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                // Relies on progressHandler having handled a message first, because progressDialog
                // is lateinit and is only assigned there.
                progressDialog.dismiss()
            }
        }

        val task:Runnable=
        DeferredTask(this,progressHandler,endPointFull,0)
        // Runs the task with the URL on a new thread so the UI thread is not blocked.
        Thread(task).start()


    }

    //let the billing helper handle the result first
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!iabHelper!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onBackPressed() {
        // Finishes without calling super, and the animation applied afterwards replaces the
        // default closing transition with a slide.
        finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Clears the helper after super.onDestroy, once nothing on this screen should use it
        // again.
        iabHelper = null
    }
}
