/*
 * Wraps a response body so that each read through its source reports three things to a progress
 * callback: the running byte total, the length the wrapped body reports, and whether the stream
 * has ended. Content type and length are delegated to the wrapped body, and a null callback simply
 * turns reporting off.
 */
package com.config.network.download;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import com.config.util.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class DownloadProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private DownloadProgressCallback progressListener;
    private BufferedSource bufferedSource;

    public DownloadProgressResponseBody(ResponseBody responseBody, DownloadProgressCallback progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    public MediaType contentType() {
        return responseBody.contentType();
    }

    public long contentLength() {
        Logger.d("@Test = contentLength:" + responseBody.contentLength());
        return responseBody.contentLength();
    }

    public BufferedSource source() {
        // The buffered source is built once and reused, so a single wrapper holds the running
        // total and repeated source() calls keep counting instead of restarting.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks end of stream and adds nothing. For example, reads of 8192,
                // 100 and then -1 report totals of 8192, 8292 and 8292, with done true only on the
                // last.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null)
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

}
