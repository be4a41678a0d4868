/*
 * Fills the title, original price and price text fields of LearningPathPayItemCard from the card's
 * children, and unbind clears them. Each lookup is required and checks for TextView, so a missing
 * id fails while binding.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the plan's title, original price and price; the card itself is the view searched.
 */
public class LearningPathPayItemCard_ViewBinding implements Unbinder {
  private LearningPathPayItemCard target;

  public LearningPathPayItemCard_ViewBinding(LearningPathPayItemCard target) {
    // Same object as target and root, so the card's children must already be inflated.
    this(target, target);
  }

  public LearningPathPayItemCard_ViewBinding(LearningPathPayItemCard target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mOriginPri = Utils.findRequiredViewAsType(source, R.id.origin_pri, "field 'mOriginPri'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningPathPayItemCard target = this.target;
    // A null target means the bindings were cleared; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mOriginPri = null;
    target.mPrice = null;
  }
}
