/*
 * Wraps the body of each response from the OkHttp chain so that reading it reports byte progress
 * to the callback given at construction. Status and headers pass through unchanged.
 */
package com.config.network.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadProgressInterceptor implements Interceptor {

    private DownloadProgressCallback listener;

    public DownloadProgressInterceptor(DownloadProgressCallback listener) {
        this.listener = listener;
    }

    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // Only the body is wrapped here; progress is reported later, as the caller reads the body,
        // not during this call.
        return originalResponse.newBuilder()
                .body(new DownloadProgressResponseBody(originalResponse.body(), listener))
                .build();
    }
}
