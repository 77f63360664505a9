/*
 * Runs on the UI thread. It appends text to the string accumulated in shown, shows the result in
 * the dialog and hides the settings spinner.
 */
package changelog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ref.ValueRef;
import app.settings.SettingsFragment;

/**
 * Runs on the UI thread: shows the changelog text in the dialog and hides the loading bar.
 */
public final class ChangelogRunnable implements Runnable {
    public final SettingsFragment owner;
    public final String text;
    public final ValueRef shown;
    public final AlertDialog dialog;

    public ChangelogRunnable(SettingsFragment owner, String text, ValueRef shown, AlertDialog dialog) {
        this.owner = owner;
        this.text = text;
        this.shown = shown;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // String concatenation turns a null shown.value into the text "null", so shown must hold a
        // string before the first run.
        shown.value = shown.value + text;
        dialog.setMessage((String) shown.value);
        owner.binding.progressBar.setVisibility(View.INVISIBLE);
    }
}
