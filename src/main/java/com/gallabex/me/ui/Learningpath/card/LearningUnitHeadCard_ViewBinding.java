/*
 * Binds the four views of a LearningUnitHeadCard to its fields. It looks up the blurred background
 * image, the two name labels and the drawee image by id under a root view. With the one-argument
 * constructor, that root is the card itself. unbind nulls the same fields, and it may be called
 * only once.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class LearningUnitHeadCard_ViewBinding implements Unbinder {
  private LearningUnitHeadCard target;

  public LearningUnitHeadCard_ViewBinding(LearningUnitHeadCard target) {
    this(target, target);
  }

  public LearningUnitHeadCard_ViewBinding(LearningUnitHeadCard target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type, with
    // the field name in the message.
    target.mMovieImageBg = Utils.findRequiredViewAsType(source, R.id.movie_image_bg, "field 'mMovieImageBg'", ImageView.class);
    target.mNameCn = Utils.findRequiredViewAsType(source, R.id.name_cn, "field 'mNameCn'", TextView.class);
    target.mNameEn = Utils.findRequiredViewAsType(source, R.id.name_en, "field 'mNameEn'", TextView.class);
    target.mMovieImage = Utils.findRequiredViewAsType(source, R.id.movie_image, "field 'mMovieImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    LearningUnitHeadCard target = this.target;
    // The binding is single-use; a second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovieImageBg = null;
    target.mNameCn = null;
    target.mNameEn = null;
    target.mMovieImage = null;
  }
}
