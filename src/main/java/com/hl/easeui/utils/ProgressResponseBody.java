package com.hl.easeui.utils;

/**
 * Holds the progress listener of transfers; ProgressHelper reports request bodies through it.
 */
public final class ProgressResponseBody {
    private ProgressResponseBody() {
    }

    public interface ProgressListener {
        void onProgress(long currentBytes, long contentLength, boolean done);
    }
}
