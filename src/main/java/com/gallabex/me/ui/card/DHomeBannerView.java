package com.gallabex.me.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.ui.discovery.adapter.BannerAdapter;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * The home and discovery banner: an auto-scrolling pager with a dot indicator. A tap on a page
 * opens its banner's target.
 */
public class DHomeBannerView extends RelativeLayout {

    public static final int AUTO_INTERVAL = 6000;

    public AutoScrollViewPagerEx bannerViewPager;
    public CirclePageIndicator home_banner_vpindicator;

    private Context mContext;
    private BannerAdapter bannerViewAdapter;
    private float mStartX;
    private float mStartY;

    public DHomeBannerView(Context context) {
        super(context);
        init(context);
    }

    public DHomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.d_home_banner, this, true);
        ButterKnife.bind(this, view);
        // A pager cannot wrap its height: it gets the banner art's 750:300 ratio at full width,
        // e.g. 1080 x 432.
        bannerViewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayAdapter.getWidthPixels() * 300 / 750));
    }

    /**
     * The indicator shows and the pager scrolls by itself only with two or more banners.
     */
    public void setAdapter(BannerAdapter adapter) {
        bannerViewAdapter = adapter;
        bannerViewPager.setAdapter(adapter);
        bannerViewPager.setInterval(AUTO_INTERVAL);
        if (adapter.getCount() > 1) {
            home_banner_vpindicator.setVisibility(VISIBLE);
            home_banner_vpindicator.setViewPager(bannerViewPager);
            home_banner_vpindicator.setFillColor(Color.parseColor("#ffffff"));
            home_banner_vpindicator.setPageColor(Color.parseColor("#77ffffff"));
            home_banner_vpindicator.setStrokeColor(Color.TRANSPARENT);
            home_banner_vpindicator.setSnap(true);
            bannerViewPager.startAutoScroll();
        } else {
            home_banner_vpindicator.setVisibility(GONE);
        }
        bannerViewPager.setOnTouchListener(new OnTouchViewPagerListener());
    }

    /**
     * Keeps horizontal swipes in the pager; a touch that moves less than 100 px on both axes is a
     * tap on the current page.
     */
    private class OnTouchViewPagerListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartX = event.getX();
                mStartY = event.getY();
            }
            float dx = Math.abs(event.getX() - mStartX);
            float dy = Math.abs(event.getY() - mStartY);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only a clearly vertical move is left to the parent list.
                v.getParent().requestDisallowInterceptTouchEvent(dx > 15 || dy < 20);
            }
            if (event.getAction() == MotionEvent.ACTION_UP && dx < 100 && dy < 100 && bannerViewAdapter != null) {
                BannerItem item = bannerViewAdapter.getItem(bannerViewPager.getCurrentItem());
                if (item != null && item.getTarget() != null) {
                    DispatcherActivityUtils.startActivityForData(mContext, item.getTarget().toString());
                }
            }
            return false;
        }
    }
}
