/*
 * Opens url with an ACTION_VIEW intent when the view is clicked; both kind branches build the same
 * intent.
 */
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
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
                // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
                // Context ApiResponseHandler passes for the banner.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                return;
            default:
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent2);
                return;
        }
    }

    /**
     * Note that the argument order here is kind, then context, then url.
     */
    public UrlClickListener(int kind, Context context, String url) {
        this.kind = kind;
        this.url = url;
        this.context = context;
    }
}
