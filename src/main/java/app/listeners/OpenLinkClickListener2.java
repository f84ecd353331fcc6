/*
 * Dismisses the SweetAlert dialog with its animation, then lets MainActivity open link through an
 * ACTION_VIEW intent.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;

public final class OpenLinkClickListener2 implements SweetAlertDialog.OnSweetClickListener {
    public final String link;
    public final MainActivity activity;

    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        Intrinsics.checkNotNullParameter(this.link, "$link");
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(sweetAlertDialog, "sDialog");
        sweetAlertDialog.dismissWithAnimation();
        // Uri.parse does not validate link. If no installed app handles the intent, startActivity
        // throws ActivityNotFoundException.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.link)));
    }

    public OpenLinkClickListener2(String link, MainActivity activity) {
        this.link = link;
        this.activity = activity;
    }
}
