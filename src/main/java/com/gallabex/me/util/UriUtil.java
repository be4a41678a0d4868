/*
 * Turns a uri into a file system path: file: and scheme-less uris give their path directly,
 * content: uris are queried for the media DATA column.
 */
package com.gallabex.me.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves media uris to file paths.
 */
public class UriUtil {

    /**
     * The file path behind a file: or media content: uri, or null when it has none.
     */
    public static String getMediaAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri with no scheme is read as a bare path, e.g. Uri.parse("/sdcard/a.mp4") returns
        // "/sdcard/a.mp4".
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the DATA column is asked for; other schemes such as http skip this block
                // and return null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no such column, and the method
                    // then returns null.
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            } catch (Exception e) {
                // Any query failure is logged and ends in null instead of reaching the caller.
                e.printStackTrace();
            } finally {
                // Closed in finally, so the cursor is released even when the return inside the try
                // fires.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
