/*
 * Passes an archive version path to the settings fragment, or refreshes the fragment's notice and
 * status card. Because it touches views, it has to run on the UI thread. The refresh shows the
 * configured notice as HTML with tappable links. It then picks a status text and icon: an update
 * prompt when a newer archive or app is known, otherwise a ready message. The archive version is
 * read from the file at path, which is created with "000000" in it when missing. The refresh ends
 * by hiding the progress bar.
 */
package app.settings;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import com.mBZo.jar.R;

import java.io.File;

import databinding.SettingsBinding;

import app.imagecache.ConfigReader;

import state.Listener;

import text.StringUtils;

import app.util.NullCheckHelper;

public final class StatusUpdater implements Runnable {
    public final int mode;
    public final SettingsFragment owner;
    public final String path;

    /**
     * @param mode 0 hands the archive version path to the fragment, any other value refreshes the status card
     */
    public StatusUpdater(SettingsFragment owner, String path, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 does no view work here; it wraps the fragment and path in a PathHolder
                // and hands that to onArchivePath.
                owner.onArchivePath(new PathHolder(owner, path));
                return;
            default: {
                SettingsBinding cardBinding = owner.binding;
                NullCheckHelper.checkNotNull(cardBinding);
                cardBinding.noticeCard.setVisibility(View.VISIBLE);

                ConfigReader notice = ConfigReader.notice;
                SettingsBinding noticeBinding;
                Spanned spanned;
                // API 24 and up go through HtmlCompat instead of the single-argument Html.fromHtml,
                // which is deprecated from that level.
                if (Build.VERSION.SDK_INT >= 24) {
                    noticeBinding = owner.binding;
                    NullCheckHelper.checkNotNull(noticeBinding);
                    // Newlines in the notice become <br> first, because HTML parsing would
                    // otherwise collapse them into plain spaces.
                    spanned = HtmlCompat.fromHtml(StringUtils.replace((String) notice.get(), "\n", "<br>", false), HtmlCompat.FROM_HTML_MODE_LEGACY);
                } else {
                    noticeBinding = owner.binding;
                    NullCheckHelper.checkNotNull(noticeBinding);
                    // Older API levels get the same <br>-converted text through the
                    // single-argument Html.fromHtml.
                    spanned = Html.fromHtml(StringUtils.replace((String) notice.get(), "\n", "<br>", false));
                }
                noticeBinding.noticeText.setText(spanned);
                SettingsBinding linkBinding = owner.binding;
                NullCheckHelper.checkNotNull(linkBinding);
                // Without LinkMovementMethod, links in the parsed notice would render but not
                // respond to taps.
                linkBinding.noticeText.setMovementMethod(LinkMovementMethod.getInstance());

                FragmentActivity activity;
                SettingsBinding iconBinding;
                int iconRes;
                // "break upToDate" jumps to the ready state with the check icon. "break status"
                // skips the ready state, keeping the update icon and the text already set.
                status: {
                    upToDate: {
                        SettingsBinding statusBinding;
                        String statusText;
                        // If the latest app version from ConfigReader is 95 or lower, the archive
                        // version decides the status; otherwise only Listener.appUpToDate does.
                        if (95 >= ((Number) ConfigReader.latestAppVersion.get()).intValue()) {
                            // make sure the local archive version file exists, starting at "000000"
                            if (!new File(path).exists()) {
                                // The parent directory is the part of path before its last '/',
                                // and it is created first so the version file can be written
                                // inside it.
                                if (!new File(StringUtils.substringBeforeLast(path, "/")).exists()) {
                                    new File(StringUtils.substringBeforeLast(path, "/")).mkdirs();
                                }
                                if (!StringUtils.endsWith(path, "/", false) && !new File(path).exists()) {
                                    NullCheckHelper.writeText(new File(path), "");
                                }
                                NullCheckHelper.writeText(new File(path), "000000");
                            }
                            if (!new File(StringUtils.substringBeforeLast(path, "/")).exists()) {
                                new File(StringUtils.substringBeforeLast(path, "/")).mkdirs();
                            }
                            if (!StringUtils.endsWith(path, "/", false) && !new File(path).exists()) {
                                NullCheckHelper.writeText(new File(path), "");
                            }
                            String archiveVersion = NullCheckHelper.readText(new File(path));
                            // A file whose content equals the latest archive version means the
                            // archive is current. A fresh file holding "000000" therefore counts
                            // as outdated, unless the latest version is also "000000".
                            if (NullCheckHelper.areEqual(archiveVersion, ConfigReader.latestArchiveVersion.get())) {
                                break upToDate;
                            }
                            int messageRes;
                            // The exact content "process" selects the unexpected-stop message
                            // instead of the plain new-archive message.
                            if (NullCheckHelper.areEqual(archiveVersion, "process")) {
                                statusBinding = owner.binding;
                                NullCheckHelper.checkNotNull(statusBinding);
                                messageRes = R.string.findNewArchiveUnexpectedStop;
                            } else {
                                statusBinding = owner.binding;
                                NullCheckHelper.checkNotNull(statusBinding);
                                messageRes = R.string.findNewArchive;
                            }
                            statusText = owner.getString(messageRes);
                        } else {
                            // Unless appUpToDate equals Boolean.FALSE (for example, while it is
                            // still null or true), the ready state is shown.
                            if (!NullCheckHelper.areEqual(Listener.appUpToDate, Boolean.FALSE)) {
                                break upToDate;
                            }
                            statusBinding = owner.binding;
                            NullCheckHelper.checkNotNull(statusBinding);
                            statusText = owner.getResources().getString(R.string.findNewApp);
                        }
                        statusBinding.statusText.setText(statusText);
                        activity = owner.requireActivity();
                        iconBinding = owner.binding;
                        NullCheckHelper.checkNotNull(iconBinding);
                        iconRes = R.drawable.ic_baseline_update_24;
                        break status;
                    }
                    SettingsBinding statusBinding = owner.binding;
                    NullCheckHelper.checkNotNull(statusBinding);
                    String readyText = owner.requireActivity().getString(R.string.allReady);
                    statusBinding.statusText.setText(readyText);
                    activity = owner.requireActivity();
                    iconBinding = owner.binding;
                    NullCheckHelper.checkNotNull(iconBinding);
                    iconRes = R.drawable.ic_baseline_check_24;
                }
                Integer icon = iconRes;
                // Both branches reach this point with activity, icon binding and drawable id set;
                // the icon is loaded with the activity as context.
                NullCheckHelper.loadImage(activity, iconBinding.statusIcon, icon);

                SettingsBinding progressBinding = owner.binding;
                NullCheckHelper.checkNotNull(progressBinding);
                // GONE also releases the bar's layout space once the card is filled, whereas the
                // dialog paths only make it INVISIBLE.
                progressBinding.progressBar.setVisibility(View.GONE);
                return;
            }
        }
    }
}
