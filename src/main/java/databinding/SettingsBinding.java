/*
 * Caches the settings layout's views by id when bind is called, so fragment code reads fields
 * instead of repeating findViewById. An id absent from the layout leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mBZo.jar.R;

/**
 * The views of fragment_settings.xml.
 */
public final class SettingsBinding {
    public final MaterialToolbar toolbar;
    public final LinearProgressIndicator progressIndicator;
    public final MaterialCardView noticeCard;
    public final TextView noticeText;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final ProgressBar progressBar;

    private SettingsBinding(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        progressIndicator = root.findViewById(R.id.progressIndicator);
        noticeCard = root.findViewById(R.id.noticeCard);
        noticeText = root.findViewById(R.id.noticeText);
        statusIcon = root.findViewById(R.id.statusIcon);
        statusText = root.findViewById(R.id.statusText);
        progressBar = root.findViewById(R.id.progressBar);
    }

    /**
     * The fields refer only to views under this root, so each newly created view needs a new
     * binding, as SettingsFragment makes in onViewCreated.
     */
    public static SettingsBinding bind(View root) {
        return new SettingsBinding(root);
    }
}
