/*
 * Handles a tap on the download button when there are several entries. It shows a list dialog
 * whose labels come from the ValueRef prepared by GameDetailUpdater. A tap on a label goes to a
 * DownloadChoiceListener, which holds the raw URL, size and name lists.
 */
package app.download;

import android.app.Activity;
import android.view.View;

import app.ref.ValueRef;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Collection;
import java.util.List;

import app.util.NullCheckHelper;

public final class DownloadListClickListener implements View.OnClickListener {
    public final Activity activity;
    public final ValueRef downloadNameList;
    public final boolean isLocalFile;
    public final List urls;
    public final List sizes;
    public final List names;

    public DownloadListClickListener(Activity activity, ValueRef downloadNameList, boolean isLocalFile, List urls, List sizes, List names) {
        this.activity = activity;
        this.downloadNameList = downloadNameList;
        this.isLocalFile = isLocalFile;
        this.urls = urls;
        this.sizes = sizes;
        this.names = names;
    }

    @Override
    public final void onClick(View view) {
        boolean local = isLocalFile;
        List urlList = urls;
        List sizeList = sizes;
        List nameList = names;
        Activity activity = this.activity;
        NullCheckHelper.checkNotNullParameter(activity, "$activity");
        ValueRef shownNames = downloadNameList;
        NullCheckHelper.checkNotNullParameter(shownNames, "$linkDialogShowNameList");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle("下载列表");
        // The ValueRef must hold a Collection of Strings, or the cast and toArray fail; the labels
        // are display text only, so a tapped position maps back to urls and names purely by index.
        builder.setItems((CharSequence[]) ((Collection) shownNames.value).toArray(new String[0]),
                new DownloadChoiceListener(local, activity, urlList, sizeList, nameList));
        builder.show();
    }
}
