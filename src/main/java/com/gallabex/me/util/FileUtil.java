/*
 * Fetches a URL into a local file on a new background thread. The bytes go to a ".tmp" file next
 * to the target, and that file is renamed into place only after the whole body has arrived.
 * Progress, completion and errors go to a volatile listener that is read again before each
 * callback, so it can be set or replaced while the download runs. upload wraps the server upload
 * in an RxJava Observable that does its work on the io scheduler when subscribed. The cache-folder
 * helpers build on AppConfig's buffer directory.
 */
package com.gallabex.me.util;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.impl.UploadImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Downloads a file in the background with progress callbacks, uploads files, and names the
 * download cache folders.
 */
public class FileUtil {

    /**
     * Download callbacks; they come on the download thread.
     */
    public interface OnFileDownloadEvent {
        void OnStart();

        /**
         * current is the total bytes written so far; total is the server's content length, or -1
         * when it sent none.
         */
        void OnProgress(int current, int total);

        void OnComplete();

        /**
         * Receives any exception from the download, wrapped with its message.
         */
        void OnError(MEException.MEUserFriendlyException e);
    }

    /**
     * Volatile so the download thread sees a listener that another thread sets after download has
     * started.
     */
    private volatile OnFileDownloadEvent mListener;

    public void setOnFileDownloadEventListener(OnFileDownloadEvent listener) {
        mListener = listener;
    }

    /**
     * Starts fetching url into the file at path; the listener may be set right after.
     */
    public void download(final String url, final String path) {
        // Each call starts its own thread; nothing here cancels it or keeps two calls for the same
        // path apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(path);
                // The temp file sits in the same folder as the target, so an unfinished download
                // never shows up under path.
                File temp = new File(path + ".tmp");
                HttpURLConnection connection = null;
                try {
                    checkOrCreateFolder(path);
                    // The field is copied to a local so the null check and the call use the same
                    // listener.
                    OnFileDownloadEvent listener = mListener;
                    if (listener != null) {
                        listener.OnStart();
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // A connect that takes more than 15 s, or any single read that waits more than
                    // 30 s, throws a timeout and ends in OnError.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    // getResponseCode sends the request; a status of 400 or above is turned into
                    // an IOException, so an error page is never saved.
                    if (connection.getResponseCode() >= 400) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    // Creates or truncates the temp file, so a leftover from an earlier failed run
                    // is overwritten.
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        int current = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            // Example: with a 20000-byte body read in 8192-byte chunks, OnProgress
                            // sees 8192, 16384 and 20000 against a total of 20000.
                            current += read;
                            listener = mListener;
                            if (listener != null) {
                                listener.OnProgress(current, total);
                            }
                        }
                    } finally {
                        // Both streams are closed even when a write fails, before the error
                        // reaches the outer catch.
                        out.close();
                        in.close();
                    }
                    if (target.exists()) {
                        // An existing file at path is removed first, because File.renameTo may
                        // refuse to overwrite it.
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot write " + path);
                    }
                    listener = mListener;
                    if (listener != null) {
                        listener.OnComplete();
                    }
                } catch (Exception e) {
                    // Any failure removes the partial temp file before the listener is told.
                    temp.delete();
                    OnFileDownloadEvent listener = mListener;
                    if (listener != null) {
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than passing null.
                        listener.OnError(new MEException.MEUserFriendlyException(String.valueOf(e.getMessage()), e));
                    }
                } finally {
                    if (connection != null) {
                        // The connection is released whether the download finished or failed.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Uploads the local file and emits the name the server stored it under.
     */
    public static Observable<String> upload(final String path) {
        // Nothing is sent until subscription, and every subscriber triggers a separate upload.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UploadResult result = new UploadImpl().upload(new File(path), fileType(path), false);
                    // Emits the stored filename from the server's reply, then completes; any
                    // exception goes to onError instead.
                    subscriber.onNext(result.getFilename());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Maps a file name's extension to an upload type. The name is lowercased, and "jpg" is renamed
     * "jpeg" so it matches the constant's name; any extension with no matching FileType falls back
     * to jpeg. Example: "Photo.JPG" gives "jpeg". "cover", with no dot, makes lastIndexOf return
     * -1, so the whole name is taken as the extension, nothing matches, and the result is jpeg.
     */
    private static IUpload.FileType fileType(String path) {
        String name = getFileName(path).toLowerCase();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        if (ext.equals("jpg")) {
            ext = "jpeg";
        }
        for (IUpload.FileType type : IUpload.FileType.values()) {
            if (type.name().equals(ext)) {
                return type;
            }
        }
        return IUpload.FileType.jpeg;
    }

    /**
     * Where downloads are written while in progress.
     */
    public static String getTempCacheDir() {
        // Creates the tmp folder on every call so callers can write into it at once.
        String dir = AppConfig.getBufferDir() + "tmp/";
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * Where finished downloads are kept.
     */
    public static String getCacheDir() {
        return AppConfig.getBufferDir();
    }

    /**
     * The last path segment of url without its query.
     */
    public static String getFileName(String url) {
        return com.midetia.utils.FileUtil.extractFileNameFromURI(url);
    }

    public static boolean checkOrCreateFolder(String path) {
        return com.midetia.utils.FileUtil.checkOrCreateFolder(path);
    }
}
