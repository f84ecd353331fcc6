package app.listeners;

import android.content.Context;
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
        String str = this.link;
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(str, "$link");
        Intrinsics.checkNotNullParameter(context, "this$0");
        Intrinsics.checkNotNullParameter(sweetAlertDialog, "sDialog");
        sweetAlertDialog.dismissWithAnimation();
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }

    public OpenLinkClickListener2(String str, MainActivity activity) {
        this.link = str;
        this.activity = activity;
    }
}
