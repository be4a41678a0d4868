/*
 * Builds an auto-scrolling advertisement banner. The constructor inflates the banner layout, binds
 * its pager and indicator into mBannerViews, sizes the pager to the screen width at a fixed aspect
 * ratio, and appends the root to the given LinearLayout. updateBanner then fills the pager with a
 * fresh adapter over a list of activities and styles the page indicator. The remaining methods
 * start or stop auto scrolling, hit-test touches by vertical position and pass touches on to the
 * pager. All of them rely on the views that the constructor binds.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.AutoScrollViewPager.AutoScrollViewPager;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.midetia.widget.AdViewPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class AdvertismentScrollBanner {
    final static public int AUTO_INTERVAL = 3000;

    public interface EventListener {
        void onClickBannerItem();
    }

    class BannerViews {
        AutoScrollViewPager bannerViewPager;
        CirclePageIndicator home_banner_vpindicator;
    }

    BannerViews mBannerViews = new BannerViews();
    private Context context;
    View bannerViewRoot;
    AdViewPagerAdapter bannerViewAdapter;
    EventListener eventListener;

    public AdvertismentScrollBanner(Context activity, LinearLayout banner_place, int default_width, int default_height) {
        context = activity;
        // The context must be an Activity, since its layout inflater is used; any other Context
        // throws ClassCastException.
        bannerViewRoot = ((Activity) context).getLayoutInflater().inflate(R.layout.ad_banner, null);
        ButterKnife.bind(mBannerViews, bannerViewRoot);
        // The height keeps the default_width:default_height ratio at full screen width. For
        // example, a 1080 px screen with 720 by 300 gives 1080 * 300 / 720 = 450 px. A zero
        // default_width throws ArithmeticException.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayAdapter.getWidthPixels() * default_height / default_width
        );
        mBannerViews.bannerViewPager.setLayoutParams(layoutParams);
        mBannerViews.bannerViewPager.requestLayout();

        banner_place.addView(bannerViewRoot);
    }

    public void updateBanner(List<com.gallabex.me.dto.activity.Activity> activitys) {
        if(bannerViewRoot == null){
            return;
        }
        bannerViewRoot.setVisibility(View.VISIBLE);
        // Each call builds a new adapter, so the pager only shows the latest list passed in.
        bannerViewAdapter = new AdViewPagerAdapter();
        bannerViewAdapter.activitys = activitys;

        // Removes any pages from a previous call before the new adapter is attached.
        mBannerViews.bannerViewPager.removeAllViews();
        mBannerViews.bannerViewPager.setAdapter(bannerViewAdapter);
        mBannerViews.bannerViewPager.setInterval(AUTO_INTERVAL);

        // The indicator is linked only after setAdapter, so it reads the new page count.
        mBannerViews.home_banner_vpindicator.setViewPager(mBannerViews.bannerViewPager);
        mBannerViews.home_banner_vpindicator.setFillColor(Color.parseColor("#ffd302"));
        mBannerViews.home_banner_vpindicator.setPageColor(Color.parseColor("#bcbcbc"));
        mBannerViews.home_banner_vpindicator.setStrokeColor(Color.TRANSPARENT);
        mBannerViews.home_banner_vpindicator.setSnap(true);
    }

    /**
     * Only the vertical span is checked. With the pager at screen top 200 and height 300, a raw Y
     * of 350 lies inside 200..500 and returns true whatever its X.
     */
    public boolean isInBannerArea(MotionEvent event) {
        int[] bannerViewLocation = new int[2];
        mBannerViews.bannerViewPager.getLocationOnScreen(bannerViewLocation);
        int border_top = bannerViewLocation[1];
        int border_bottom = border_top + mBannerViews.bannerViewPager.getHeight();
        if(border_bottom < border_top){
            return false;
        }
        if (event.getRawY() <= border_bottom && event.getRawY() >= border_top) {
            return true;
        }
        return false;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }
    public void startAutoScroll(){
        mBannerViews.bannerViewPager.startAutoScroll();
    }
    public void stopAutoScroll(){
        mBannerViews.bannerViewPager.stopAutoScroll();
    }
    public void onTouchEvent(MotionEvent ev){
        // Lets ancestors intercept touches again, then feeds the event straight to the pager.
        mBannerViews.bannerViewPager.getParent().requestDisallowInterceptTouchEvent(false);
        mBannerViews.bannerViewPager.onTouchEvent(ev);
    }

}
