/*
 * Sends a local file to the server's upload call on a new background thread, streaming its bytes
 * through ProgressBody so the caller sees progress, then calls the completion listener. put
 * returns at once. Both listeners run on the upload thread, not the caller's, so UI work inside
 * them has to be posted to the main thread. The outcome is only logged: completion fires the same
 * way after success, an HTTP error status, or an IOException.
 */
package com.gallabex.me.provider;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.util.LogUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telrotro.net.MultipartBuilderCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;

/**
 * Uploads a file to the upload store with the key and token the server handed out
 * (UploadApi.getUploadInfo), as a form upload: fields "token" and "key", the file as "file", to
 * the server's upload call under the API root.
 */
public class UploadManagerQN {
    private static final String TAG = "UploadManagerQN";
    public static final String API_PATH_UPLOAD = "upload/upload";

    /**
     * Called once when the attempt ends, whether or not the store took the file.
     */
    public interface UpCompletionListener {
        void complete();
    }

    /**
     * Fraction sent so far, 0 to 1.
     */
    public interface UpProgressListener {
        void progress(double progress);
    }

    public void put(final String key, final String token, final File file,
                    final UpCompletionListener completionListener, final UpProgressListener progressListener) {
        // Each call starts its own thread, with no queue or limit, so several uploads can run side
        // by side.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null key or token becomes an empty field value.
                    RequestBody body = new MultipartBuilderCompat().type(MultipartBuilder.FORM)
                            .addFormDataPart("token", token == null ? "" : token)
                            .addFormDataPart("key", key == null ? "" : key)
                            .addFormDataPart("file", file.getName(), new ProgressBody(file, progressListener))
                            .build();
                    Request request = new Request.Builder().url(AppConfig.getApiRoot() + API_PATH_UPLOAD).post(body).build();
                    // execute blocks this thread until the response arrives. A new OkHttpClient is
                    // made for every upload.
                    Response response = new OkHttpClient().newCall(request).execute();
                    // Any status code, 4xx and 5xx included, ends here without an exception.
                    // Reading the body as a string consumes it.
                    LogUtil.dWhenDebug(TAG, "upload " + key + ": " + response.code() + " " + response.body().string());
                } catch (IOException e) {
                    LogUtil.eWhenDebug(TAG, "upload " + key + " failed: " + e);
                }
                // This sits outside the try so the catch path reaches it as well.
                if (completionListener != null) {
                    completionListener.complete();
                }
            }
        }).start();
    }

    /**
     * The file's bytes, reporting how far the writing has got.
     */
    private static class ProgressBody extends RequestBody {
        private final File mFile;
        private final UpProgressListener mListener;

        ProgressBody(File file, UpProgressListener listener) {
            mFile = file;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = mFile.length();
            long written = 0;
            byte[] buffer = new byte[8192];
            InputStream in = new FileInputStream(mFile);
            try {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    written += read;
                    // The total > 0 check keeps the division meaningful. For example, a 20000-byte
                    // file reports 8192/20000 = 0.4096, then 16384/20000 = 0.8192, then
                    // 20000/20000 = 1.0.
                    if (mListener != null && total > 0) {
                        mListener.progress(written / (double) total);
                    }
                }
            } finally {
                // Closing in finally releases the file even when a sink write throws partway
                // through.
                in.close();
            }
        }
    }
}
