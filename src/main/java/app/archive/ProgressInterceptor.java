package app.archive;

import app.net.HttpInterceptor;
import app.net.HttpResponse;
import app.net.HttpResponseBuilder;
import app.netchain.InterceptorChain;

/**
 * Wraps each response body so that reads through it report progress to the listener.
 */
public final class ProgressInterceptor implements HttpInterceptor {
    public final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener2) {
        this.listener = listener2;
    }

    @Override
    public final HttpResponse intercept(InterceptorChain chain) {
        // The request proceeds unchanged; only the body of the response built from the original is
        // replaced.
        HttpResponse response = chain.proceed(chain.request);
        HttpResponseBuilder builder = new HttpResponseBuilder(response);
        ProgressListener listener2 = this.listener;
        ProgressResponseBody body = new ProgressResponseBody(response.body, listener2);
        builder.body = body;
        return builder.build();
    }
}
