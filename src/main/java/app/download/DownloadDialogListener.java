/*
 * Handles a press on a dialog button by acting on the stored URL according to mode: modes 0 and 1
 * pass it to NullCheckHelper.openUrl, while mode 2 and every other value treat it as a path and
 * start a new thread running StoreLoadTask with flag 1 or 3. DownloadHandler builds it with modes
 * 0 and 1.
 */
package app.download;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.NullCheckHelper;

public final class DownloadDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;
    public final int mode;

    public DownloadDialogListener(final Activity activity, final String url, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final int mode = this.mode;
        final String url = this.url;
        final Activity activity = this.activity;
        // Modes 0 and 1 run the same code; which is ignored, so every button using this listener
        // acts alike.
        switch (mode) {
            case 0: {
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                NullCheckHelper.checkNotNullParameter(url, "$url");
                NullCheckHelper.openUrl(activity, url);
                return;
            }
            case 1: {
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                NullCheckHelper.checkNotNullParameter(url, "$url");
                NullCheckHelper.openUrl(activity, url);
                return;
            }
            case 2: {
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                NullCheckHelper.checkNotNullParameter(url, "$path");
                // Each press starts its own thread, so the work runs off the UI thread and
                // repeated presses run the task more than once.
                new Thread(new StoreLoadTask(url, activity, 1)).start();
                return;
            }
            default:
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                NullCheckHelper.checkNotNullParameter(url, "$path");
                new Thread(new StoreLoadTask(url, activity, 3)).start();
                return;
        }
    }
}
