/*
 * ButterKnife binding for RemmeddBannerCardFrameCard. The constructor finds the header line,
 * title, more button, header wrapper, pager, indicator and banner wrapper by id under the source
 * view and assigns them to the card's fields. The required lookups throw if an id is missing, and
 * the typed ones also throw if a view is of another class, so the card's layout must provide all
 * seven. unbind sets the fields back to null and can run once. setAdapter and setTitle depend on
 * the pager, indicator and title being assigned here first.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class RemmeddBannerCardFrameCard_ViewBinding implements Unbinder {
  private RemmeddBannerCardFrameCard target;

  public RemmeddBannerCardFrameCard_ViewBinding(RemmeddBannerCardFrameCard target) {
    // The card itself is the root searched for the view ids.
    this(target, target);
  }

  public RemmeddBannerCardFrameCard_ViewBinding(RemmeddBannerCardFrameCard target, View source) {
    this.target = target;

    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreBtn'", TextView.class);
    target.mHeaderWrapper = Utils.findRequiredViewAsType(source, R.id. header_wrapper, "field 'mHeaderWrapper'", RelativeLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", AutoScrollViewPagerEx.class);
    target.mVpindicator = Utils.findRequiredViewAsType(source, R.id.vpindicator, "field 'mVpindicator'", CirclePageIndicator.class);
    target.mHomeBannerWrapper = Utils.findRequiredViewAsType(source, R.id.home_banner_wrapper, "field 'mHomeBannerWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RemmeddBannerCardFrameCard target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
    target.mTitle = null;
    target.mMoreBtn = null;
    target.mHeaderWrapper = null;
    target.mViewpager = null;
    target.mVpindicator = null;
    target.mHomeBannerWrapper = null;
  }
}
