package app.settings;

import android.view.View;

import androidx.appcompat.widget.j4_2;

/**
 * Pairs a view with the SettingsFragment that owns it.
 */
public final class ViewTarget implements j4_2 {
    public final View view;
    public final SettingsFragment owner;

    public ViewTarget(View view, SettingsFragment owner) {
        this.view = view;
        this.owner = owner;
    }
}
