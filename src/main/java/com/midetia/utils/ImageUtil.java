package com.midetia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap shaping for avatars and thumbnails. Every method returns a new bitmap and leaves its
 * input alone, so callers may recycle the input afterwards.
 */
public class ImageUtil {

    /**
     * The bitmap scaled to width x height.
     */
    public static Bitmap scaleTo(Bitmap source, float width, float height) {
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(height));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.setScale(w / (float) source.getWidth(), h / (float) source.getHeight());
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The bitmap scaled to the given height, keeping its aspect ratio.
     */
    public static Bitmap scaleFitHeight(Bitmap source, int height) {
        float width = source.getWidth() * height / (float) source.getHeight();
        return scaleTo(source, width, height);
    }

    /**
     * The middle of the bitmap cut to a circle of the given diameter.
     */
    public static Bitmap cutToCircle(Bitmap source, int diameter) {
        int size = diameter > 0 ? diameter : Math.min(source.getWidth(), source.getHeight());
        return fillet(Color.TRANSPARENT, source, size, size, size / 2);
    }

    /**
     * The bitmap, centre-cropped to width x height (its own size when they are 0), with corners
     * of the given radius; the cut-off corners are painted in cornerColor.
     */
    public static Bitmap fillet(int cornerColor, Bitmap source, int width, int height, int radius) {
        int w = width > 0 ? width : source.getWidth();
        int h = height > 0 ? height : source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(cornerColor);

        float scale = Math.max(w / (float) source.getWidth(), h / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - source.getWidth() * scale) / 2f, (h - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return result;
    }
}
