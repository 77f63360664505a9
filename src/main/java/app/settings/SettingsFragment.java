/*
 * Drives the settings card. onViewCreated binds the views, routes toolbar clicks to ViewTarget,
 * and starts a worker thread that loads the remote config and then runs StatusUpdater mode 0
 * against 0.list. A network failure instead shows an error text and hides the spinner on the UI
 * thread. setBusy and showStatus are how the update steps change the card.
 */
package app.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mBZo.jar.R;

import app.imagecache.ConfigReader;
import databinding.SettingsBinding;

/**
 * The settings screen: the notice and status card, and the toolbar's actions (ViewTarget). On
 * start it reads the repository's config and refreshes the card.
 */
public class SettingsFragment extends Fragment {
    public SettingsBinding binding;

    public SettingsFragment() {
        super(R.layout.fragment_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding = SettingsBinding.bind(view);
        binding.toolbar.inflateMenu(R.menu.settings);
        binding.toolbar.setOnMenuItemClickListener(new ViewTarget(view, this));
        // UpdateTaskRunnable writes the installed archive version into this same 0.list.
        String path = requireActivity().getFilesDir().getAbsolutePath() + "/appdata/java/list/0.list";
        new Thread(() -> {
            try {
                ConfigReader.load();
                // Starts only after load has returned, so ConfigReader's values are filled before
                // StatusUpdater begins.
                new StatusUpdater(this, path, 0).run();
            } catch (Exception e) {
                // The catch runs on the worker thread, so the view changes are posted to the UI
                // thread.
                requireActivity().runOnUiThread(() -> {
                    binding.statusText.setText("网络连接失败");
                    binding.progressBar.setVisibility(View.INVISIBLE);
                });
            }
        }).start();
    }

    /** While busy the update action is off; leaving the busy state also hides the update's bar. */
    public void setBusy(boolean busy) {
        // The action is looked up on every call, so this works only after onViewCreated has
        // inflated R.menu.settings.
        binding.toolbar.getMenu().findItem(R.id.updateArchive).setEnabled(!busy);
        if (!busy) {
            binding.progressIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void showStatus(String text, Drawable icon) {
        binding.statusText.setText(text);
        binding.statusIcon.setImageDrawable(icon);
    }

    /** StatusUpdater mode 0 hands over the archive version file; the card refreshes on the UI thread. */
    public void onArchivePath(PathHolder holder) {
        requireActivity().runOnUiThread(new StatusUpdater(holder.owner, holder.path, 1));
    }
}
