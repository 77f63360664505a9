/*
 * Builds a dialog around a new WebView, loads url in it, and hands any download the page starts to
 * DownloadHandler.
 */
package web;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.download.DownloadHandler;
import app.download.PageLoadClient;

/**
 * The web downloader: a dialog holding a WebView that loads url. When the page starts a download,
 * DownloadHandler takes it over.
 */
public final class CallbackHandler {
    public final Activity activity;
    public final WebView webView;
    public final AlertDialog dialog;

    public CallbackHandler(Activity activity, String url) {
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageLoadClient(webView));
        // The dialog is shown before the download listener is set because DownloadHandler receives
        // it; loadUrl comes last so the page client and the listener are both in place before the
        // page starts.
        dialog = new MaterialAlertDialogBuilder(activity).setView(webView).show();
        webView.setDownloadListener(new DownloadHandler(dialog, activity, this));
        webView.loadUrl(url);
    }
}
