package com.lsjwzh.media.audiofactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** Closes the stream or file if there is one; a failure to close is only printed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Creates the parent folders of the path; returns the file (not created). */
    public static File makeFilePath(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /** The file at the path, created empty with its folders when missing. */
    public static File getOrCreateFile(String filePath) throws IOException {
        File file = makeFilePath(filePath);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + filePath);
        }
        return file;
    }

    /** Name with extension: "/a/b.mp4" gives "b.mp4". */
    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    /** Name without extension: "/a/b.mp4" gives "b". */
    public static String getFileNameNoSuffix(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
