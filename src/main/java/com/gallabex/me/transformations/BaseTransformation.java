/*
 * Base for Picasso transformations that adds a transform taking a recycle flag. Subclasses
 * implement that method, and the resource overload runs it on a bitmap taken from resources.
 */
package com.gallabex.me.transformations;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.gallabex.me.R;
import com.squareup.picasso.Transformation;

public abstract class BaseTransformation implements Transformation {
    // Always transforms the list placeholder drawable; resourceId is not used.
    public Bitmap transform(Resources res, int resourceId) {
        // Passing false keeps the drawable's own bitmap alive, since the resource drawable still
        // holds it.
        return this.transform(((BitmapDrawable)res.getDrawable(R.drawable.home_list_item_place_holder)).getBitmap(), false);
    }

    public abstract Bitmap transform(Bitmap bitmap, boolean isRecycleInputBitmap);
}
