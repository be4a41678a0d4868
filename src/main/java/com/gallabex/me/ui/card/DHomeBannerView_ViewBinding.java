/*
 * Gives a DHomeBannerView its pager and indicator fields by looking up two required ids under a
 * source view, and clears both on unbind. Each lookup throws IllegalStateException if the id is
 * absent or the view has a different type. The fields are usable only between binding and unbind.
 * unbind works once per binding object.
 */
package com.gallabex.me.ui.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class DHomeBannerView_ViewBinding implements Unbinder {
  private DHomeBannerView target;

  public DHomeBannerView_ViewBinding(DHomeBannerView target) {
    this(target, target);
  }

  /**
   * The one-argument constructor passes the banner view as its own source, so its layout must
   * already be inflated into it.
   */
  public DHomeBannerView_ViewBinding(DHomeBannerView target, View source) {
    this.target = target;

    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.home_banner_viewpager, "field 'bannerViewPager'", AutoScrollViewPagerEx.class);
    target.home_banner_vpindicator = Utils.findRequiredViewAsType(source, R.id.home_banner_vpindicator, "field 'home_banner_vpindicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    // Taking the target into a local and nulling the field makes a repeated unbind throw instead
    // of returning normally.
    DHomeBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewPager = null;
    target.home_banner_vpindicator = null;
  }
}
