/*
 * Wraps Picasso's RequestCreator so that loading into an ImageView does not throw
 * IllegalArgumentException; such errors are printed and reported to the analytics service instead.
 * Most options are forwarded to the inner creator at once. The error resource id and the
 * transformation are only stored, and both into() methods apply them just before loading. get()
 * and fetch() see only the options that were already forwarded.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.gallabex.me.core.MEApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class RequestCreatorEx {
    Picasso mInnerPicasso;
    RequestCreator mInnerRequestCreator;

    /**
     * Package-private; builders are made through PicassoEx.load, which supplies the shared
     * Picasso.
     */
    RequestCreatorEx(Picasso picasso, Uri uri, int resourceId) {
        this.mInnerRequestCreator = new RequestCreator(picasso, uri, resourceId);
        this.mInnerPicasso = picasso;
    }

    // -- request params  ---------------------------------------------------------------------

    int mPlaceholderResId;

    public RequestCreatorEx placeholder(int placeholderResId) {
        this.mPlaceholderResId = placeholderResId;
        // Zero is stored but not forwarded, so passing 0 leaves the inner creator without a
        // placeholder.
        if (placeholderResId != 0) {
            this.mInnerRequestCreator.placeholder(placeholderResId);
        }
        return this;
    }

    int mErrResId;

    /**
     * Only stored here; a non-zero id is applied when into() runs.
     */
    public RequestCreatorEx error(int errorResId) {
        this.mErrResId = errorResId;
        return this;
    }

    /**
     * Unlike the resource-id overload, the drawable is forwarded at once and also takes effect for
     * get() and fetch().
     */
    public RequestCreatorEx error(android.graphics.drawable.Drawable errorDrawable) {
        this.mInnerRequestCreator.error(errorDrawable);
        return this;
    }

    public RequestCreatorEx fit() {
        this.mInnerRequestCreator.fit();
        return this;
    }

    public RequestCreatorEx unfit() {
        this.mInnerRequestCreator.unfit();
        return this;
    }

    public RequestCreatorEx resizeDimen(int targetWidthResId, int targetHeightResId) {
        this.mInnerRequestCreator.resizeDimen(targetWidthResId, targetHeightResId);
        return this;
    }

    public RequestCreatorEx resize(int targetWidth, int targetHeight) {
        this.mInnerRequestCreator.resize(targetWidth, targetHeight);
        return this;
    }

    public RequestCreatorEx centerCrop() {
        this.mInnerRequestCreator.centerCrop();
        return this;
    }

    public RequestCreatorEx centerInside() {
        this.mInnerRequestCreator.centerInside();
        return this;
    }


    public RequestCreatorEx rotate(float angle) {
        this.mInnerRequestCreator.rotate(angle);
        return this;
    }

    public RequestCreatorEx rotate(float angle, float pivotX, float pivotY) {
        this.mInnerRequestCreator.rotate(angle, pivotX, pivotY);
        return this;
    }

    private Transformation mTransformation;

    /**
     * Each call replaces the previous transformation, so only the last one given is applied, and
     * only by into().
     */
    public RequestCreatorEx transform(Transformation transformation) {
        this.mTransformation = transformation;
        return this;
    }


    public RequestCreatorEx skipMemoryCache() {
        this.mInnerRequestCreator.skipMemoryCache();
        return this;
    }

    public RequestCreatorEx noFade() {
        this.mInnerRequestCreator.noFade();
        return this;
    }

    // -- action  ---------------------------------------------------------------------

    /**
     * Synchronously fulfill this request.
     */
    public Bitmap get() throws IOException {
        return this.mInnerRequestCreator.get();
    }

    public void fetch() {
        this.mInnerRequestCreator.fetch();
    }

    public void into(ImageView target) {
        // Zero means no error image, so it is not forwarded.
        if (this.mErrResId != 0) {
            this.mInnerRequestCreator.error(this.mErrResId);
        }

        if (this.mTransformation != null) {
            this.mInnerRequestCreator.transform(this.mTransformation);
        }
        // An IllegalArgumentException from the inner load is printed and reported with the
        // application context, and the call returns normally with nothing loaded.
        try {
            this.mInnerRequestCreator.into(target);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MobclickAgent.reportError(MEApplication.get(), e);
        }
    }

    /**
     * Loads the request into the given {@link ImageView} and reports the outcome to the callback.
     *
     * @param target the view that shows the image
     */
    public void into(ImageView target, Callback callback) {
        // Same deferred steps as the one-argument into(); a failure caught below is reported, but
        // the callback is never told about it.
        if (this.mErrResId != 0) {
            this.mInnerRequestCreator.error(this.mErrResId);
        }

        if (this.mTransformation != null) {
            this.mInnerRequestCreator.transform(this.mTransformation);
        }

        try {
            this.mInnerRequestCreator.into(target, callback);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MobclickAgent.reportError(MEApplication.get(), e);
        }
    }


}
