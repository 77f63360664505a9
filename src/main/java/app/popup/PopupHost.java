/*
 * Callback a popup uses to tell its owner that it has been dismissed.
 */
package app.popup;

/**
 * The owner of a popup, told when the popup is dismissed.
 */
public interface PopupHost {
    void onDismissed();
}
