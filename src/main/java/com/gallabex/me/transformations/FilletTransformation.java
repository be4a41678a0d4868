/*
 * Picasso transformation that rounds a bitmap's corners with ImageUtil.fillet, first scaling it to
 * limitHeight when a limit is set and the source is shorter than it.
 */
package com.gallabex.me.transformations;

import android.graphics.Bitmap;

import com.midetia.utils.ImageUtil;

public class FilletTransformation extends BaseTransformation {
    int roundPx = 0;
    String key;
    private final int limitHeight;

    public FilletTransformation(String width, int roundPx) {
        this.key = width;
        this.roundPx = roundPx;
        this.limitHeight = 0;
    }

    public FilletTransformation(String key, int limitHeight, int roundPx) {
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
        final boolean isNeedResize = limitHeight > 0 && limitHeight > source.getHeight();
        Bitmap scaledBitmap = null;
        if (isNeedResize) {
            scaledBitmap = ImageUtil.scaleFitHeight(source, limitHeight);
        }
        // limitHeight fills both size arguments, so the two-argument constructor passes 0 for
        // each; the scaled copy is used in place of the source whenever one was made.
        Bitmap bitmap = ImageUtil.fillet(0x54bf0, scaledBitmap == null ? source : scaledBitmap,limitHeight, limitHeight, roundPx);

        if (!source.isRecycled() && isRecycleInputBitmap) {
            source.recycle();
        }

        // scaledBitmap stays null when no resize happens, so this frees only the intermediate copy
        // made here, never the caller's source.
        if (isNeedResize && scaledBitmap != null && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }
        return bitmap;
    }

    @Override
    public String key() {
        return key;
    }
}
