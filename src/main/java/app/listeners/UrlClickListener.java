package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UrlClickListener implements View.OnClickListener {
    public final int kind;
    public final String url;
    public final Context context;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                String str = this.url;
                Context context2 = this.context;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context2.startActivity(intent);
                return;
            default:
                String str2 = this.url;
                Context context3 = this.context;
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(str2));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context3.startActivity(intent2);
                return;
        }
    }

    public UrlClickListener(int i, Context context2, String str) {
        this.kind = i;
        this.url = str;
        this.context = context2;
    }
}
