/*
 * Handles a failed network request by signalling the activity's dismiss handler and showing the
 * error text. It also closes a dialog and then opens the book screen.
 */
package app.listeners

import android.os.Handler
import cn.pedant.SweetAlert.SweetAlertDialog
import com.example.android.trivialdrivesample.util.IabHelper
import com.android.volley.Response
import com.android.volley.VolleyError
import dalderel.com.question.activities.BuyActivity

class BuyQueryListener(val activity: BuyActivity) : IabHelper.QueryInventoryFinishedListener, SweetAlertDialog.OnSweetClickListener, Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError) {

        (activity.dismissHandler as Handler).obtainMessage().sendToTarget()
        // The Volley error's string form is shown on screen as it is.
        activity.errorText.text = "error : $error"
    }


    override fun onClick(sweetAlertDialog: SweetAlertDialog) {

        sweetAlertDialog.dismissWithAnimation()
        activity.commonMethods.openBookActivity()

    }
}
