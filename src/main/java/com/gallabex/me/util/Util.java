package com.gallabex.me.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers for sharing and feedback.
 */
public class Util {

    /**
     * The bitmap as PNG bytes; it is recycled afterwards when needRecycle.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String fetchPackageName(Context context) {
        return context.getPackageName();
    }
}
