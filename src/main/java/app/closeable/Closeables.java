/*
 * Closes a resource after a block. A failure to close propagates only when the block itself
 * succeeded (cause null); otherwise the block's own failure stays the one thrown.
 */
package app.closeable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a resource at the end of a use block. When the block failed with cause, a failure to
 * close is added to cause as suppressed instead of replacing it.
 */
public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
