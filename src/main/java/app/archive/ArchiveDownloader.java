/*
 * Appends the text of a named entry inside a local zip archive to a target file, and turns
 * download progress into short status strings for the screen. download opens directory + baseName
 * + ".zip", reads every entry whose name equals baseName + ".txt", and appends each one to
 * targetFile after a newline. onProgress is called with byte counts during a transfer. It builds a
 * string such as "[3(25%)/7]" after the localized label. It posts that string to the UI thread
 * only when it differs from the last one kept in progressState, which is shared with the caller.
 */
package app.archive;

import android.app.Activity;

import app.tasks.UpdateTaskRunnable;

import com.mBZo.jar.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.closeable.Closeables;
import app.ref.ValueRef;
import app.util.NullCheckHelper;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

public final class ArchiveDownloader implements ProgressListener {
    public final Activity activity;
    /**
     * Zero-based position of this archive among entries; only entries.size() is read from the
     * list, as the total shown.
     */
    public final int index;
    public final List entries;
    /**
     * Holds the last status string posted, so repeated calls with an unchanged percentage or size
     * do not flood the UI thread.
     */
    public final ValueRef progressState;
    public final UpdateController controller;
    public final String directory;
    public final String baseName;
    public final File targetFile;

    public ArchiveDownloader(Activity activity, int index, List entries, ValueRef progressState, UpdateController controller, String directory, String baseName, File targetFile) {
        this.activity = activity;
        this.index = index;
        this.entries = entries;
        this.progressState = progressState;
        this.controller = controller;
        this.directory = directory;
        this.baseName = baseName;
        this.targetFile = targetFile;
    }

    @Override
    public final void download() throws IOException {
        ZipFile archive = new ZipFile(new File(directory + baseName + ".zip"));
        // A missing file has no headers, so nothing is appended.
        List headers = archive.getFileHeaders();
        for (Object header : headers) {
            // Every entry whose name matches is appended, so two matching entries would append two
            // blocks of text.
            if (NullCheckHelper.areEqual(((FileHeader) header).getFileName(), baseName + ".txt")) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Closing the entry stream releases the archive file, also on a read error.
                try (ZipInputStream entryStream = archive.getInputStream((FileHeader) header)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // Each pass copies at most 1024 bytes; a return of -1 marks the end of the
                        // entry.
                        int read = entryStream.read(buffer, 0, buffer.length);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                }
                // The leading newline separates this text from what targetFile already holds. The
                // bytes are decoded and re-encoded as UTF-8.
                String text = "\n" + byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
                Charset charset = StandardCharsets.UTF_8;
                File file = targetFile;
                NullCheckHelper.checkParameter(file, "<this>");
                NullCheckHelper.checkParameter(text, "text");
                NullCheckHelper.checkParameter(charset, "charset");
                byte[] bytes = text.getBytes(charset);
                // The second argument opens the file in append mode, so earlier contents of
                // targetFile stay in front of the new text.
                FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                try {
                    fileOutputStream.write(bytes);
                } catch (Throwable th) {
                    Closeables.closeFinally(fileOutputStream, th);
                    throw th;
                }
                Closeables.closeFinally(fileOutputStream, null);
            }
        }
    }

    @Override
    public final void onProgress(long totalBytes, long bytesRead) {
        String status;
        // Shown 1-based, so index 2 displays as 3.
        int position = index + 1;
        int size = entries.size();
        // A total of -1 means the length is unknown, so the bytes read so far are shown instead of
        // a percentage. For example, with 500 of 2000 bytes read, 500 * 100 / 2000 gives 25. The
        // product is taken in long arithmetic, so large files do not overflow before the division.
        if (totalBytes != -1) {
            int percent = (int) (bytesRead * 100 / totalBytes);
            status = activity.getString(R.string.updateNewArchive) + "[" + position + "(" + percent + "%)/" + size + "]";
        } else {
            String sizeString = NullCheckHelper.formatBytes(bytesRead);
            status = activity.getString(R.string.updateNewArchive) + "[" + position + "(" + sizeString + ")/" + size + "]";
        }
        ValueRef state = progressState;

        // Only a changed string is stored and posted.
        if (!NullCheckHelper.areEqual(status, state.value)) {
            state.value = status;
            // View changes must run on Android's UI thread, while onProgress runs on whichever
            // thread reads the response body.
            activity.runOnUiThread(new UpdateTaskRunnable(controller, status, activity, 5));
        }
    }
}
