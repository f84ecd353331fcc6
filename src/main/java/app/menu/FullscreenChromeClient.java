package app.menu;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Shows WebView fullscreen content, such as video, by swapping it in for the normal content
 * layout.
 */
public final class FullscreenChromeClient extends WebChromeClient {

    public ViewGroup container;

    public ViewGroup contentLayout;

    public View customView;

    public View progressView;

    public LinearLayout.LayoutParams layoutParams;

    public FullscreenChromeClient(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, View view) {
        this.container = constraintLayout;
        this.contentLayout = constraintLayout2;
        this.progressView = view;
        // -1 is MATCH_PARENT in both directions, so the custom view fills the container.
        this.layoutParams = new LinearLayout.LayoutParams(-1, -1);
    }

    @Override // android.webkit.WebChromeClient
    public final View getVideoLoadingProgressView() {
        // Uses the given progress view when there is one, and otherwise the platform default.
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
        // The stored reference is what lets the view be removed here, and it is cleared after
        // removal.
        this.container.removeView(this.customView);
        this.customView = null;
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        this.customView = view;
        view.setLayoutParams(this.layoutParams);
        this.container.addView(view);
        // The content is hidden (8 is GONE) only while the custom view is shown, and restored in
        // onHideCustomView.
        this.contentLayout.setVisibility(View.GONE);
    }
}
