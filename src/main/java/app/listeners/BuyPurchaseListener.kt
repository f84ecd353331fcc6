/*
 * Reacts to the end of an in-app purchase and to a JSON server reply by showing dialogs, saving a
 * status and opening other screens. A purchase that passes both checks saves status 1, submits the
 * main price and shows a success dialog whose confirm button is handled by BuyQueryListener. The
 * server reply is branched on its status field. All the state it touches lives on the BuyActivity
 * passed in.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.widget.Toast
import cn.pedant.SweetAlert.SweetAlertDialog
import com.example.android.trivialdrivesample.util.IabHelper
import com.example.android.trivialdrivesample.util.IabResult
import com.example.android.trivialdrivesample.util.Purchase
import com.android.volley.Response
import org.json.JSONException
import org.json.JSONObject
import dalderel.com.question.activities.BuyActivity

class BuyPurchaseListener(val activity: BuyActivity) : IabHelper.OnIabPurchaseFinishedListener, SweetAlertDialog.OnSweetClickListener, IabHelper.OnIabSetupFinishedListener, Response.Listener<JSONObject> {

    override fun a(iabResult: IabResult, purchase: Purchase?) {

        val dialog: SweetAlertDialog
        // Any nonzero iabResult.a counts as failure: the error is logged and an error dialog is
        // built, and no status is saved.
        if (iabResult.a != 0) {
            Log.e("BuyActivity", "failed to access bazaar $iabResult")
            dialog = SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
            dialog.setTitleText("\u062e\u0637\u0627") // Title Dialog
            dialog.setContentText("\u062e\u0637\u0627 \u062f\u0631 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u062f\u0631\u06af\u0627\u0647 \u067e\u0631\u062f\u0627\u062e\u062a \u0631\u062e \u062f\u0627\u062f!") // Message Dialog
        } else {
            // A purchase for an item other than activity.sku returns here, so no status is saved
            // and no dialog appears.
            if (purchase!!.b != activity.sku) {
                return
            }
            activity.userModel.saveStatus(1)
            activity.baseBuy.submitPrice(activity.userModel.getMainPrice())
            dialog = SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
            dialog.setTitleText("") // Title Dialog
            dialog.setContentText("\u062e\u0631\u06cc\u062f \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f.") // Message Dialog
            dialog.setConfirmText("\u0628\u0633\u06cc\u0627\u0631 \u062e\u0628")
            // Pressing confirm dismisses the dialog and opens the book screen through
            // BuyQueryListener.onClick.
            dialog.setConfirmClickListener(BuyQueryListener(activity))
        }
        dialog.show()
    }


    override fun onClick(sweetAlertDialog: SweetAlertDialog) {

        sweetAlertDialog.dismissWithAnimation()
        activity.commonMethods.openBookActivity()
    }


    override fun onResponse(response: JSONObject) {
        try {
            // The dismiss handler gets its message on every path, including the catch below when
            // status or message is missing. Status 1 saves status 1 and opens the book screen,
            // while a status of 0 or 2 opens the device URL built from userIdText in a browser.
            val status = response.getInt("status")
            val message = response.getString("message")
            (activity.dismissHandler as Handler).obtainMessage().sendToTarget()
            when (status) {
                -1 -> {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                }
                1 -> {
                    activity.userModel.saveStatus(1)
                    activity.commonMethods.openBookActivity()
                }
                else -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.commonMethods.buildDeviceUrl(activity.userIdText)))
                    activity.startActivity(intent)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            (activity.dismissHandler as Handler).obtainMessage().sendToTarget()
        }

    }
}
