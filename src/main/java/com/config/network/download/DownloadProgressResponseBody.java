package com.config.network.download;

import a.c;
import a.e;
import a.h;
import a.l;
import a.s;

import com.config.util.Logger;

import java.io.IOException;

import okhttp3.ad;
import okhttp3.v;

public class DownloadProgressResponseBody extends ad {

    private ad responseBody;
    private DownloadProgressCallback progressListener;
    private e bufferedSource;

    public DownloadProgressResponseBody(ad responseBody, DownloadProgressCallback progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    public v contentType() {
        return responseBody.contentType();
    }

    public long contentLength() {
        Logger.d("@Test = contentLength:" + responseBody.contentLength());
        return responseBody.contentLength();
    }

    public e source() {
        // Built once and cached, so repeated source() calls share one buffer and one running byte
        // count instead of each starting from zero.
        if (bufferedSource == null) {
            bufferedSource = l.a(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private s source(s source) {
        return new h(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(c sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks end of stream and is not added, so the total stays the sum of
                // real reads; that last call reports done as true with the final total.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null)
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

}
