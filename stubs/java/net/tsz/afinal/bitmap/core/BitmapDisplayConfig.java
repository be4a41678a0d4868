package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

/**
 * Stand-in for afinal (not served): how one image is shown; here the bitmap shown while it loads.
 */
public class BitmapDisplayConfig {
    private Bitmap loadingBitmap;

    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    public void setLoadingBitmap(Bitmap loadingBitmap) {
        this.loadingBitmap = loadingBitmap;
    }
}
