/*
 * Picasso transformation that scales a bitmap up to limitHeight with ImageUtil.scaleFitHeight. The
 * bitmap is left untouched when no limit is set or the source is already at least that tall.
 */
package com.gallabex.me.transformations;

import android.graphics.Bitmap;

import com.midetia.utils.ImageUtil;

public class ScaleFitHeightTransformation extends BaseTransformation {
    String key;
    private final int limitHeight;

    public ScaleFitHeightTransformation (String key) {
        this.key = key;
        this.limitHeight = 0;
    }

    public ScaleFitHeightTransformation(String key, int limitHeight) {
        this.key = key;
        this.limitHeight = limitHeight;
    }

    @Override
    public Bitmap transform(Bitmap source, boolean isRecycleInputBitmap) {
        final boolean isNeedResize = limitHeight > 0 && limitHeight > source.getHeight();
        // The source is returned as is and not recycled, because Picasso treats a returned input
        // as the same bitmap. With the key-only constructor this is the only path taken.
        if (!isNeedResize) {
            return source;
        }
        Bitmap scaledBitmap = ImageUtil.scaleFitHeight(source,
                limitHeight);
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
