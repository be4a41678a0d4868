/*
 * Shows a banner of ad items as an auto-scrolling pager with a page indicator when there are two
 * or more items, as one tappable image when there is exactly one, and hides its wrapper when the
 * list is empty. init inflates the layout into this view and binds the pager, indicator, wrapper
 * and image fields, so it must run before anything else. setData sizes the banner to the display
 * width at the first item's aspect ratio, then either builds an adapter through setAdapter or
 * loads the image. Both paths open an item by serializing its target to JSON for the dispatcher.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.discovery.adapter.BannerAdapterNew;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class DAdsBannerView extends RelativeLayout {

    private static final String TAG = "DHomeBannerView";

    public AutoScrollViewPagerEx bannerViewPager;
    public CirclePageIndicator home_banner_vpindicator;

    RelativeLayout mHomeBannerWrapper;

    ImageView mImage;

    /**
     * Last size computed by setData from the display width and the image aspect ratio; it is
     * reused for the pager, the wrapper or the single image.
     */
    int with;
    int height;

    /**
     * Passed to the pager's setInterval on every setAdapter call, whether or not auto-scroll is
     * started.
     */
    public static final int AUTO_INTERVAL = 6000;
    private BannerAdapterNew bannerViewAdapter;

    private View view;

    /**
     * Touch coordinates written on ACTION_DOWN and read by the later MOVE and UP events of the
     * same gesture, so those comparisons are only meaningful after a DOWN has set the start point.
     */
    private float mStartX;
    private float mStartY;
    private float mEndX;
    private float mEndY;

    private Context mContext;
    private int mLastXIntercept;
    private int mLastYIntercept;

    /**
     * Set by the two-argument setData or by setListener; only the single-image click installed by
     * the two-argument setData calls it.
     */
    private AppEventListener mListener;

    public DAdsBannerView(Context context) {
        super(context);
        init(context);
    }

    public DAdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this view, then
     * binds the four view fields from it; the pager's layout params can only be set after binding,
     * because the field is null before.
     */
    public void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.d_home_banner, this, true);
        ButterKnife.bind(this, view);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bannerViewPager.setLayoutParams(p);
        bannerViewPager.requestLayout();
    }

    public void setAdapter(final BannerAdapterNew bannerViewAdapter) {
        this.bannerViewAdapter = bannerViewAdapter;
        this.bannerViewPager.setAdapter(this.bannerViewAdapter);
        this.bannerViewPager.setInterval(AUTO_INTERVAL);
        // With zero or one page the indicator is hidden and auto-scroll is never started, so a
        // single page stays still.
        if (bannerViewAdapter.getCount() > 1) {
            home_banner_vpindicator.setVisibility(VISIBLE);
            home_banner_vpindicator.setViewPager(bannerViewPager);
            home_banner_vpindicator.setFillColor(Color.parseColor("#ffffff"));
            home_banner_vpindicator.setPageColor(Color.parseColor("#77ffffff"));
            home_banner_vpindicator.setStrokeColor(0x00);
            home_banner_vpindicator.setSnap(true);
            this.bannerViewPager.startAutoScroll();
        } else {
            home_banner_vpindicator.setVisibility(GONE);
        }
        // A new touch listener replaces the previous one on each call; it reads bannerViewAdapter
        // at touch time, so taps follow the latest adapter.
        bannerViewPager.setOnTouchListener(new OnTouchViewPagerListener());
    }

    /**
     * Chooses a layout by list size: more than one item uses the pager, one item uses the static
     * image, and an empty list hides the whole wrapper. Only the first item's image dimensions set
     * the banner height for every page.
     */
    public void setData(List<BannerItemNew> data) {
        mHomeBannerWrapper.setVisibility(VISIBLE);
        if (data.size() > 1) {
            bannerViewPager.setVisibility(VISIBLE);
            home_banner_vpindicator.setVisibility(VISIBLE);
            mImage.setVisibility(GONE);

            ImgsBean imgsBean = ImgUtil.getImgsBean(data.get(0).content_imgs);
            with = DisplayAdapter.getWidthPixels();
            // Scales the display width by the image's h/w; the 1.0 factor makes the division
            // floating point, so a 1080 px display and a 750 x 333 image give 1080 * 333 / 750 =
            // 479.52, truncated to 479.
            height = (int) (DisplayAdapter.getWidthPixels() * 1.0 * imgsBean.h / imgsBean.w);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(with, height);
            bannerViewPager.setLayoutParams(p);
            bannerViewPager.requestLayout();
            bannerViewPager.invalidate();

            // The wrapper gets its own params object of the same size so that it matches the
            // pager.
            p = new RelativeLayout.LayoutParams(with, height);
            mHomeBannerWrapper.setLayoutParams(p);
            mHomeBannerWrapper.requestLayout();
            mHomeBannerWrapper.invalidate();

            // A fresh adapter is built from the list on every call and replaces any earlier one.
            bannerViewAdapter = new BannerAdapterNew(mContext, data);
            setAdapter(bannerViewAdapter);
        } else if (data.size() == 1) {

            bannerViewPager.setVisibility(GONE);
            home_banner_vpindicator.setVisibility(GONE);
            mImage.setVisibility(VISIBLE);

            final BannerItemNew bannerItemNew = data.get(0);

            // A null item, or an item for which getImgsBean returns null, leaves the image visible
            // but with no new size, picture or click handler.
            if (null != bannerItemNew) {

                ImgsBean imgsBean = ImgUtil.getImgsBean(bannerItemNew.content_imgs);

                if (null != imgsBean) {
                    with = DisplayAdapter.getWidthPixels();
                    height = (int) (DisplayAdapter.getWidthPixels() * 1.0 * imgsBean.h / imgsBean.w);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(with, height);
                    mImage.setLayoutParams(p);
                    mImage.requestLayout();

                    // Loads at exactly the computed size and shows the same placeholder while
                    // loading and on error.
                    PicassoEx.with(mContext)
                            .load(imgsBean.file)
                            .placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9)
                            .resize(with, height)
                            .into(mImage);
                    mImage.setOnClickListener(new OnClickListener() {
                        // Records the analytics event only when the target's data, as text,
                        // contains "plan"; the target is opened either way.
                        @Override
                        public void onClick(View view) {
                            //统计学习计划广告栏的点击
                            if( null!=bannerItemNew.target  && null !=bannerItemNew.target.data &&
                                    bannerItemNew.target.data.toString().contains("plan")
                                ){
                                AppEvent.onEvent("learning_path_study_plan_ad_clicks_10_1_3");
                            }

                            // A null target is serialized by Gson as the text null and is still
                            // passed on.
                            DispatcherActivityUtils.startActivityForData(mContext, Api.apiGson().toJson(bannerItemNew.target));
                        }
                    });
                }
            }

        } else {
            mHomeBannerWrapper.setVisibility(GONE);
        }
    }

    /**
     * Follows the same layout rules as the one-argument setData, but the single-image click calls
     * the listener instead of doing the plan analytics check; the pager path never uses the
     * listener.
     */
    public void setData(List<BannerItemNew> data , final AppEventListener listener) {

        mListener = listener;
        mHomeBannerWrapper.setVisibility(VISIBLE);

        if (data.size() > 1) {
            bannerViewPager.setVisibility(VISIBLE);
            home_banner_vpindicator.setVisibility(VISIBLE);
            mImage.setVisibility(GONE);

            ImgsBean imgsBean = ImgUtil.getImgsBean(data.get(0).content_imgs);
            with = DisplayAdapter.getWidthPixels();
            height = (int) (DisplayAdapter.getWidthPixels() * 1.0 * imgsBean.h / imgsBean.w);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(with, height);
            bannerViewPager.setLayoutParams(p);
            bannerViewPager.requestLayout();
            bannerViewPager.invalidate();

            p = new RelativeLayout.LayoutParams(with, height);
            mHomeBannerWrapper.setLayoutParams(p);
            mHomeBannerWrapper.requestLayout();
            mHomeBannerWrapper.invalidate();

            bannerViewAdapter = new BannerAdapterNew(mContext, data);
            setAdapter(bannerViewAdapter);
        } else if (data.size() == 1) {

            bannerViewPager.setVisibility(GONE);
            home_banner_vpindicator.setVisibility(GONE);
            mImage.setVisibility(VISIBLE);

            final BannerItemNew bannerItemNew = data.get(0);

            if (null != bannerItemNew) {

                ImgsBean imgsBean = ImgUtil.getImgsBean(bannerItemNew.content_imgs);

                if (null != imgsBean) {
                    with = DisplayAdapter.getWidthPixels();
                    height = (int) (DisplayAdapter.getWidthPixels() * 1.0 * imgsBean.h / imgsBean.w);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(with, height);
                    mImage.setLayoutParams(p);
                    mImage.requestLayout();

                    PicassoEx.with(mContext)
                            .load(imgsBean.file)
                            .placeholder(R.drawable.pic_16x9).error(R.drawable.pic_16x9)
                            .resize(with, height)
                            .into(mImage);
                    mImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // mListener is read at click time, so a later setListener call changes
                            // which listener fires.
                            if (mListener != null) {
                                mListener.event();
                            }
                            DispatcherActivityUtils.startActivityForData(mContext, Api.apiGson().toJson(bannerItemNew.target));
                        }
                    });
                }
            }

        } else {
            mHomeBannerWrapper.setVisibility(GONE);
        }
    }


    public interface AppEventListener {
        void event();
    }

    public void setListener(AppEventListener listener) {
        mListener = listener;
    }

    /**
     * Watches pager touches to decide whether the parent may intercept the gesture, and treats
     * short gestures as taps on the current page.
     */
    private class OnTouchViewPagerListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartX = event.getX();
                mStartY = event.getY();
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                mEndX = event.getX();
                mEndY = event.getY();
                // Example: a move of 5 px sideways and 40 px down fails both tests below and lets
                // the parent intercept; 30 px sideways keeps the gesture in the pager, as does any
                // move of under 20 px vertically.
                float diffX = mEndX - mStartX;

                float diffY = mEndY - mStartY;

                //只有明显的竖向滑动才交给父容器处理
                if (Math.abs(diffX) > 15 || Math.abs(diffY) < 20) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mEndX = event.getX();
                mEndY = event.getY();
                float x = Math.abs(mEndX-mStartX);
                float y = Math.abs(mEndY-mStartY);
                LogUtil.dWhenDebug(TAG,"onTouch:x " +x+", y="+y);
                //移动距离很小时视为点击，打开当前页的目标
                if( x <100 && y< 100 ){
                    // A tap means under 100 px of movement on both axes, and it opens the adapter
                    // item at the current page. The target object is serialized, as in the
                    // single-image click.
                    if (null != bannerViewAdapter) {
                        // getItem is given the pager's current index; a null item skips
                        // navigation.
                        BannerItemNew bannerItemData = bannerViewAdapter.getItem(bannerViewPager.getCurrentItem());
                        if( bannerItemData != null ){
                            DispatcherActivityUtils.startActivityForData(mContext,
                                    Api.apiGson().toJson(bannerItemData.target));
                        }
                    }
                }
            }
            // Returning false lets the pager still handle every event itself, so swiping between
            // pages keeps working.
            return false;
        }
    }
}
