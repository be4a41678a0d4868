/*
 * ButterKnife binding for RemmendGridCard. The constructor looks up the line, title, more button,
 * grid and title wrapper by id under the source view and assigns them to the card's fields.
 * Missing ids or wrong view classes make the required lookups throw. unbind nulls the same five
 * fields and can be called only once.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class RemmendGridCard_ViewBinding implements Unbinder {
  private RemmendGridCard target;

  public RemmendGridCard_ViewBinding(RemmendGridCard target) {
    this(target, target);
  }

  public RemmendGridCard_ViewBinding(RemmendGridCard target, View source) {
    this.target = target;

    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreBtn'", TextView.class);
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RemmendGridCard target = this.target;
    // Repeated unbind calls throw because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
    target.mTitle = null;
    target.mMoreBtn = null;
    target.mGrid = null;
    target.mTitleWrapper = null;
  }
}
