/*
 * Shows a non-cancelable load-failure dialog for a share page, run as a Runnable. run null-checks
 * its six fields and then offers three choices. The user can retry with the same type, url and pwd
 * through RetryClickListener mode 0, exit through FinishOnClickListener, or open the details. The
 * details button hands all six values, including both ValueRef holders, to
 * FailureDetailClickListener, which builds the follow-up dialog from them.
 */
package app.dialog;

import com.mBZo.jar.ui.activity.StoreActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ref.ValueRef;
import app.util.NullCheckHelper;

public final class NetworkErrorDialog implements Runnable {
    public final StoreActivity activity;
    public final String type;
    public final String url;
    public final String pwd;
    public final ValueRef data;
    public final ValueRef finLink;

    public NetworkErrorDialog(
            StoreActivity activity, String type, String url, String pwd,
            ValueRef data, ValueRef finLink) {
        this.activity = activity;
        this.type = type;
        this.url = url;
        this.pwd = pwd;
        this.data = data;
        this.finLink = finLink;
    }

    @Override
    public final void run() {
        StoreActivity activity = this.activity;
        NullCheckHelper.checkNotNull(activity, "$activity");
        String type = this.type;
        NullCheckHelper.checkNotNull(type, "$type");
        String url = this.url;
        NullCheckHelper.checkNotNull(url, "$url");
        String pwd = this.pwd;
        NullCheckHelper.checkNotNull(pwd, "$pwd");
        ValueRef data = this.data;
        NullCheckHelper.checkNotNull(data, "$data");
        ValueRef finLink = this.finLink;
        NullCheckHelper.checkNotNull(finLink, "$finLink");

        MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(activity);
        // The user must pick a button, because back press and outside touch cannot dismiss the
        // dialog.
        alertBuilder.setCancelable(false);
        alertBuilder.setTitle("加载失败");
        alertBuilder.setMessage("您的网络可能存在问题！\n若多次重试均无效则不排除蓝奏云api变动的可能性。");

        alertBuilder.setPositiveButton("重试", new RetryClickListener(
                activity, type, url, pwd, 0));
        alertBuilder.setNegativeButton("退出", new FinishOnClickListener(
                activity, 2));

        // The ValueRef holders themselves are passed, not their values, so the details dialog
        // shows whatever they hold when that button is pressed.
        FailureDetailClickListener failureDetailClickListener = new FailureDetailClickListener(
                activity, type, url, pwd, data, finLink);

        // Neutral button shows the failure details
        alertBuilder.setNeutralButton("显示日志", failureDetailClickListener);
        alertBuilder.show();
    }
}
