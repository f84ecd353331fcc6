package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

import k6.Intrinsics;

import dalderel.com.question.activities.MainActivity;

public final class OpenLinkClickListener2 implements SweetAlertDialog.OnSweetClickListener {
    public final String link;
    public final MainActivity activity;

    @Override
    public final void d(SweetAlertDialog sweetAlertDialog) {
        String str = this.link;
        Context context = this.activity;
        int i = MainActivity.defaultValue;
        Intrinsics.e(str, "$link");
        Intrinsics.e(context, "this$0");
        Intrinsics.e(sweetAlertDialog, "sDialog");
        sweetAlertDialog.c(false);
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }

    public OpenLinkClickListener2(String str, MainActivity activity) {
        this.link = str;
        this.activity = activity;
    }
}
