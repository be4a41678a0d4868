/*
 * Fills ScoreView's six child-view fields by looking up their ids under a source view, and sets
 * those fields back to null in unbind. The one-argument constructor uses the ScoreView itself as
 * the source.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScoreView_ViewBinding implements Unbinder {
    private ScoreView target;

    public ScoreView_ViewBinding(ScoreView target) {
        // A ScoreView is its own view tree, so the target doubles as the source.
        this(target, target);
    }

    public ScoreView_ViewBinding(ScoreView target, View source) {
        this.target = target;

        // The quoted field name is used to describe the field in the error raised when the id is
        // absent or the view has another type.
        target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'mArcProgress'", ArcProgress.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", CircleImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mTextWrapper = Utils.findRequiredViewAsType(source, R.id.text_wrapper, "field 'mTextWrapper'", FrameLayout.class);
        target.mImageCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mImageCover'", ImageView.class);
        target.mStar = Utils.findRequiredViewAsType(source, R.id.star, "field 'mStar'", ImageView.class);
    }

    @Override
    public void unbind() {
        ScoreView target = this.target;
        // Unbinding works only once. A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds on to the
        // view.
        this.target = null;

        target.mArcProgress = null;
        target.mImage = null;
        target.mText = null;
        target.mTextWrapper = null;
        target.mImageCover = null;
        target.mStar = null;
    }
}
