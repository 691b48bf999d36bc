/*
 * OkHttp request body that streams a file in 2048-byte chunks and posts upload percentages to a
 * ProgressListener on the main thread. contentLength reports the file's size, and each writeTo
 * call opens and reads the file again.
 */
package com.fennerel.baozhi.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class FileRequestBody extends RequestBody {
    private File file;
    private ProgressListener listener;
    private MediaType contentType;

    public FileRequestBody(MediaType mediaType, File file,
                           ProgressListener progressListener) {
        this.contentType = mediaType;
        this.file = file;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;

        try {
            // The handler is bound to the main looper, so onProgress runs on the UI thread
            // whatever thread OkHttp calls writeTo on.
            Handler handler = new Handler(Looper.getMainLooper());
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Progress is reported on the main thread before each chunk is written
                handler.post(new ProgressRunnable(uploaded, fileLength));
                // The runnable captures the count from before this chunk. For a 5000-byte file,
                // the posted values are therefore 0, 40 and 81.
                uploaded += read;
                bufferedSink.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when a read or a write throws.
            in.close();
        }
    }

    private class ProgressRunnable implements Runnable {
        private long bytesSent;
        private long totalBytes;

        public ProgressRunnable(long bytesSent, long totalBytes) {
            this.bytesSent = bytesSent;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            // Multiplying before dividing keeps the integer percentage; for example, 100 * 2048 /
            // 5000 gives 40.
            listener.onProgress((int) (100 * bytesSent / totalBytes));
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

}
