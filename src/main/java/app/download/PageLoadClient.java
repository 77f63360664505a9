package app.download;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The stored view is hidden while a link loads and shown again when a page finishes.
 */
public final class PageLoadClient extends WebViewClient {
    public final WebView webView;

    public PageLoadClient(final WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
        final WebView webView2 = this.webView;
        if (webView2 != null) {
            // 0 = View.VISIBLE
            webView2.setVisibility(0);
        }
    }

    /**
     * Returning true stops WebView's own loading. A null URL therefore loads nothing.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        if (s != null) {
            if (webView != null) {
                webView.loadUrl(s);
            }
            final WebView webView2 = this.webView;
            if (webView2 != null) {
                // 8 = View.GONE
                webView2.setVisibility(8);
            }
        }
        return true;
    }
}
