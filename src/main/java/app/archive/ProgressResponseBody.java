package app.archive;

import app.net.ContentType;
import app.net.HttpBody;
import app.streams.BufferedDataSource;
import app.streams.DataSource;
import app.util.NullCheckHelper;

/**
 * Response body whose source counts bytes for the progress listener; length and content type are
 * passed through.
 */
public final class ProgressResponseBody extends HttpBody {
    public final HttpBody responseBody;
    public final ProgressListener progressListener;
    public BufferedDataSource bufferedSource;

    public ProgressResponseBody(HttpBody responseBody2, ProgressListener listener) {
        super();
        NullCheckHelper.checkParameter(responseBody2, "responseBody");
        NullCheckHelper.checkParameter(listener, "progressListener");
        this.responseBody = responseBody2;
        this.progressListener = listener;
    }

    @Override
    public final long contentLength() {
        return this.responseBody.contentLength();
    }

    @Override
    public final ContentType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public final DataSource source() {
        // The source is wrapped once and cached, so repeated source() calls share one buffer and
        // one counter. Wrapping it again would restart totalRead at 0.
        if (this.bufferedSource == null) {
            DataSource source = this.responseBody.source();
            this.bufferedSource = NullCheckHelper.buffer(new ProgressSource(source, this));
        }
        BufferedDataSource buffered = this.bufferedSource;
        NullCheckHelper.checkNotNull(buffered);
        return buffered;
    }
}
