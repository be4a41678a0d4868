/*
 * Picasso transformation that crops a bitmap to a circle with ImageUtil.cutToCircle, first scaling
 * it to limitHeight when a limit is set and the source is shorter than it.
 */
package com.gallabex.me.transformations;

import android.graphics.Bitmap;

import com.midetia.utils.ImageUtil;

public class CircularTransformation extends BaseTransformation {
    int roundPx = 0;
    String key;
    private final int limitHeight;

    public CircularTransformation(String width, int roundPx) {
        this.key = width;
        this.roundPx = roundPx;
        this.limitHeight = 0;
    }

    public CircularTransformation(String key, int limitHeight, int roundPx) {
        this.key = key;
        this.roundPx = roundPx;
        this.limitHeight = limitHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return transform(source, true);
    }

    @Override
    public Bitmap transform(Bitmap source, boolean isRecycleInputBitmap) {
        // Resizing only ever enlarges. With limitHeight 200, a 150-pixel source is scaled up,
        // while a 300-pixel source is used as is, and so is any source when limitHeight is 0.
        final boolean isNeedResize = limitHeight > 0 && limitHeight > source.getHeight();
        Bitmap scaledBitmap = source;
        if (isNeedResize) {
            scaledBitmap = ImageUtil.scaleFitHeight(source,
                limitHeight);
        }
        Bitmap bitmap = ImageUtil.cutToCircle(scaledBitmap, roundPx);

        if (!source.isRecycled() && isRecycleInputBitmap) {
            source.recycle();
        }

        // The scaled copy exists only after a resize and is freed because only the cropped result
        // is returned; the caller's source is recycled above only when the flag asks.
        if (isNeedResize && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        return bitmap;
    }

    @Override
    public String key() {
        return key;
    }
}
