/*
 * Wraps StubServer for tests: put writes response bodies into the server's folder, waitUntil
 * drives the main looper until a condition holds, and the dialog helpers read the latest dialog
 * shown.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** Test helper: the stub server on a fresh folder, files put under it, and waiting for the app's threads. */
public final class Served {
    private Served() {
    }

    public static void start(File folder) throws Exception {
        StubServer.start(folder);
    }

    public static File put(String host, String target, byte[] body) throws Exception {
        // Parent folders are created and an existing file is overwritten, so a test can replace a
        // response between steps.
        File file = StubServer.file(host, target);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        return file;
    }

    public static File put(String host, String target, String body) throws Exception {
        return put(host, target, body.getBytes("UTF-8"));
    }

    /** Runs the main looper until the condition holds (the app's worker threads post to it). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the main looper before testing the condition, so results that worker
        // threads posted are seen; after ten seconds it fails, sleeping 20 ms between passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog dialog) {
        // Both look up the standard AlertDialog views; a dialog without that view throws a
        // NullPointerException here.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
