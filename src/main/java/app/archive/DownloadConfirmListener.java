/*
 * Handles the confirm button of the archive selection dialog. It prepares two list files under the
 * app's files directory, writing "process" into 0.list and emptying 1.list. It then turns each
 * checked choice into a download URL added to the must list. Finally it marks the settings screen
 * busy with a progress indicator and status line, and starts a background thread that receives
 * that list.
 */
package app.archive;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import app.tasks.UpdateTaskRunnable;

import com.mBZo.jar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import databinding.SettingsBinding;
import app.settings.SettingsFragment;
import text.StringUtils;
import app.util.NullCheckHelper;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    /**
     * Checked flags, indexed in step with paths; each true flag selects the path at the same
     * index.
     */
    public final List selected;
    /**
     * Receives the URLs to fetch; entries are appended, so anything already present is kept.
     */
    public final List must;
    public final List paths;
    public final UpdateController controller;

    public DownloadConfirmListener(Activity activity, ArrayList selected, ArrayList must, ArrayList paths, UpdateController controller) {
        this.activity = activity;
        this.selected = selected;
        this.must = must;
        this.paths = paths;
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NullCheckHelper.checkParameter(activity, "$activity");
        NullCheckHelper.checkParameter(selected, "$select");
        NullCheckHelper.checkParameter(must, "$must");
        NullCheckHelper.checkParameter(paths, "$path");
        NullCheckHelper.checkParameter(controller, "this$0");
        StringBuilder path0 = new StringBuilder();
        path0.append(activity.getFilesDir().getAbsolutePath());
        path0.append("/appdata/java/list/0.list");
        // Creates the "list" directory and any missing parents before the file inside it is
        // written.
        if (!new File(StringUtils.substringBeforeLast(path0.toString(), "/")).exists()) {
            new File(StringUtils.substringBeforeLast(path0.toString(), "/")).mkdirs();
        }
        // The path ends in "0.list", so this branch always runs and creates the file empty if it
        // is absent.
        if (!StringUtils.endsWith(path0.toString(), "/", false)) {
            File file = new File(path0.toString());
            if (!file.exists()) {
                NullCheckHelper.writeText(new File(path0.toString()), "");
            }
        }
        // Whatever 0.list held before is replaced by the text "process".
        NullCheckHelper.writeText(new File(path0.toString()), "process");
        StringBuilder path1 = new StringBuilder();
        path1.append(activity.getFilesDir().getAbsolutePath());
        path1.append("/appdata/java/list/1.list");
        if (!new File(StringUtils.substringBeforeLast(path1.toString(), "/")).exists()) {
            new File(StringUtils.substringBeforeLast(path1.toString(), "/")).mkdirs();
        }
        if (!StringUtils.endsWith(path1.toString(), "/", false)) {
            File file = new File(path1.toString());
            if (!file.exists()) {
                NullCheckHelper.writeText(new File(path1.toString()), "");
            }
        }
        // 1.list is left empty at this point, whether or not it existed before.
        NullCheckHelper.writeText(new File(path1.toString()), "");
        int count = selected.size();
        int index = 0;
        // paths must have at least as many items as selected. For example, selected [true, false,
        // true] with paths [a, b, c] adds the URLs for a and c.
        while (index < count) {
            // The element is unboxed, so a null entry in selected would throw a
            // NullPointerException.
            if ((Boolean) selected.get(index)) {
                must.add("https://repo.example/items?path=/jarlist/Archive/raw/" + paths.get(index) + ".zip");
            }
            index++;
        }
        SettingsFragment settings = controller.ui;
        settings.setBusy(true);
        SettingsBinding binding = settings.binding;
        // The binding exists only while the fragment's view does, so it is checked before the
        // progress indicator is shown.
        NullCheckHelper.checkNotNull(binding);
        binding.progressIndicator.setVisibility(View.VISIBLE);
        String status = activity.getString(R.string.updateNewArchive);
        Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_baseline_query_builder_24);
        settings.showStatus(status, icon);
        // The network work runs on its own thread so the dialog's UI-thread callback returns at
        // once.
        Thread thread = new Thread(new UpdateTaskRunnable(activity, must, controller, 3));
        thread.start();
    }
}
