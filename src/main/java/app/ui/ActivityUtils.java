/*
 * Helpers for the game detail screen. updateActivity looks up the screen's views by id and posts
 * one GameDetailUpdater to the UI thread, so it can be called from a worker. openSharePage fetches
 * a share page on its own thread and keeps the page text and final address in two ValueRefs. If
 * the fetch fails, the error dialog can then show what was read before the failure.
 */
package app.ui;

import android.app.Activity;

import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.StoreActivity;

import java.util.List;

import app.dialog.NetworkErrorDialog;
import app.download.GameDetailUpdater;
import app.ref.ValueRef;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import web.CallbackHandler;

/**
 * Shared steps of the game detail screen.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Fills the StoreActivity's views: description, icon, screenshots and the download button; a
     * null argument leaves its view as it is. showProgress keeps the loading bar on screen.
     */
    public static void updateActivity(Activity activity, String iconUrl, List images, List links, List names, List sizes, String description, boolean showProgress) {
        activity.runOnUiThread(new GameDetailUpdater(description, activity.findViewById(R.id.storeDescription), iconUrl,
                activity.findViewById(R.id.storeIcon), activity, images, activity.findViewById(R.id.storeScreenshots), names, links,
                activity.findViewById(R.id.storeDownload), sizes, showProgress, activity.findViewById(R.id.storeProgress), false));
    }

    /**
     * Fetches a share page on a worker thread, posting pwd when it is not empty. For type
     * "web2download" the page's final address opens in the web downloader. A failure shows
     * NetworkErrorDialog with the page text (data) and the final address (finLink) read so far.
     */
    public static void openSharePage(StoreActivity activity, String type, String url, String pwd) {
        new Thread(() -> {
            ValueRef data = new ValueRef();
            ValueRef finLink = new ValueRef();
            // Both start as empty strings, so the error dialog receives text even when the request
            // fails before any response arrives.
            data.value = "";
            finLink.value = "";
            try {
                Request.Builder request = new Request.Builder().url(url);
                // An empty pwd sends a GET, and any other value sends a form POST with field pwd.
                // A null pwd throws here and ends in the error dialog.
                if (!pwd.isEmpty()) {
                    request.post(new FormBody.Builder().add("pwd", pwd).build());
                }
                try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                    // Read before the status check, so a redirect's final address and an error
                    // page's body reach the dialog even when the status fails.
                    finLink.value = response.request().url().toString();
                    data.value = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                }
                // Only type web2download acts on success; for any other type the thread ends
                // without further action.
                if (type.equals("web2download")) {
                    activity.runOnUiThread(() -> new CallbackHandler(activity, (String) finLink.value));
                }
            } catch (Exception e) {
                activity.runOnUiThread(new NetworkErrorDialog(activity, type, url, pwd, data, finLink));
            }
        }).start();
    }
}
