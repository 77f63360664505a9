/*
 * Keeps every link inside the calling WebView and uses the stored view as a load indicator: it is
 * hidden when navigation starts and shown again when a page finishes.
 */
package app.download;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageLoadClient extends WebViewClient {
    public final WebView webView;

    public PageLoadClient(final WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        final WebView storedView = this.webView;
        if (storedView != null) {
            // 0 = View.VISIBLE
            storedView.setVisibility(0);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // A null URL loads nothing and leaves the stored view as it is, yet still returns true.
        if (url != null) {
            if (webView != null) {
                webView.loadUrl(url);
            }
            final WebView storedView = this.webView;
            if (storedView != null) {
                // 8 = View.GONE
                storedView.setVisibility(8);
            }
        }
        // True tells the WebView the app handled the URL, so only the loadUrl call above
        // navigates.
        return true;
    }
}
