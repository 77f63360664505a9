/*
 * Holds one shared flag; volatile makes a write from one thread visible to later reads on another.
 */
package state;

/**
 * App-wide state read by the status card: FALSE when the server offers a newer app version, TRUE
 * when it does not, null before the config is read.
 */
public final class Listener {
    public static volatile Boolean appUpToDate;

    private Listener() {
    }
}
