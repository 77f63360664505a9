/*
 * OkHttp interceptor that passes each request on unchanged and swaps the response body for one
 * that reports read progress to the listener.
 */
package app.archive;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {
    public final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Response.Builder builder = response.newBuilder();
        ProgressListener listener = this.listener;
        // newBuilder keeps the status and headers, and only the body is replaced.
        ProgressResponseBody body = new ProgressResponseBody(response.body(), listener);
        builder.body(body);
        return builder.build();
    }
}
