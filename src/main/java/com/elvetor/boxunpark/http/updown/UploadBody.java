package com.elvetor.boxunpark.http.updown;

import com.elvetor.boxunpark.services.UploadTask;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and tells the upload task, whole percent by whole percent, how much of it
 * has been written.
 */
public class UploadBody extends RequestBody {

    private RequestBody requestBody;
    private UploadTask uploadTask;

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written = 0;
            private int percent = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (uploadTask == null || total <= 0) {
                    return;
                }
                int now = (int) (written * 100 / total);
                // The task publishes a step only when it is one more than the last, so each
                // percent passed is reported in turn.
                while (percent < now) {
                    percent++;
                    uploadTask.onProgress(percent);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        buffered.flush();
    }
}
