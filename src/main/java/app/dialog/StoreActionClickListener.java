/*
 * Dialog button listener with three actions chosen by mode. Mode 0 starts a StoreLoadTask for a
 * path on a new thread. Mode 1 opens a URL through NullCheckHelper.openUrl and then finishes the
 * activity. Any other mode builds a CallbackHandler from the first element of a list. The type of
 * argument follows the mode: a String for 0 and 1, a List for the rest.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.mBZo.jar.ui.activity.StoreActivity;

import app.download.StoreLoadTask;
import app.util.NullCheckHelper;

import java.util.List;

import web.CallbackHandler;

public final class StoreActionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object argument;
    public final Activity activity;

    public StoreActionClickListener(int mode, Activity activity, Object argument) {
        this.mode = mode;
        this.activity = activity;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 need the activity to be a StoreActivity, or the cast throws
                // ClassCastException.
                StoreActivity activity = (StoreActivity) this.activity;
                String path = (String) this.argument;
                NullCheckHelper.checkNotNull(activity, "$activity");
                NullCheckHelper.checkNotNull(path, "$path");
                // The task runs on its own thread, so onClick returns at once and the load does
                // not block the main thread.
                new Thread(new StoreLoadTask(path, activity, 0)).start();
                return;
            case 1:
                Activity activity2 = (StoreActivity) this.activity;
                String url = (String) this.argument;
                NullCheckHelper.checkNotNull(activity2, "$activity");
                NullCheckHelper.checkNotNull(url, "$url");
                NullCheckHelper.openUrl(activity2, url);
                // finish runs only after openUrl returns normally.
                activity2.finish();
                return;
            default:
                Activity activity3 = this.activity;
                List list = (List) this.argument;
                NullCheckHelper.checkNotNull(activity3, "$activity");
                // list.get(0) throws IndexOutOfBoundsException on an empty list. The new handler
                // is not stored, so any work it does comes from its constructor.
                new CallbackHandler(activity3, (String) list.get(0));
                return;
        }
    }
}
