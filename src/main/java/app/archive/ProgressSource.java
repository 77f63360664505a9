/*
 * Counts the bytes passed through a wrapped okio source and reports the running total, with the
 * body's content length, after every read.
 */
package app.archive;

import java.io.IOException;

import app.util.NullCheckHelper;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
    public final ProgressResponseBody body;
    public long totalRead;

    public ProgressSource(Source delegate, ProgressResponseBody responseBody) {
        super(delegate);
        this.body = responseBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        NullCheckHelper.checkParameter(sink, "sink");
        long bytesRead = super.read(sink, byteCount);
        // At end of stream the read returns -1, which adds nothing, but the listener is still
        // called once more with the final total.
        this.totalRead += bytesRead != -1 ? bytesRead : 0L;
        ProgressResponseBody progressResponseBody = this.body;
        ProgressListener listener = progressResponseBody.progressListener;
        // The total is read from the wrapped body on every call, so it stays -1 throughout when
        // the length is unknown.
        long contentLength = progressResponseBody.responseBody.contentLength();
        listener.onProgress(contentLength, this.totalRead);
        return bytesRead;
    }
}
