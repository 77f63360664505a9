/*
 * Handles a tap on the download button when there is a single download entry. For a direct entry
 * it passes the first URL straight to CallbackHandler. Otherwise it shows a detail dialog with the
 * first name, whose download button gets the whole URL list.
 */
package app.download;

import android.app.Activity;
import android.view.View;

import app.dialog.StoreActionClickListener;

import web.CallbackHandler;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import app.util.NullCheckHelper;

public final class DetailClickListener implements View.OnClickListener {
    public final boolean isLocalFile;
    public final Activity activity;
    public final List urls;
    public final List names;

    public DetailClickListener(boolean isLocalFile, Activity activity, List urls, List names) {
        this.isLocalFile = isLocalFile;
        this.activity = activity;
        this.urls = urls;
        this.names = names;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        NullCheckHelper.checkNotNullParameter(activity, "$activity");
        boolean local = isLocalFile;
        List list = urls;
        // Only index 0 of urls and names is read, so both lists must be non-empty;
        // GameDetailUpdater attaches this listener only when there is exactly one name.
        if (local) {
            new CallbackHandler(activity, (String) list.get(0));
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle("详情");
        builder.setMessage("\n" + names.get(0));
        builder.setPositiveButton("立即下载", new StoreActionClickListener(2, activity, list));
        builder.show();
    }
}
