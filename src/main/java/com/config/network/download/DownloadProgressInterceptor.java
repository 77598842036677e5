package com.config.network.download;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.u;

public class DownloadProgressInterceptor implements u {

    private DownloadProgressCallback listener;

    public DownloadProgressInterceptor(DownloadProgressCallback listener) {
        this.listener = listener;
    }

    public ac intercept(a_2 chain) throws IOException {
        ac originalResponse = chain.a(chain.a());
        // The returned response carries a DownloadProgressResponseBody over the original body; a
        // null listener only turns progress updates off.
        return originalResponse.i()
                .a(new DownloadProgressResponseBody(originalResponse.h(), listener))
                .a();
    }
}
