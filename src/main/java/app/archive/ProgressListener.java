/*
 * Callback pair: onProgress receives the total and read byte counts, and download performs the
 * work.
 */
package app.archive;

import java.io.IOException;

public interface ProgressListener {
    void onProgress(long totalBytes, long bytesRead);

    void download() throws IOException;
}
