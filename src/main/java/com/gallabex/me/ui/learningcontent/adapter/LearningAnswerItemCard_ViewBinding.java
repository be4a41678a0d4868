/*
 * Binds LearningAnswerItemCard's mContent and mViewRoot to views in its layout, and nulls them on
 * unbind. The one-argument constructor uses the card itself as the lookup root. A missing or
 * mistyped id throws at construction.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LearningAnswerItemCard_ViewBinding implements Unbinder {
  private LearningAnswerItemCard target;

  public LearningAnswerItemCard_ViewBinding(LearningAnswerItemCard target) {
    this(target, target);
  }

  public LearningAnswerItemCard_ViewBinding(LearningAnswerItemCard target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'mViewRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LearningAnswerItemCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.mContent = null;
    target.mViewRoot = null;
  }
}
