/*
 * Forwards each PopupWindow dismissal to its PopupHost by calling onDismissed.
 */
package app.popup;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupHost host;

    public PopupDismissListener(PopupHost popupHost) {
        host = popupHost;
    }

    @Override
    public final void onDismiss() {
        host.onDismissed();
    }
}
