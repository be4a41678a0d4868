/*
 * Binds the views of a RemmendListGridCard_9_3 by id into its fields and clears them again on
 * unbind. The constructor looks up each id under source with Utils, which throws if a view is
 * missing or has the wrong type, so a layout lacking any of the eight ids fails at bind time
 * rather than later. The one-argument constructor uses the card itself as the source, for views
 * that inflate their layout into themselves.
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

public class RemmendListGridCard_9_3_ViewBinding implements Unbinder {
  private RemmendListGridCard_9_3 target;

  public RemmendListGridCard_9_3_ViewBinding(RemmendListGridCard_9_3 target) {
    this(target, target);
  }

  public RemmendListGridCard_9_3_ViewBinding(RemmendListGridCard_9_3 target, View source) {
    this.target = target;

    // mLine is bound as a plain View with no type check; every other field is checked against the
    // class passed in.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBtn'", FrameLayout.class);
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
    target.mMoreWrapper = Utils.findRequiredViewAsType(source, R.id.more_wrapper, "field 'mMoreWrapper'", FrameLayout.class);
    target.mMoreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'mMoreImg'", ImageView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    target.mMoreText = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'mMoreText'", TextView.class);
  }

  @Override
  public void unbind() {
    RemmendListGridCard_9_3 target = this.target;
    // Unbinding is one-shot: target is cleared first, so a second call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
    target.mTitle = null;
    target.mNextBtn = null;
    target.mGrid = null;
    target.mMoreWrapper = null;
    target.mMoreImg = null;
    target.mTitleWrapper = null;
    target.mMoreText = null;
  }
}
