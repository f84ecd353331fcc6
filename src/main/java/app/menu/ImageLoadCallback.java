/*
 * Turns a Volley network response holding JSON with image and url fields into a banner. The image
 * is loaded into bannerView with Glide, and when url is not empty a click on the banner opens it
 * through UrlClickListener. placeholderView, which may be null, is hidden once a banner image is
 * shown.
 */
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

public final class ImageLoadCallback implements Response.Listener {

    public final ImageView placeholderView;

    public final ImageView bannerView;

    public final Context context;

    public ImageLoadCallback(ImageView placeholderView, ImageView bannerView, Context context) {
        this.placeholderView = placeholderView;
        this.bannerView = bannerView;
        this.context = context;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        NetworkResponse networkResponse = (NetworkResponse) obj;
        byte[] data = networkResponse.data;
        // The body is decoded as UTF-8 whatever the response headers say.
        String body = new String(data, StandardCharsets.UTF_8);
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(body);
        } catch (JSONException e) {
            // A malformed response, such as an error page, is only logged and no view changes.
            e.printStackTrace();
            return;
        }
        try {
            // Both keys are read before any view changes, so a missing image or url throws
            // JSONException, which is caught below, and nothing is shown.
            String image = jSONObject.getString("image");
            String url = jSONObject.getString("url");
            // An empty image hides the banner and never shows the placeholder's replacement.
            if ("".equals(image)) {
                this.bannerView.setVisibility(View.GONE);
                return;
            }
            if (this.placeholderView != null) {
                this.placeholderView.setVisibility(View.GONE);
            }
            this.bannerView.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(image).into(this.bannerView);
            // With an empty url the banner stays visible but gets no click listener.
            if ("".equals(url)) {
                return;
            }
            this.bannerView.setOnClickListener(new UrlClickListener(1, this.context, url));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
