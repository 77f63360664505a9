/*
 * Dialog button listener whose target type depends on mode. For 0 and 1 the target is an Activity
 * that gets finished. For any other mode it is a SettingsFragment, from which an UpdateController
 * is built and started. The target is held as Object and cast inside onClick, so a mismatched
 * target fails with ClassCastException only when the button is pressed.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.archive.UpdateController;

import app.settings.SettingsFragment;

import app.util.NullCheckHelper;

public final class FinishOrLaunchClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public FinishOrLaunchClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                Activity activity = (Activity) this.target;
                NullCheckHelper.checkNotNull(activity, "$activity");
                activity.finish();
                return;
            case 1:
                Activity activity2 = (Activity) this.target;
                NullCheckHelper.checkNotNull(activity2, "$activity");
                activity2.finish();
                return;
            default:
                // The fragment is passed to the controller both as the second argument and,
                // through requireActivity, as the source of the first.
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                NullCheckHelper.checkNotNull(settingsFragment, "this$0");
                // requireActivity throws IllegalStateException if the fragment is not attached when
                // the button is pressed.
                new UpdateController(settingsFragment.requireActivity(), settingsFragment).startUpdate();
                return;
        }
    }
}
