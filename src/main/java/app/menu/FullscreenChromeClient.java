/*
 * Lets a WebView show content full screen, such as video, by adding the view that WebView supplies
 * to container and hiding contentLayout, then undoing both when WebView asks to hide it.
 * customView is the state shared between the show and hide callbacks, and progressView, when
 * given, serves as the loading indicator.
 */
package app.menu;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FullscreenChromeClient extends WebChromeClient {

    public ViewGroup container;

    public ViewGroup contentLayout;

    public View customView;

    public View progressView;

    public LinearLayout.LayoutParams layoutParams;

    public FullscreenChromeClient(ConstraintLayout container, ConstraintLayout contentLayout, View progressView) {
        this.container = container;
        this.contentLayout = contentLayout;
        this.progressView = progressView;
        // The custom view fills the container in both directions.
        this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override // android.webkit.WebChromeClient
    public final View getVideoLoadingProgressView() {
        // A supplied progress view is made visible and returned; without one the default from
        // WebChromeClient is used.
        View view = this.progressView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            return this.progressView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        super.onHideCustomView();
        this.contentLayout.setVisibility(View.VISIBLE);
        // The stored view is removed and then cleared, so the next show starts from no custom
        // view.
        this.container.removeView(this.customView);
        this.customView = null;
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        this.customView = view;
        // The view fills the container with the match-parent layout params made in the
        // constructor.
        view.setLayoutParams(this.layoutParams);
        this.container.addView(view);
        // The content is hidden only while the custom view is shown, and restored in
        // onHideCustomView.
        this.contentLayout.setVisibility(View.GONE);
    }
}
