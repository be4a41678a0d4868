package com.midetia.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * File helpers for the media, record and cache folders.
 */
public class FileUtil {

    private static final Charset UTF8 = Charset.forName("utf-8");

    /**
     * Answer of existHttpPath, given on the main thread.
     */
    public interface HaveListener {
        void have(boolean is);
    }

    /**
     * The last path segment without its query, e.g. "a.mp4" for "http://h/m/a.mp4?t=1"; "" for
     * null.
     */
    public static String extractFileNameFromURI(String uri) {
        if (uri == null) {
            return "";
        }
        String name = uri.substring(uri.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /**
     * Makes sure the folder that will hold the file at path exists.
     */
    public static boolean checkOrCreateFolder(String path) {
        File folder = new File(path).getParentFile();
        return folder == null || folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Deletes the folder at path with everything in it.
     */
    public static void delFolder(String path) {
        File folder = new File(path);
        delAllFile(path);
        folder.delete();
    }

    /**
     * Deletes everything inside the folder at path, keeping the folder.
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delFolder(file.getPath());
            } else {
                file.delete();
            }
        }
    }

    public static long getFileSize(File file) {
        return getFileSize(file, null);
    }

    /**
     * Total bytes of the file, or of the files under the folder that the filter accepts.
     */
    public static long getFileSize(File file, FileFilter filter) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = filter == null ? file.listFiles() : file.listFiles(filter);
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child, filter);
            }
        }
        return size;
    }

    /**
     * Moves src into target when target is a folder, else to the path target.
     */
    public static boolean move(File src, File target) {
        File dest = target.isDirectory() ? new File(target, src.getName()) : target;
        if (dest.exists()) {
            dest.delete();
        }
        checkOrCreateFolder(dest.getPath());
        if (src.renameTo(dest)) {
            return true;
        }
        try {
            copy(src, dest);
            return src.delete();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copy(File src, File dest) throws IOException {
        checkOrCreateFolder(dest.getPath());
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void writeJsonFile(String path, String content) {
        checkOrCreateFolder(path);
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                out.write(content.getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public static String readJsonFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int offset = 0;
                int read;
                while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                    offset += read;
                }
                return new String(data, 0, offset, UTF8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the server whether the file at url exists (HEAD request, 2xx answer) and tells the
     * listener on the main thread.
     */
    public static void existHttpPath(final String url, final HaveListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean exists = false;
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestMethod("HEAD");
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        int code = connection.getResponseCode();
                        exists = code >= 200 && code < 300;
                    } catch (IOException e) {
                        exists = false;
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                final boolean result = exists;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.have(result);
                    }
                });
            }
        }).start();
    }
}
