/*
 * Reports a download's progress: bytes read, total length, and whether it finished.
 */
package com.config.network.download;

public interface DownloadProgressCallback {
    void update(long bytesRead, long contentLength, boolean done);
}
