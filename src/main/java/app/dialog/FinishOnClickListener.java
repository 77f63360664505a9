/*
 * Dialog button listener that finishes the StoreActivity it was built with. The mode chosen at
 * construction picks a switch branch. Modes 0 to 3 label the null check "$activity" and the rest
 * use "this$0", which only changes the label passed to NullCheckHelper.checkNotNull. The button
 * index passed to onClick is never read.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.mBZo.jar.ui.activity.StoreActivity;

import app.util.NullCheckHelper;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * The activity is held in a final field, so the listener keeps a reference to it for as long
     * as the dialog keeps the listener.
     */
    public final StoreActivity activity;

    public FinishOnClickListener(StoreActivity storeActivity, int mode) {
        this.mode = mode;
        this.activity = storeActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Every mode closes the activity.
        switch (this.mode) {
            case 0:
                Activity activity = this.activity;
                NullCheckHelper.checkNotNull(activity, "$activity");
                // finish() is called on the stored activity; the dialog itself is not dismissed in
                // this method.
                activity.finish();
                return;
            case 1:
                Activity activity2 = this.activity;
                NullCheckHelper.checkNotNull(activity2, "$activity");
                activity2.finish();
                return;
            case 2:
                Activity activity3 = this.activity;
                NullCheckHelper.checkNotNull(activity3, "$activity");
                activity3.finish();
                return;
            case 3:
                Activity activity4 = this.activity;
                NullCheckHelper.checkNotNull(activity4, "$activity");
                activity4.finish();
                return;
            case 4:
                Activity activity5 = this.activity;
                NullCheckHelper.checkNotNull(activity5, "this$0");
                activity5.finish();
                return;
            case 5:
                Activity activity6 = this.activity;
                NullCheckHelper.checkNotNull(activity6, "this$0");
                activity6.finish();
                return;
            // Any mode above 5 or below 0 lands here.
            default:
                Activity activity7 = this.activity;
                NullCheckHelper.checkNotNull(activity7, "this$0");
                activity7.finish();
                return;
        }
    }
}
