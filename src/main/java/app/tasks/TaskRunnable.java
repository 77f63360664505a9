/*
 * Two steps of the archive update share one Runnable, chosen by mode. Mode 4 wraps the snapshot in
 * ArchiveDownloadArgs and calls controller.loadSetup on the calling thread. Every other mode reads
 * arg as ArchiveDownloadArgs and posts the error handling to the UI thread: the card is restored,
 * the busy state ends, and FinishOrLaunchClickListener mode 2 offers a retry.
 */
package app.tasks;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.archive.ArchiveDownloadArgs;
import app.archive.UpdateController;
import app.dialog.FinishOrLaunchClickListener;
import app.settings.SettingsFragment;
import app.status.StatusSnapshot;

/**
 * Steps of the archive update. Mode 4 loads the setup list (off the UI thread, arg is the
 * StatusSnapshot); mode 5 reports a failed load (arg is the ArchiveDownloadArgs): the snapshot's
 * status comes back, the busy state ends and an error dialog offers a retry.
 */
public final class TaskRunnable implements Runnable {
    public final UpdateController controller;
    public final int mode;
    public final Object arg;

    public TaskRunnable(UpdateController controller, int mode, Object arg) {
        this.controller = controller;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (mode == 4) {
            controller.loadSetup(new ArchiveDownloadArgs(controller, (StatusSnapshot) arg));
            return;
        }
        // Every mode other than 4 reaches this point, so arg must be an ArchiveDownloadArgs or the
        // cast throws.
        StatusSnapshot snapshot = ((ArchiveDownloadArgs) arg).snapshot;
        SettingsFragment settings = controller.ui;
        controller.activity.runOnUiThread(() -> {
            settings.showStatus(snapshot.text, snapshot.drawable);
            settings.setBusy(false);
            new MaterialAlertDialogBuilder(controller.activity)
                    .setTitle("错误")
                    .setMessage("网络连接失败")
                    .setPositiveButton("重试", new FinishOrLaunchClickListener(2, settings))
                    .setNegativeButton("取消", null)
                    .show();
        });
    }
}
