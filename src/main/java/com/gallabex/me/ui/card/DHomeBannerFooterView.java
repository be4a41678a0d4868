/*
 * A banner footer built around an auto-scrolling ViewPager with a dot indicator, sized to a fixed
 * 180:710 height-to-width ratio of the screen width. Each setAdapter overload installs its
 * adapter, styles the indicator with its own colours, starts auto-scroll for more than one page
 * and installs a touch listener. The listener stores gesture start and end points in the view's
 * fields. It uses the distances to decide whether the parent may steal the gesture, and on release
 * treats a short movement as a tap that opens the current banner's target.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.Learningpath.adapter.LearningPathBannerAdapter;
import com.gallabex.me.ui.discovery.adapter.BannerFooterAdapter;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class DHomeBannerFooterView extends RelativeLayout {
    /**
     * Passed to the pager's setInterval by both setAdapter overloads, so both banner kinds advance
     * at the same pace.
     */
    public static final int AUTO_INTERVAL = 6000;
    @BindView(R.id.home_banner_viewpager)
    public AutoScrollViewPagerEx bannerViewPager;
    @BindView(R.id.home_banner_vpindicator)
    public CirclePageIndicator home_banner_vpindicator;
    private static final String TAG = "DHomeBannerView";
    private Context mContext;
    private View view;
    private BannerFooterAdapter bannerViewAdapter;
    private LearningPathBannerAdapter mPathBannerAdapter;
    /**
     * Gesture coordinates shared by every OnTouchViewPagerListener this view creates. They are set
     * on ACTION_DOWN and read on MOVE and UP.
     */
    private float mEndY;
    private float mStartY;
    private float mEndX;
    private float mStartX;

    private int mLastYIntercept;
    private int mLastXIntercept;

    public DHomeBannerFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DHomeBannerFooterView(Context context) {
        super(context);
        init(context);
    }

    /**
     * inflate with attachToRoot true returns this view itself, so the bind runs against this view
     * and its children.
     */
    public void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.d_home_banner_footer, this, true);
        ButterKnife.bind(this,view);
        // Height is screen width times 180 divided by 710, using integer division. For example, a
        // 1080-pixel width gives 194400 / 710 = 273 pixels.
        LayoutParams linearParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayAdapter.getWidthPixels() * 180 / 710);
        bannerViewPager.setLayoutParams(linearParams);
        bannerViewPager.requestLayout();
    }

    /**
     * Only this overload records its adapter in bannerViewAdapter, so tap-to-open works only for
     * banners set through it. The indicator must get the pager after the adapter is set, since it
     * reads pages from the pager.
     */
    public void setAdapter(final BannerFooterAdapter adapter){
        bannerViewAdapter = adapter;
        // 绑定适配器，开启自动轮播
        bannerViewPager.setAdapter(adapter);
        bannerViewPager.setInterval(AUTO_INTERVAL);
        // 绑定个数指示器
        home_banner_vpindicator.setViewPager(bannerViewPager);
        home_banner_vpindicator.setFillColor(Color.parseColor("#ffffff"));
        home_banner_vpindicator.setPageColor(Color.parseColor("#77ffffff"));
        home_banner_vpindicator.setStrokeColor(Color.TRANSPARENT);
        home_banner_vpindicator.setSnap(true);
        // A single page gets no auto-scroll. With zero pages it is skipped as well.
        if (adapter.getCount() > 1) {
            bannerViewPager.startAutoScroll();
        }
        bannerViewPager.setOnTouchListener(new OnTouchViewPagerListener());
    }

    /**
     * Same setup as the footer-adapter overload, with a blue fill and light grey page dots. It
     * stores mPathBannerAdapter, which the tap handler does not consult.
     */
    public void setAdapter(final LearningPathBannerAdapter adapter){
        mPathBannerAdapter = adapter;
        // 绑定适配器，开启自动轮播
        bannerViewPager.setAdapter(adapter);
        bannerViewPager.setInterval(AUTO_INTERVAL);
        // 绑定个数指示器
        home_banner_vpindicator.setViewPager(bannerViewPager);
        home_banner_vpindicator.setFillColor(Color.parseColor("#0092ff"));
        home_banner_vpindicator.setPageColor(Color.parseColor("#eeeeee"));
        home_banner_vpindicator.setStrokeColor(Color.TRANSPARENT);
        home_banner_vpindicator.setSnap(true);
        if (adapter.getCount() > 1) {
            bannerViewPager.startAutoScroll();
        }
        bannerViewPager.setOnTouchListener(new OnTouchViewPagerListener());
    }

    private class OnTouchViewPagerListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartX = event.getX();
                mStartY = event.getY();
            }
            // 以x和y轴的移动距离为依据，决定父容器是否拦截事件
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mEndX = event.getX();
                mEndY = event.getY();
                float downX = Math.abs(mEndX - mStartX);
                float downY = Math.abs(mEndY - mStartY);
                // The parent is blocked when horizontal travel exceeds 15 or vertical travel stays
                // under 20. For example, dx=5, dy=5 blocks it because dy<20, while dx=10, dy=30
                // fails both tests and lets the parent intercept for a vertical scroll.
                if (downX > 15 || downY < 20) {
                    /**
                     * 外层父容器的 requestDisallowInterceptTouchEvent（true）；
                     * 是告诉父容器不要拦截子view的事件，子view通过disallowInterceptTouchEvent（false）；去获取父容器的手势内容
                     */
                    // 请求父布局 不拦截事件。
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                } else {
                    // y轴Y移动大于x轴距离 请求父布局  拦截事件。
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            // 手指抬起时，若移动距离很小则视为点击
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mEndX = event.getX();
                mEndY = event.getY();

                LogUtil.dWhenDebug(TAG,"onTouch:x "+Math.abs(mEndX - mStartX)+", y="+Math.abs(mEndY - mStartY));
                // Both distances below 100 count as a tap even after a small drag. For example,
                // dx=40, dy=10 opens the banner, but dx=120 does not.
                if (Math.abs(mEndX - mStartX) < 100
                        && Math.abs(mEndY - mStartY) < 100 
                        ) {
                    if (bannerViewAdapter != null) {
                        // Looks up the page currently shown. A null item means nothing is opened.
                        // A non-null item must have a non-null target, because toString is called
                        // on it.
                        BannerItem item = bannerViewAdapter.getItem(bannerViewPager.getCurrentItem());
                        if (item != null){
                            AppEvent.onEvent("homepage_bottom_ads_clicks_11_0_0");
                            DispatcherActivityUtils.startActivityForData(mContext,item.getTarget().toString());
                        }
                    }
                }

            }
            // Returning false leaves the event unconsumed, so the ViewPager still receives it and
            // can swipe and auto-scroll normally.
            return false;
        }
    }
}
