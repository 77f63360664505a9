/*
 * Click listener that starts DownloadActivity with fileName and url as extras. The transfer, the
 * target file and the result dialog all belong to that activity, so this class only hands the
 * values over.
 */
package app.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mBZo.jar.ui.activity.DownloadActivity;

/**
 * The "开始下载" button: hands the file to the built-in downloader.
 */
public final class DownloadStartListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String fileName;
    public final String url;
    public final int mode;

    public DownloadStartListener(Activity activity, String fileName, String url, int mode) {
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keys are DownloadActivity's own constants, so the sender and the reader always use
        // the same names.
        activity.startActivity(new Intent(activity, DownloadActivity.class)
                .putExtra(DownloadActivity.EXTRA_FILE_NAME, fileName)
                .putExtra(DownloadActivity.EXTRA_URL, url));
    }
}
