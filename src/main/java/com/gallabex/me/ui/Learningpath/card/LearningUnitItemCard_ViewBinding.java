/*
 * Looks up the image, name, time and image wrapper under LearningUnitItemCard and stores them in
 * its fields; unbind sets them back to null. The lookups are required, so the layout must be
 * inflated before the constructor runs, and each id must have the expected view type.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the unit item's image, name, time and image wrapper; the card itself is the view searched.
 */
public class LearningUnitItemCard_ViewBinding implements Unbinder {
  private LearningUnitItemCard target;

  public LearningUnitItemCard_ViewBinding(LearningUnitItemCard target) {
    // Passes the card as the root it searches.
    this(target, target);
  }

  public LearningUnitItemCard_ViewBinding(LearningUnitItemCard target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mImageWrapper = Utils.findRequiredViewAsType(source, R.id.image_wrapper, "field 'mImageWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LearningUnitItemCard target = this.target;
    // Throws on a second call, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mTime = null;
    target.mImageWrapper = null;
  }
}
