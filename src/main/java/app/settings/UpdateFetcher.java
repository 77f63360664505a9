/*
 * Fetches the donation list or the changelog for a settings dialog and reports failures. Modes 0
 * and 1 make blocking OkHttp calls, so they must run off the UI thread. Each of them posts its
 * result handler to the UI thread, or posts a new UpdateFetcher in mode 2 or 3 when any exception
 * occurs. Those error modes, and any other value, run on the UI thread: they hide the progress bar
 * and put an error title and message into the dialog.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import app.tasks.UpdateTaskRunnable;

import changelog.ChangelogRunnable;

import databinding.SettingsBinding;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ref.ValueRef;

import app.util.NullCheckHelper;

public final class UpdateFetcher implements Runnable {
    public final int mode;
    public final SettingsFragment owner;
    public final AlertDialog dialog;

    /**
     * @param mode 0 loads the donation list, 1 loads the changelog, 2 and 3 show a connection error for them
     */

    public UpdateFetcher(SettingsFragment owner, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder request = new Request.Builder();
                    request.url("https://repo.example/items?path=/jarlist/thanks_donate.long");
                    // execute() blocks until the response arrives and throws on a connection
                    // failure, which lands in the catch below.
                    Response response = client.newCall(request.build()).execute();

                    // The response is handed over unread; UpdateTaskRunnable consumes it on the UI thread.
                    owner.requireActivity().runOnUiThread(
                            new UpdateTaskRunnable(owner, dialog, response, 6));
                } catch (Exception ignored) {

                    // The error step is posted to the UI thread because modes 2 and 3 change views
                    // and the dialog.
                    owner.requireActivity().runOnUiThread(
                            new UpdateFetcher(owner, dialog, 2));
                }
                return;

            case 1:
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder request = new Request.Builder();
                    request.url("https://repo.example/items?path=/jarlist/update.log");
                    // Unlike mode 0, this reads the whole changelog body on the worker thread, so
                    // only a String crosses to the UI thread.
                    final String changelog = client.newCall(request.build()).execute().body().string();

                    // A ValueRef set to an empty string goes to ChangelogRunnable along with the
                    // changelog text and the dialog.
                    ValueRef shown = new ValueRef();
                    shown.value = "";

                    (owner.requireActivity()).runOnUiThread(
                            new ChangelogRunnable(owner, changelog, shown, dialog));

                } catch (Exception ignored) {

                    (owner.requireActivity()).runOnUiThread(
                            new UpdateFetcher(
                                    owner,
                                    dialog,
                                    3));
                }
                return;

            case 2: {
                SettingsBinding binding = owner.binding;
                NullCheckHelper.checkNotNull(binding);
                binding.progressBar.setVisibility(View.INVISIBLE);
                // The dialog stays open and only its title and message change; dismissing it later
                // still runs its DismissListener.
                dialog.setTitle("\u9519\u8bef");
                dialog.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                return;
            }

            case 3: {
                SettingsBinding binding = owner.binding;
                NullCheckHelper.checkNotNull(binding);
                binding.progressBar.setVisibility(View.INVISIBLE);
                dialog.setTitle("\u9519\u8bef");
                dialog.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                return;
            }

            default: {
                SettingsBinding binding = owner.binding;
                NullCheckHelper.checkNotNull(binding);
                binding.progressBar.setVisibility(View.INVISIBLE);
                dialog.setTitle("\u9519\u8bef");
                dialog.setMessage("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                return;
            }
        }
    }
}
