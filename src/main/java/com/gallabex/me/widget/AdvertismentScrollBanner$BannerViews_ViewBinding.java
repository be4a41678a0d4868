/*
 * Binds the banner's view pager and circle indicator from an inflated layout into a BannerViews
 * holder, and clears them again on unbind.
 */
package com.gallabex.me.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.AutoScrollViewPager.AutoScrollViewPager;
import com.gallabex.me.R;
import com.viewpagerindicator.CirclePageIndicator;

public class AdvertismentScrollBanner$BannerViews_ViewBinding implements Unbinder {
  private AdvertismentScrollBanner.BannerViews target;

  public AdvertismentScrollBanner$BannerViews_ViewBinding(AdvertismentScrollBanner.BannerViews target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view has another type, so a
    // constructed binding has both fields set.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.ad_banner_viewpager, "field 'bannerViewPager'", AutoScrollViewPager.class);
    target.home_banner_vpindicator = Utils.findRequiredViewAsType(source, R.id.ad_banner_vpindicator, "field 'home_banner_vpindicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    AdvertismentScrollBanner.BannerViews target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewPager = null;
    target.home_banner_vpindicator = null;
  }
}
