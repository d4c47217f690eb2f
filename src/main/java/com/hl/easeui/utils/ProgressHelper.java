/*
 * Wraps an OkHttp request body so that each chunk written reports the running byte count, the
 * total and whether all bytes have gone out.
 */
package com.hl.easeui.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body so that the bytes written are reported to a listener as they go out.
 */
public class ProgressHelper {

    public static RequestBody addProgressRequestListener(final RequestBody body, final ProgressResponseBody.ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once per write; when the length is unknown (-1), the done flag is never
                // true.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Bytes are counted only after the underlying sink has accepted them.
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onProgress(written, total, written == total);
                    }
                });
                body.writeTo(counting);
                // Flushing pushes the last buffered bytes through the counting sink, so the final
                // progress report fires.
                counting.flush();
            }
        };
    }
}
