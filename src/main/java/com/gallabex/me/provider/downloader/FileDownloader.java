/*
 * Fetches one URL into a file, continuing from the bytes already on disk. start spawns a worker
 * thread. That thread waits for any earlier worker, then download sends the request with a Range
 * header, writes the body through a RandomAccessFile and posts progress through the main-looper
 * Handler. mWorker and mStopped are shared by all threads: the read loop and every callback check
 * that their thread is still the current worker and that stop has not been called, so a superseded
 * or stopped worker goes quiet. mFinished is set only when a run ends uncancelled.
 */
package com.gallabex.me.provider.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Subscriber;

/**
 * Downloads one remote file into a local file, resuming after the bytes already there. The
 * subscriber hears, on the main thread, the number of bytes on disk as they grow (onNext), then
 * onCompleted or onError. It is called directly, so one subscriber can serve many downloads.
 */
public class FileDownloader {
    /**
     * Minimum gap between onNext calls inside the read loop; the count posted after the loop
     * ignores it.
     */
    private static final long PROGRESS_INTERVAL_MS = 200;

    public final String mRemoteUrl;
    private final File mLocalFile;
    /**
     * Every subscriber callback is posted through this Handler, so they all run on the main thread
     * in posting order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean mStopped;
    private volatile boolean mFinished;
    /**
     * The thread whose results count; each start replaces it, which silences any older thread
     * through isCancelled.
     */
    private volatile Thread mWorker;

    private FileDownloader(String remoteUrl, String localPath) {
        mRemoteUrl = remoteUrl;
        mLocalFile = new File(localPath);
    }

    public static FileDownloader get(String remoteUrl, String localPath) {
        return new FileDownloader(remoteUrl, localPath);
    }

    public File getDownloadedFile() {
        return mLocalFile;
    }

    public boolean ismFinished() {
        return mFinished;
    }

    public boolean isStoped() {
        return mStopped;
    }

    /**
     * Stops the transfer; the bytes written so far stay for a later resume, and no further
     * callback comes.
     */
    public void stop() {
        mStopped = true;
    }

    private boolean isCancelled() {
        // The thread comparison means a worker replaced by a newer start stops reading and reports
        // nothing, even while mStopped is false.
        return mStopped || Thread.currentThread() != mWorker;
    }

    public void start(final Subscriber<Long> subscriber) {
        // Captured before mWorker is replaced so the new thread can join the old one; this keeps
        // two threads from writing the same file at once.
        final Thread previous = mWorker;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        previous.join();
                    }
                    download(subscriber);
                    // Also reached after the 416 early return, so onCompleted then follows without
                    // any onNext.
                    if (!isCancelled()) {
                        mFinished = true;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onCompleted();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted while joining: there is no download and no callback, and the
                    // interrupt flag is restored.
                    Thread.currentThread().interrupt();
                } catch (final IOException e) {
                    // Errors from a stopped or replaced worker are dropped rather than posted.
                    if (!isCancelled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onError(e);
                            }
                        });
                    }
                }
            }
        }, "FileDownloader");
        // Must come before worker.start(): the new thread compares itself to mWorker, and with the
        // old value it would count as cancelled at its first check.
        mWorker = worker;
        // Clears an earlier stop so that a restart can resume the same file.
        mStopped = false;
        worker.start();
    }

    private void download(Subscriber<Long> subscriber) throws IOException {
        File parent = mLocalFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bytes already on disk; for example, 1000 makes the header bytes=1000-.
        long existing = mLocalFile.exists() ? mLocalFile.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(mRemoteUrl).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416) {
                // the file is already complete
                return;
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + mRemoteUrl);
            }
            // 206 means the range was honoured, so writing continues at existing; any other
            // success code carries the whole body, so writing restarts at 0. For example, with
            // existing 1000, a 206 gives written 1000 and a 200 gives 0.
            long written = code == HttpURLConnection.HTTP_PARTIAL ? existing : 0;
            RandomAccessFile out = new RandomAccessFile(mLocalFile, "rw");
            InputStream in = connection.getInputStream();
            try {
                // Truncates to the resume point, dropping any bytes past it, or all of them when
                // restarting at 0.
                out.setLength(written);
                out.seek(written);
                byte[] buffer = new byte[16 * 1024];
                // Starting at 0 makes the first chunk report at once, since now minus 0 exceeds
                // the interval.
                long lastReport = 0;
                int read;
                // Cancellation is checked only between reads, so stop takes effect once the
                // current read returns, which the 30 s read timeout bounds.
                while (!isCancelled() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(subscriber, written);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // The final count is sent even when the last chunk fell inside the interval.
            if (!isCancelled()) {
                reportProgress(subscriber, written);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void reportProgress(final Subscriber<Long> subscriber, final long written) {
        // Remembered so that the main-thread check below can drop reports from a worker that was
        // replaced after posting.
        final Thread worker = Thread.currentThread();
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because stop or a new start may come between
                // posting and running.
                if (!mStopped && worker == mWorker) {
                    subscriber.onNext(written);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
