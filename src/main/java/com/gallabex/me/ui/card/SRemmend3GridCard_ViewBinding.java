/*
 * Binds the seven views of an SRemmend3GridCard by id and clears them on unbind. Lookups under
 * source throw when an id is missing or a view has the wrong type, so the card's layout must
 * contain all of them; the one-argument constructor binds the card against itself. Since
 * SRemmend3GridCard is abstract, the target passed in is always an instance of one of its concrete
 * subclasses.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class SRemmend3GridCard_ViewBinding implements Unbinder {
  private SRemmend3GridCard target;

  public SRemmend3GridCard_ViewBinding(SRemmend3GridCard target) {
    this(target, target);
  }

  public SRemmend3GridCard_ViewBinding(SRemmend3GridCard target, View source) {
    this.target = target;

    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'mMoreImg'", ImageView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBtn'", FrameLayout.class);
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
    target.mMoreWrapper = Utils.findRequiredViewAsType(source, R.id.more_wrapper, "field 'mMoreWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SRemmend3GridCard target = this.target;
    // One-shot: target is nulled before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
    target.mTitle = null;
    target.mMoreImg = null;
    target.mTitleWrapper = null;
    target.mNextBtn = null;
    target.mGrid = null;
    target.mMoreWrapper = null;
  }
}
