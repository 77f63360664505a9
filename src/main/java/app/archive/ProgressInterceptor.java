package app.archive;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each response body so that reads through it report progress to the listener.
 */
public final class ProgressInterceptor implements Interceptor {
    public final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener2) {
        this.listener = listener2;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // The request proceeds unchanged; only the body of the response built from the original is
        // replaced.
        Response response = chain.proceed(chain.request());
        Response.Builder builder = response.newBuilder();
        ProgressListener listener2 = this.listener;
        ProgressResponseBody body = new ProgressResponseBody(response.body(), listener2);
        builder.body(body);
        return builder.build();
    }
}
