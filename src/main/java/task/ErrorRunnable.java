/*
 * A Runnable that shows a long toast when run; mode picks between two fixed messages, and only the
 * exact value 1 selects the first one.
 */
package task;

import android.app.Activity;
import android.widget.Toast;

/**
 * Tells the user that a share link could not be resolved (mode 1) or that the network failed (any
 * other mode).
 */
public final class ErrorRunnable implements Runnable {
    public final Activity activity;
    public final int mode;

    public ErrorRunnable(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        Toast.makeText(activity, mode == 1 ? "链接解析失败" : "网络连接失败", Toast.LENGTH_LONG).show();
    }
}
