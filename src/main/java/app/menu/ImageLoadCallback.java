package app.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.bumptech.glide.Glide;

import java.nio.charset.StandardCharsets;

import app.listeners.UrlClickListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a banner from a JSON response that has "image" and "url" fields.
 */
public final class ImageLoadCallback implements Response.Listener {

    public final ImageView placeholderView;

    public final ImageView bannerView;

    public final Context context;

    public ImageLoadCallback(ImageView imageView, ImageView imageView2, Context context) {
        this.placeholderView = imageView;
        this.bannerView = imageView2;
        this.context = context;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        ImageView imageView = this.placeholderView;
        ImageView imageView2 = this.bannerView;
        Context context = this.context;
        NetworkResponse networkResponse = (NetworkResponse) obj;
        byte[] data = networkResponse.data;
        String str = new String(data, StandardCharsets.UTF_8);
        JSONObject jSONObject;
        try {
            // The body is decoded as UTF-8 before parsing.
            jSONObject = new JSONObject(str);
        } catch (JSONException e) {
            // A malformed response, such as an error page, is only logged and no view changes.
            e.printStackTrace();
            return;
        }
        try {
            // If either field is absent, the JSONException below is only logged and no view
            // changes.
            String string = jSONObject.getString("image");
            String string2 = jSONObject.getString("url");
            // An empty image hides the banner (8 is GONE) and never shows the placeholder's
            // replacement.
            if ("".equals(string)) {
                imageView2.setVisibility(View.GONE);
                return;
            }
            // The placeholder is optional and may be null.
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            imageView2.setVisibility(View.VISIBLE);
            Glide.with(context).load(string).into(imageView2);
            // The banner only becomes clickable when a non-empty url is given.
            if ("".equals(string2)) {
                return;
            }
            imageView2.setOnClickListener(new UrlClickListener(1, context, string2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
