/*
 * Response body that delegates its length and type to a wrapped body. Its source runs every read
 * through a ProgressSource, which reports byte counts to the listener.
 */
package app.archive;

import app.util.NullCheckHelper;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Source;

public final class ProgressResponseBody extends ResponseBody {
    public final ResponseBody responseBody;
    public final ProgressListener progressListener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        super();
        NullCheckHelper.checkParameter(responseBody, "responseBody");
        NullCheckHelper.checkParameter(listener, "progressListener");
        this.responseBody = responseBody;
        this.progressListener = listener;
    }

    @Override
    public final long contentLength() {
        // OkHttp returns -1 here when the length is unknown, and the listener's callbacks receive
        // that value as is.
        return this.responseBody.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public final BufferedSource source() {
        // The wrapped source is built once and cached. Later calls return the same buffered
        // source, so one ProgressSource keeps a single running total.
        if (this.bufferedSource == null) {
            Source source = this.responseBody.source();
            this.bufferedSource = NullCheckHelper.buffer(new ProgressSource(source, this));
        }
        BufferedSource buffered = this.bufferedSource;
        NullCheckHelper.checkNotNull(buffered);
        return buffered;
    }
}
