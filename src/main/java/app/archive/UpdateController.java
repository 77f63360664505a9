/*
 * Drives the archive update from the settings screen. startUpdate runs on the UI thread: it saves
 * the current status text and icon, shows a busy "updating" status, and starts a worker thread.
 * loadSetup runs on a worker thread: it fetches the setup text with a blocking OkHttp call. On
 * success it posts the text and saved snapshot back to the UI thread. On any exception it starts
 * another worker with the same arguments.
 */
package app.archive;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.mBZo.jar.R;

import databinding.SettingsBinding;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.settings.SettingsFragment;
import app.status.StatusSnapshot;
import app.tasks.TaskRunnable;
import app.tasks.UpdateTaskRunnable;
import app.util.NullCheckHelper;

public final class UpdateController {
    public final Activity activity;
    public final SettingsFragment ui;

    public UpdateController(FragmentActivity activity, SettingsFragment ui) {
        this.activity = activity;
        this.ui = ui;
    }

    /**
     * execute() blocks, and Android forbids network calls on the main thread, so this must be
     * called from a worker thread.
     */
    public final void loadSetup(ArchiveDownloadArgs args) {
        String string = "";
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder request = new Request.Builder();
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://repo.example/items?path=/jarlist/Archive/setup.hanpi");
            request.url(urlBuilder.toString());

            Response response = client.newCall(request.build()).execute();
            ResponseBody body = response.body();
            // string() reads the whole body into memory at once.
            string = body.string();
            NullCheckHelper.checkParameter(string, "result");
            UpdateController controller = args.controller;
            // The result goes to the UI thread of the controller carried in args.
            controller.activity.runOnUiThread(new UpdateTaskRunnable(controller, args.snapshot, string, 4));
        } catch (Exception ex) {
            new Thread(new TaskRunnable(this, 5, args)).start();
        }
    }

    public final void startUpdate() {
        Activity activity = this.activity;
        // Without an activity, nothing is shown or started.
        if (activity != null) {
            SettingsFragment settings = this.ui;
            SettingsBinding binding = settings.binding;
            NullCheckHelper.checkNotNull(binding);
            String text = binding.statusText.getText().toString();
            SettingsBinding iconBinding = settings.binding;
            NullCheckHelper.checkNotNull(iconBinding);
            Drawable drawable = iconBinding.statusIcon.getDrawable();
            // The snapshot is taken before showStatus replaces the text and icon, so it holds what
            // was shown earlier.
            StatusSnapshot snapshot = new StatusSnapshot(text, drawable);
            SettingsFragment settings2 = this.ui;
            settings2.setBusy(true);
            String status = activity.getString(R.string.updateNewArchive);
            Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_baseline_query_builder_24);
            settings2.showStatus(status, icon);
            TaskRunnable runnable = new TaskRunnable(this, 4, snapshot);
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }
}
