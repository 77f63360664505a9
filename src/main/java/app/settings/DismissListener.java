/*
 * Hides the settings screen's progress bar, or finishes a download activity, when a dialog closes.
 * The mode field picks the branch and also fixes what target must be: a SettingsFragment for modes
 * 0 and 1, a DownloadActivity for any other mode. The settings toolbar gives a dialog the same
 * mode it gives that dialog's background fetch.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.mBZo.jar.ui.activity.DownloadActivity;

import databinding.SettingsBinding;

import app.util.NullCheckHelper;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;


    /**
     * @param mode 0 and 1 hide the settings fragment's progress bar, any other value finishes the download activity
     */

    public DismissListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) target;
                SettingsBinding binding = fragment.binding;
                NullCheckHelper.checkNotNull(binding);
                binding.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) target;
                SettingsBinding binding = fragment.binding;
                NullCheckHelper.checkNotNull(binding);
                binding.progressBar.setVisibility(View.INVISIBLE);
                return;
            }
            default: {
                // A target of any other type fails this cast with a ClassCastException, so the
                // mode and target passed to the constructor must agree.
                Activity activity = (DownloadActivity) target;
                activity.finish();
                return;
            }
        }
    }
}
