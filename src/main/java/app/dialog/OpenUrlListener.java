/*
 * Dialog click listener that opens url in the held activity through NullCheckHelper.openUrl.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.util.NullCheckHelper;

/**
 * Dialog button that opens url in the browser.
 */
public final class OpenUrlListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;
    public final String url;

    public OpenUrlListener(int mode, Activity activity, String url) {
        this.mode = mode;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither dialog nor which is consulted, so any button wired to this listener opens the
        // same url.
        NullCheckHelper.openUrl(activity, url);
    }
}
