package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for afinal's FinalHttp (not served): downloads through OkHttp. Progress is reported
 * at most once a second and at the end; callbacks run on the main thread.
 */
public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Downloads url into the file target (replacing it) and hands that file to onSuccess. */
    public HttpHandler<File> download(String url, final String target, final AjaxCallBack<File> callBack) {
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        final HttpHandler<File> handler = new HttpHandler<File>(call);
        // This stub never calls onStart and sends onLoading whether or not the callback asked for
        // progress, unlike afinal, which calls onStart first and reports progress only to a
        // callback that turned progress on, at the rate it set.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(handler, callBack, e, 0);
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSuccessful()) {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                        // the failure below is what counts
                    }
                    fail(handler, callBack, new IOException("HTTP " + response.code()), response.code());
                    return;
                }
                File file = new File(target);
                try {
                    save(response, file, handler, callBack);
                } catch (IOException e) {
                    file.delete();
                    fail(handler, callBack, e, 0);
                    return;
                }
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new File(target));
                    }
                });
            }
        });
        return handler;
    }

    private void save(Response response, File file, HttpHandler<File> handler, final AjaxCallBack<File> callBack)
            throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (handler.isCancelled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    progress(handler, callBack, total, done);
                }
            }
            progress(handler, callBack, total, done);
        } finally {
            out.close();
            in.close();
        }
    }

    private void progress(HttpHandler<File> handler, final AjaxCallBack<File> callBack, final long total, final long done) {
        post(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, done);
            }
        });
    }

    private void fail(HttpHandler<File> handler, final AjaxCallBack<File> callBack, final Throwable t, final int code) {
        post(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, code, t.getMessage());
            }
        });
    }

    private void post(final HttpHandler<File> handler, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }
}
