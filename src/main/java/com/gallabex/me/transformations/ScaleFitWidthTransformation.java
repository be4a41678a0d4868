/*
 * Picasso transformation that scales a bitmap to the display width from DisplayAdapter while
 * keeping its aspect ratio; the width string serves only as the cache key.
 */
package com.gallabex.me.transformations;

import android.graphics.Bitmap;

import com.gallabex.me.devices.DisplayAdapter;
import com.midetia.utils.ImageUtil;

public class ScaleFitWidthTransformation extends BaseTransformation {
    private String key;

    public ScaleFitWidthTransformation(String width) {
        key = width;
    }

    @Override
    public Bitmap transform(Bitmap source, boolean isRecycleInputBitmap) {
        int sourceWidth = source.getWidth();
        int sourceheight = source.getHeight();

        float scaleWidth = DisplayAdapter.getWidthPixels();
        // The height follows the ratio: a 400x300 source on a 1080-pixel-wide display gives
        // 300/400*1080 = 810, truncated to int.
        int scaleHeight = (int) ((float) sourceheight/(float)sourceWidth * scaleWidth);
        Bitmap scaledBitmap = ImageUtil.scaleTo(source, scaleWidth, scaleHeight);
        if (!source.isRecycled() && isRecycleInputBitmap) {
            source.recycle();
        }
        return scaledBitmap;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return transform(source, true);
    }

    @Override
    public String key() {
        return key;
    }
}
