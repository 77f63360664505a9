/*
 * Shows a non-cancelable dialog of failure details when a button of the earlier error dialog is
 * pressed. onClick puts the current contents of the two ValueRef holders into the message. It then
 * wires three buttons: a retry that passes type, url and pwd on to RetryClickListener, an exit
 * through FinishOnClickListener, and an OpenUrlListener that gets the url.
 */
package app.dialog;

import android.content.DialogInterface;

import com.mBZo.jar.ui.activity.StoreActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ref.ValueRef;
import app.util.NullCheckHelper;

public final class FailureDetailClickListener implements DialogInterface.OnClickListener {
    public final StoreActivity activity;
    public final ValueRef data;
    public final ValueRef finLink;
    public final String type;
    public final String url;
    public final String pwd;

    public FailureDetailClickListener(
            StoreActivity activity, String type, String url, String pwd, ValueRef data,
            ValueRef finLink) {
        this.activity = activity;
        this.data = data;
        this.finLink = finLink;
        this.type = type;
        this.url = url;
        this.pwd = pwd;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each captured field is checked with NullCheckHelper before the dialog is built. The
        // dialog and which arguments are not read.
        StoreActivity activity = this.activity;
        NullCheckHelper.checkNotNull(activity, "$activity");
        ValueRef data = this.data;
        NullCheckHelper.checkNotNull(data, "$data");
        ValueRef finLink = this.finLink;
        NullCheckHelper.checkNotNull(finLink, "$finLink");
        String type = this.type;
        NullCheckHelper.checkNotNull(type, "$type");
        String url = this.url;
        NullCheckHelper.checkNotNull(url, "$url");
        String pwd = this.pwd;
        NullCheckHelper.checkNotNull(pwd, "$pwd");
        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(activity);
        // Back press and outside touch cannot dismiss it, so the dialog closes only through one of
        // its three buttons.
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle("失败详情");
        // The refs are read at click time, so values written to them after this listener was built
        // still show. With data.value x and finLink.value y, the message reads auto:x, a line
        // break, finLink:, a line break, then y.
        alertBuilder.setMessage("auto:" + data.value + "\n" + "finLink:\n" + finLink.value);
        // Mode 1 marks a retry from this details dialog. It reaches the same openSharePage call as mode
        // 0.
        alertBuilder.setPositiveButton("仍然重试", new RetryClickListener(
                activity, type, url, pwd, 1));
        alertBuilder.setNegativeButton("退出", new FinishOnClickListener(
                activity, 3));
        OpenUrlListener openUrlListener = new OpenUrlListener(
                1, activity, url);
        // Neutral button opens the original page
        alertBuilder.setNeutralButton("原始网页", openUrlListener);

        alertBuilder.show();
    }
}
