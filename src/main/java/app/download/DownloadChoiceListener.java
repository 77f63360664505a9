/*
 * Handles a tap on an item in the multi-entry download list, using the tapped position to pick the
 * matching URL, name and size. Direct entries open the URL at once. Other entries show a detail
 * dialog whose download button holds a DownloadActionListener bound to the same position.
 */
package app.download;

import android.app.Activity;
import android.content.DialogInterface;

import web.CallbackHandler;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import app.util.NullCheckHelper;

public final class DownloadChoiceListener implements DialogInterface.OnClickListener {
    public final boolean isLocalFile;
    public final Activity activity;
    public final List urls;
    public final List sizes;
    public final List names;

    public DownloadChoiceListener(boolean isLocalFile, Activity activity, List urls, List sizes, List names) {
        this.isLocalFile = isLocalFile;
        this.activity = activity;
        this.urls = urls;
        this.sizes = sizes;
        this.names = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Activity activity = this.activity;
        NullCheckHelper.checkNotNullParameter(activity, "$activity");
        // which is the list position, so urls, names and sizes must be index-aligned with the
        // labels shown by DownloadListClickListener.
        if (isLocalFile) {
            new CallbackHandler(activity, (String) urls.get(which));
        } else {
            // A null or empty sizes list selects the name-only message; otherwise sizes.get(which)
            // is read, so a non-empty sizes list shorter than names throws for the later
            // positions.
            boolean noSizes = !(sizes != null && !sizes.isEmpty());
            if (!noSizes) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle("详情");
                builder.setMessage("\n" + names.get(which) + "\n大小：" + sizes.get(which));
                builder.setPositiveButton("立即下载", new DownloadActionListener(activity, urls, which, 0));
                builder.show();
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle("详情");
                builder.setMessage("\n" + names.get(which));
                builder.setPositiveButton("立即下载", new DownloadActionListener(activity, urls, which, 1));
                builder.show();
            }
        }
    }
}
