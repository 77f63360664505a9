package app.dialog;

import android.content.DialogInterface;

import com.mBZo.jar.ui.activity.StoreActivity;

import app.util.NullCheckHelper;
import app.ui.ActivityUtils;

/**
 * Button listener that passes the stored type, url and pwd to ActivityUtils.openSharePage. mode records
 * which dialog created it: 0 comes from NetworkErrorDialog and 1 from FailureDetailClickListener.
 */
public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final StoreActivity activity;
    public final String type;
    public final String url;
    public final String pwd;

    public RetryClickListener(StoreActivity activity, String type, String url, String pwd, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.type = type;
        this.url = url;
        this.pwd = pwd;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every mode, including the default branch, runs the same checks and the same openSharePage
        // call. The value of mode does not change the outcome. dialog and which are not read.
        switch (this.mode) {
            case 0: {
                StoreActivity activity = this.activity;
                NullCheckHelper.checkNotNull(activity, "$activity");
                String type = this.type;
                NullCheckHelper.checkNotNull(type, "$type");
                String url = this.url;
                NullCheckHelper.checkNotNull(url, "$url");
                String pwd = this.pwd;
                NullCheckHelper.checkNotNull(pwd, "$pwd");
                ActivityUtils.openSharePage(activity, type, url, pwd);
                break;
            }
            default: {
                StoreActivity activity = this.activity;
                NullCheckHelper.checkNotNull(activity, "$activity");
                String type = this.type;
                NullCheckHelper.checkNotNull(type, "$type");
                String url = this.url;
                NullCheckHelper.checkNotNull(url, "$url");
                String pwd = this.pwd;
                NullCheckHelper.checkNotNull(pwd, "$pwd");
                ActivityUtils.openSharePage(activity, type, url, pwd);
                break;
            }
        }
    }
}
