/*
 * Four update steps share one Runnable with three untyped slots, and the casts in run decide which
 * types each caller must pass. Mode 4 parses the setup list and shows a multi-choice dialog whose
 * confirm button hands the ticked and required archives to DownloadConfirmListener. Mode 3
 * downloads on a worker thread, while modes 5 and 6 touch views and so run on the UI thread. Any
 * mode other than 3, 4 or 5 takes the donation branch.
 */
package app.tasks;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mBZo.jar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.archive.ArchiveDownloader;
import app.archive.DownloadConfirmListener;
import app.archive.MultiChoiceListener;
import app.archive.ProgressInterceptor;
import app.archive.UpdateController;
import app.imagecache.ConfigReader;
import app.ref.ValueRef;
import app.settings.SearchFragment;
import app.settings.SettingsFragment;
import app.settings.StatusUpdater;
import app.settings.UpdateFetcher;
import app.status.StatusSnapshot;
import app.util.NullCheckHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import text.StringUtils;

/**
 * The app's steps that run as one Runnable, picked by mode:
 * 3 (worker thread; activity, must links, controller) downloads each archive zip and appends its
 * list to 1.list, then writes the latest archive version into 0.list, reloads the search list
 * and refreshes the card;
 * 4 (UI thread; controller, snapshot, setup list text) asks which optional archives to add;
 * 5 (UI thread; controller, status text) shows the download progress;
 * 6 (UI thread; settings, dialog, response) puts the donation list into the dialog.
 */
public final class UpdateTaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int mode;

    public UpdateTaskRunnable(Object first, Object second, Object third, int mode) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 3:
                downloadArchives((Activity) first, (List) second, (UpdateController) third);
                return;
            case 4:
                chooseArchives((UpdateController) first, (StatusSnapshot) second, (String) third);
                return;
            case 5:
                ((UpdateController) first).ui.binding.statusText.setText((String) second);
                return;
            default:
                SettingsFragment settings = (SettingsFragment) first;
                AlertDialog dialog = (AlertDialog) second;
                try {
                    // body().string() consumes the response. If reading it fails, the same dialog
                    // is handed to UpdateFetcher mode 2.
                    dialog.setMessage(((Response) third).body().string());
                } catch (Exception e) {
                    new UpdateFetcher(settings, dialog, 2).run();
                }
        }
    }

    /**
     * Setup list: one archive a line, "name|path|1" for a required one and "name|path|0" for an
     * optional one; an archive's zip is /jarlist/Archive/raw/path.zip.
     */
    private static void chooseArchives(UpdateController controller, StatusSnapshot snapshot, String setup) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Object> paths = new ArrayList<>();
        // names, paths and selected stay index-aligned: dialog entry i shows names[i], has path
        // paths[i] and its ticked state in selected[i]. All entries start unticked.
        ArrayList<Object> selected = new ArrayList<>();
        ArrayList<Object> must = new ArrayList<>();
        // Example: "Base|base|1" adds a required link ending in /raw/base.zip, while
        // "Extra|extra|0" adds an unticked optional entry Extra with path extra. Any third field
        // other than exactly "1" counts as optional, and lines with fewer than three fields are
        // skipped.
        for (String line : setup.split("\n")) {
            String[] fields = line.trim().split("\\|");
            if (fields.length < 3) {
                continue;
            }
            if (fields[2].equals("1")) {
                must.add("https://repo.example/items?path=/jarlist/Archive/raw/" + fields[1] + ".zip");
            } else {
                names.add(fields[0]);
                paths.add(fields[1]);
                selected.add(false);
            }
        }
        // Not cancelable, so the dialog closes only through one of its two buttons. The items
        // array is built from names, so its order matches paths and selected.
        new MaterialAlertDialogBuilder(controller.activity)
                .setTitle("选择要下载的资源库")
                .setCancelable(false)
                .setMultiChoiceItems(names.toArray(new String[0]), null, new MultiChoiceListener(selected))
                .setPositiveButton("确定", new DownloadConfirmListener(controller.activity, selected, must, paths, controller))
                .setNegativeButton("取消", (dialog, which) -> {
                    // Cancel restores the status captured before the update and re-enables the
                    // update action.
                    controller.ui.showStatus(snapshot.text, snapshot.drawable);
                    controller.ui.setBusy(false);
                })
                .show();
    }

    /** A failed download leaves 0.list at "process", so the card reports the unexpected stop. */
    private static void downloadArchives(Activity activity, List must, UpdateController controller) {
        // lists is the folder of 0.list and 1.list, and directory receives the downloaded zips.
        String lists = activity.getFilesDir().getAbsolutePath() + "/appdata/java/list/";
        String directory = activity.getFilesDir().getAbsolutePath() + "/appdata/java/archive/";
        // One progress holder is shared by every ArchiveDownloader created in this run.
        ValueRef progress = new ValueRef();
        OkHttpClient base = new OkHttpClient();
        try {
            new File(directory).mkdirs();
            for (int index = 0; index < must.size(); index++) {
                String link = (String) must.get(index);
                // Example: a link ending in /raw/base.zip gives baseName base, saved as directory
                // + "base.zip".
                String baseName = StringUtils.substringBefore(StringUtils.substringAfterLast(link, "/"), ".zip");
                ArchiveDownloader downloader = new ArchiveDownloader(activity, index, must, progress, controller, directory, baseName, new File(lists + "1.list"));
                // Each archive gets its own progress listener; the clients share one connection pool.
                OkHttpClient client = base.newBuilder().addInterceptor(new ProgressInterceptor(downloader)).build();
                // Both the response and the sink close when the block ends, so the zip is complete
                // on disk before download() runs.
                try (Response response = client.newCall(new Request.Builder().url(link).build()).execute();
                     BufferedSink sink = Okio.buffer(Okio.sink(new File(directory + baseName + ".zip")))) {
                    sink.writeAll(response.body().source());
                }
                // ArchiveDownloader was given the 1.list file in its constructor, and runs only
                // after its zip has been written.
                downloader.download();
            }
            // Written only after every archive is done, so an exception anywhere in the loop
            // leaves 0.list as it was.
            NullCheckHelper.writeText(new File(lists + "0.list"), (String) ConfigReader.latestArchiveVersion.get());
            // The search fragment is found through the settings fragment's manager by container
            // id, and it rereads 1.list on the UI thread.
            activity.runOnUiThread(() -> ((SearchFragment) controller.ui.getParentFragmentManager().findFragmentById(R.id.searchContainer)).loadItems());
        } catch (Exception e) {
            // 0.list keeps "process"
        }
        // Reached on both success and failure, so the update action is re-enabled and the progress
        // bar hidden either way.
        activity.runOnUiThread(() -> controller.ui.setBusy(false));
        // Runs on this worker thread, like the mode 0 step in SettingsFragment, and reports
        // whatever 0.list now holds.
        new StatusUpdater(controller.ui, lists + "0.list", 0).run();
    }
}
