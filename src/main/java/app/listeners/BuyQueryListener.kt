package app.listeners

import android.os.Handler
import cn.pedant.SweetAlert.SweetAlertDialog
import com.example.android.trivialdrivesample.util.IabHelper
import k1.p_2
import k1.s_2
import dalderel.com.question.activities.BuyActivity

class BuyQueryListener(val activity: BuyActivity) : IabHelper.QueryInventoryFinishedListener, SweetAlertDialog.OnSweetClickListener, p_2.a_2 {

    override fun a(error: s_2) {

        (activity.dismissHandler as Handler).obtainMessage().sendToTarget()
        activity.txtError.text = "error : $error"
    }


    override fun d(sweetAlertDialog: SweetAlertDialog) {

        sweetAlertDialog.c(false)
        activity.commonMethods.openBookActivity()

    }
}
