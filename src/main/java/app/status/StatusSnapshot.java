/*
 * Immutable pair of the card's text and icon, captured before an update and restored through
 * showStatus.
 */
package app.status;

import android.graphics.drawable.Drawable;

/**
 * The settings card's status text and icon, kept so a cancelled or failed update can put them back.
 */
public final class StatusSnapshot {
    public final String text;
    public final Drawable drawable;

    public StatusSnapshot(String text, Drawable drawable) {
        this.text = text;
        this.drawable = drawable;
    }
}
