/*
 * Shows learning levels as a row of vertical bars in a horizontal scroll view and tracks which bar
 * sits under the screen's centre. setData builds one LevelLineCard per level; each bar is taller
 * than the one before it. Side padding of half the screen less half a bar lets the first and last
 * bars both reach the centre. While scrolling is enabled, each scroll change recomputes the
 * centred index from the content's on-screen offset. It then deselects the old bar, selects the
 * new one, and moves the title text and the up-pointer above the chosen bar. The selected index
 * lives in cur_index and in the select flags of the copied level list.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.learningpath.LearningLevelLine;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.MHorizontalScrollVIew;

import java.util.ArrayList;
import java.util.List;

public class LevelCard extends BaseCardFrameCard<List<LearningLevelLine>> {
    private static final String TAG = "LevelCard";
    int width;
    /**
     * A private copy of the caller's list; select flags on these same objects are rewritten as the
     * selection moves.
     */
    List<LearningLevelLine> data = new ArrayList<>();
    LinearLayout mContentWrapper;
    MHorizontalScrollVIew mScrollView;
    TextView mTitle1;
    TextView mTitle2;
    LinearLayout mTitleWrapper;
    FrameLayout mRootContentWrapper;
    ImageView mPointerDown;
    ImageView mPointerUp;
    LinearLayout.LayoutParams margin_params;
    int padding;
    boolean scrollable = true;
    View scrollHolder;
    /**
     * Index of the level currently treated as selected; it is shared by setData, doSelect and the
     * delayed initial scroll.
     */
    int cur_index;
    int item_width;
    /**
     * Held in a final field so that setData can remove the exact listener instance before adding
     * it again.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    doSelect();
                }
            };

    public LevelCard(Context context) {
        super(context);
    }

    public LevelCard(Context context, int last_width) {
        super(context, last_width);
    }

    public LevelCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        super.init();
        width = DisplayAdapter.getWidthPixels();
        int item_width = DisplayAdapter.dip2px(50);
        this.item_width = item_width;
        // Centres item 0 when scroll is zero. For example, with a width of 1080 px and item_width
        // of 150 px, the padding is 540 - 75 = 465 px on each side.
        padding = width / 2 - item_width / 2;

    }

    /**
     * Must run after views are bound, and before setData for the background and listener choice to
     * apply. When scrolling is off, the holder view is shown instead of hiding it.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        scrollHolder.setVisibility(scrollable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setData(List<LearningLevelLine> data) {
        this.data.clear();
        this.data.addAll(data);
        mContentWrapper.removeAllViews();
        // Padding is applied again on each call, since it depends on values computed in init.
        mContentWrapper.setPadding(padding, 0, padding, 0);
        for (int i = 0; i < this.data.size(); i++) {
            LevelLineCard card = new LevelLineCard(context);
            if (!scrollable)
                card.setLineBackgroundR(R.drawable.learning_test_line_bg_no_scroll);
            card.setData(this.data.get(i), i);
            // The last level flagged select wins; if none is flagged, cur_index keeps its earlier
            // value.
            if (this.data.get(i).select)
                cur_index = i;
            mContentWrapper.addView(card);
        }
        // Removing before adding keeps repeated setData calls from registering the listener more
        // than once. It also drops the listener when scrolling has been turned off.
        mContentWrapper.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (scrollable)
            mContentWrapper.getViewTreeObserver()
                    .addOnScrollChangedListener(mScrollListener);

        // The delay lets the new bars be laid out first, so the scroll position and card.getHeight
        // used for the pointer margin are real values.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Treats each bar as item_width wide, so index 3 with 150 px items scrolls to 450
                // px.
                int scroll_left = cur_index * item_width;
                mScrollView.scrollTo(scroll_left, 0);
                refreshChildView(cur_index, true);
            }
        },500);

    }


    private void refreshTitleView(LearningLevelLine line, int height) {
        mTitle1.setText(line.title1);
        mTitle2.setText(line.title2);
        margin_params = new LinearLayout.LayoutParams(DisplayAdapter.dip2px(15), DisplayAdapter.dip2px(10));
        // The pointer sits 65 dp plus the bar's height above the bottom, which puts it just over
        // the selected bar.
        margin_params.setMargins(0, 0, 0, DisplayAdapter.dip2px(65) + height);
        mPointerUp.setLayoutParams(margin_params);
    }

    private void doSelect() {
        int position[] = new int[2];
        mContentWrapper.getLocationOnScreen(position);
        // The negated screen x of the content is taken as the scrolled distance, assuming the
        // scroll view starts at the screen's left edge.
        int left_scroll = -position[0];
        // Adding half an item rounds to the nearest bar. For example, with 150 px items, a 230 px
        // scroll gives (230 + 75) / 150 = 2.
        if ((left_scroll + item_width / 2) / item_width != cur_index) {
            refreshChildView(cur_index, false);
            cur_index = (left_scroll + item_width / 2) / item_width;
            refreshChildView(cur_index, true);
        }
    }

    private void refreshChildView(int index, boolean isSelect) {
        // Indices outside the list are ignored, which covers an empty list and scrolling into the
        // end padding.
        if (index < data.size() && index >= 0) {
            data.get(index).select = isSelect;
            LevelLineCard card = (LevelLineCard) mContentWrapper.getChildAt(index);
            card.setData(data.get(index));
            if (isSelect) {
                card.mLine.setSelected(true);
            } else {
                card.mLine.setSelected(false);
            }
            refreshTitleView(data.get(index), card.getHeight());
        }
    }

    public int getSelectIndex() {
        return cur_index;
    }

    public void setSelectIndex(int select) {
        this.cur_index = select;
    }

    @Override
    public int Rid() {
        return R.layout.level_card;
    }
}
