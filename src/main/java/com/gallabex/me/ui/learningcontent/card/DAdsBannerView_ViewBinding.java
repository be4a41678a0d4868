/*
 * Fills DAdsBannerView's four view fields by looking up their ids in a source view, and clears
 * them again on unbind; the one-argument constructor searches the banner view itself.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class DAdsBannerView_ViewBinding implements Unbinder {
  private DAdsBannerView target;

  public DAdsBannerView_ViewBinding(DAdsBannerView target) {
    this(target, target);
  }

  public DAdsBannerView_ViewBinding(DAdsBannerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.home_banner_viewpager, "field 'bannerViewPager'", AutoScrollViewPagerEx.class);
    target.home_banner_vpindicator = Utils.findRequiredViewAsType(source, R.id.home_banner_vpindicator, "field 'home_banner_vpindicator'", CirclePageIndicator.class);
    target.mHomeBannerWrapper = Utils.findRequiredViewAsType(source, R.id.home_banner_wrapper, "field 'mHomeBannerWrapper'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    DAdsBannerView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewPager = null;
    target.home_banner_vpindicator = null;
    target.mHomeBannerWrapper = null;
    target.mImage = null;
  }
}
