package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Stand-in for afinal (not served): sets the bitmap as the image of an ImageView, or as the
 * background of another view.
 */
public class SimpleDisplayer implements Displayer {

    @Override
    public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
        show(imageView, bitmap);
    }

    @Override
    public void loadFailDisplay(View imageView, Bitmap bitmap) {
        show(imageView, bitmap);
    }

    static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
