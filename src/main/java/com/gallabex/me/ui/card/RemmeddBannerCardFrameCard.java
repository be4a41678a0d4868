/*
 * Card with a header and an auto-scrolling banner pager. setAdapter puts a GoodBannerAdapter on
 * the pager, links and styles the circle indicator, starts auto scroll when there is more than one
 * page, and attaches a touch listener. The listener keeps the gesture's coordinates in fields
 * shared across its calls. It uses them to decide whether the parent may take vertical drags and,
 * on a short tap, to open an activity picked by the current Boutiques item's type. setData ignores
 * its argument; content arrives only through setAdapter and setTitle.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.dto.home.Boutiques;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.discovery.adapter.GoodBannerAdapter;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.microblog.AlbumMicroblogListActivity_7_2;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.viewpagerindicator.CirclePageIndicator;

public class RemmeddBannerCardFrameCard extends BaseCardFrameCard {


    //线
    @BindView(R.id.line)
    View mLine;
    //标题
    @BindView(R.id.title)
    TextView mTitle;
    //更多点击
    @BindView(R.id.more_btn)
    public TextView mMoreBtn;
    //header
    @BindView(R.id. header_wrapper)
    RelativeLayout mHeaderWrapper;
    @BindView(R.id.viewpager)
    AutoScrollViewPagerEx mViewpager;
    @BindView(R.id.vpindicator)
    CirclePageIndicator mVpindicator;
    //轮播图
    @BindView(R.id.home_banner_wrapper)
    RelativeLayout mHomeBannerWrapper;

    private GoodBannerAdapter bannerViewAdapter;
    private Context mContext;
    public RemmeddBannerCardFrameCard(Context context) {
        super(context);
        mContext = context;
    }

    public RemmeddBannerCardFrameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must be called after the views are bound; the stored adapter is what the tap handler reads
     * items from.
     */
    public void setAdapter(final GoodBannerAdapter adapter) {
        this.bannerViewAdapter = adapter;
        mViewpager.setAdapter(adapter);
        mViewpager.setAfterTouchEventListener(null);
        mViewpager.setInterval(6000);
        mVpindicator.setViewPager(mViewpager);
        mVpindicator.setFillColor(Color.parseColor("#ffffff"));
        // The current page's dot is opaque white and the other dots are white with partial alpha.
        mVpindicator.setPageColor(Color.parseColor("#77ffffff"));
        // A stroke color of 0 is fully transparent, so the dots show no outline.
        mVpindicator.setStrokeColor(0);
        mVpindicator.setSnap(true);
        // With zero or one page, auto scroll is not started.
        if (adapter.getCount() > 1) {
            mViewpager.startAutoScroll();
        }
        mViewpager.setOnTouchListener(new OnTouchViewPagerListener());
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public int Rid() {
        return R.layout.remenned_banner_view;
    }

    @Override
    public void setData(Object o) {

    }

    /**
     * Start and end points of the current gesture, written by the touch listener and shared
     * between its down, move and up events.
     */
    private float mStartX;
    private float mStartY;
    private float mEndX;
    private float mEndY;
    private class OnTouchViewPagerListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartX = event.getX();
                mStartY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mEndX = event.getX();
                mEndY = event.getY();
                float moveX = mEndX - mStartX;
                float moveY = mEndY - mStartY;
                // A move of at most 15 px sideways and at least 20 px vertically, for example 10
                // and 30, lets the parent intercept so it can scroll. Anything else, such as 40
                // and 5 or 10 and 10, keeps the events in the pager.
                if (Math.abs(moveX) <= 15 && Math.abs(moveY) >= 20) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mEndX = event.getX();
                mEndY = event.getY();
                // A tap is a gesture that moved less than 100 px on both axes, for example 20 and
                // 30. Larger moves are treated as swipes and open nothing.
                if (Math.abs(mEndX - mStartX) < 100 && Math.abs(mEndY - mStartY) < 100) {
                    // The item comes from the adapter at the pager's current page; a null item
                    // launches nothing and logs no event.
                    Boutiques good = bannerViewAdapter.getItem(mViewpager
                            .getCurrentItem());
                    if (null != good) {
                        AppEvent.onEvent("discovery_page_recommendation_selection_8_0");

                        Intent intent = null;
                        // Types 1 to 4 each choose a target activity and id extra. Any other type
                        // leaves intent null, so the event is logged but nothing opens.
                        switch (good.type) {
                            case 1://专辑
                                intent = new Intent(context, AlbumMicroblogListActivity_7_2.class);
                                intent.putExtra("album_id", good.id);
                                break;
                            case 2:
                                intent = new Intent(context, MicroblogContentActivity.class);
                                intent.putExtra("msg_id", good.id);
                                break;
                            case 3:
                                intent = new Intent(context, DubbingShowActivity.class);
                                intent.putExtra("msg_id", good.id);
                                break;
                            case 4:
                                intent = new Intent(context, MicroblogContentActivity.class);
                                intent.putExtra("msg_id", good.id);
                                break;
                        }
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returning false leaves the event for the pager, so swiping and paging still work.
            return false;
        }
    }
}
