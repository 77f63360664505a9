/*
 * Positive-button handler for a download detail dialog: it passes the URL at the stored index to
 * CallbackHandler and ignores the button index the dialog reports.
 */
package app.download;

import android.app.Activity;
import android.content.DialogInterface;

import web.CallbackHandler;

import java.util.List;

import app.util.NullCheckHelper;

public final class DownloadActionListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final Activity activity;
    public final List urls;
    public final int index;

    public DownloadActionListener(Activity activity, List urls, int index, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int index = this.index;
        List list = urls;
        Activity activity = this.activity;
        // DownloadChoiceListener passes variant 0 when a size line was shown and 1 when it was
        // not; both branches do the same thing, so the variant does not change the result.
        switch (variant) {
            case 0:
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                new CallbackHandler(activity, (String) list.get(index));
                return;
            default:
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                new CallbackHandler(activity, (String) list.get(index));
                return;
        }
    }
}
