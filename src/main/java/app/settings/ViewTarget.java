/*
 * Each click on a fetching item opens a placeholder dialog, shows the progress bar and starts a
 * worker thread running UpdateFetcher. The dialog's DismissListener gets the same mode, so closing
 * the dialog hides the bar again.
 */
package app.settings;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mBZo.jar.R;

import app.archive.UpdateController;

/**
 * Pairs a view with the SettingsFragment that owns it.
 * It runs the settings toolbar's actions: update the archive, show the donation list or the changelog.
 */
public final class ViewTarget implements Toolbar.OnMenuItemClickListener {
    public final View view;
    public final SettingsFragment owner;

    public ViewTarget(View view, SettingsFragment owner) {
        this.view = view;
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.updateArchive) {
            new UpdateController(owner.requireActivity(), owner).startUpdate();
            return true;
        }
        // Any item other than updateArchive and donateList takes mode 1, which is the changelog
        // fetch.
        int mode = item.getItemId() == R.id.donateList ? 0 : 1;
        AlertDialog dialog = new MaterialAlertDialogBuilder(view.getContext())
                .setTitle(item.getTitle())
                .setMessage("加载中…")
                .setOnDismissListener(new DismissListener(mode, owner))
                .show();
        // The bar is shown before the thread starts, so a quick failure posted back can only hide
        // it afterwards and never be overtaken.
        owner.binding.progressBar.setVisibility(View.VISIBLE);
        new Thread(new UpdateFetcher(owner, dialog, mode)).start();
        return true;
    }
}
