/*
 * Shows a ranked list of audio cards with five tab layouts above it, and each tab switches the
 * data source. A tap on a tab goes to click, which stores a tab index in type and moves the
 * selected state to that tab's text and underline. It then calls refresh, which resets paging and
 * reloads the list. bindData reads type on every load: tab 0 asks SquareApi and the other tabs
 * pass their index to StudyApi. onBindViewHolder gives each card its rank. The tab views are
 * assigned from outside by the binding class, so the select helpers must not run before that.
 */
package com.gallabex.me.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.server.api3.SquareApi;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import rx.Observable;

public class HotDubActivity extends RxListActivity implements RxAdapterBindView {

    TextView mSubItemText;
    View mSubBottomLine;
    FrameLayout mSubItemLayout;
    TextView mChildItemText;
    View mChildBottomLine;
    FrameLayout mChildItemLayout;
    TextView mMiddleItemText;
    View mMiddleBottomLine;
    FrameLayout mMiddleItemLayout;
    TextView mUniversityItemText;
    View mUniversityBottomLine;
    FrameLayout mUniversityItemLayout;
    TextView mWorkItemText;
    View mWorkBottomLine;
    FrameLayout mWorkItemLayout;
    FrameLayout mContentWrapper;

    /**
     * Index of the selected tab, 0 to 4. It starts at 0, which matches the first tab being
     * highlighted in onCreate, so the first load and the highlight agree.
     */
    private int type;
    /**
     * Horizontal padding in pixels, converted from 5 dip once the activity exists. It is applied
     * to the left and right only, and top and bottom stay 0.
     */
    private int margin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        margin = DisplayAdapter.dip2px(5);
        mFragment.setPadding(margin, 0, margin, 0);
        // Highlights the first tab to match the default type of 0. No reload is needed because the
        // first fetch already uses type 0.
        setSubSelect(true);
        mTitle.setText("配音榜");
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                // Runs on each data request, so the list background is white again before every
                // page load.
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // Page size and cursor come from the fragment's action. After refresh the cursor
                // is 0, so the first page of the newly chosen source is requested.
                if (type == 0) {
                    return SquareApi.getSquareDetailRx(0, mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
                } else {
                    return StudyApi.getSquareDetailRx(type, mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                // Null items are skipped. The rank is position plus 1, so row 0 shows 1 and row 9
                // shows 10.
                if (item != null) {
                    ((AudioCard) holder.itemView).setData(item);
                    ((AudioCard) holder.itemView).setHotNum(position + 1);
                }
            }
        });
    }

    @Override
    public int Rid() {
        return R.layout.d_co_list;
    }

    /**
     * A single view type, so every row is built by bindView as an AudioCard, which the cast in
     * onBindViewHolder depends on.
     */
    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        AudioCard card = new AudioCard(this, AudioCard.NO_CLIP_NO_MENU_FLAT);
        return new RxSimpleViewHolder(card);
    }

    /**
     * A tap on the tab that is already selected is ignored, so it does not reload. For example,
     * with type 2 a tap on the middle tab does nothing. A tap on the work tab sets type 4, clears
     * all five highlights, highlights work and reloads.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.sub_item_layout:
                if (type != 0) {
                    type = 0;
                    // All highlights are cleared before one is set, so only one tab ever appears
                    // selected.
                    setFalse();
                    setSubSelect(true);
                    refresh();
                }
                break;
            case R.id.child_item_layout:
                if (type != 1) {
                    type = 1;
                    setFalse();
                    setChildSelect(true);
                    refresh();
                }
                break;
            case R.id.middle_item_layout:
                if (type != 2) {
                    type = 2;
                    setFalse();
                    setMiddleSelect(true);
                    refresh();
                }
                break;
            case R.id.university_item_layout:
                if (type != 3) {
                    type = 3;
                    setFalse();
                    setUniSelect(true);
                    refresh();
                }
                break;
            case R.id.work_item_layout:
                if (type != 4) {
                    type = 4;
                    setFalse();
                    setWorkSelect(true);
                    refresh();
                }

                break;
        }
    }


    /**
     * The text and the underline get the same state, so their selected-state drawables or colors
     * change together.
     */
    private void setSubSelect(boolean select) {
        mSubBottomLine.setSelected(select);
        mSubItemText.setSelected(select);
    }

    private void setChildSelect(boolean select) {
        mChildItemText.setSelected(select);
        mChildBottomLine.setSelected(select);
    }

    private void setMiddleSelect(boolean select) {
        mMiddleItemText.setSelected(select);
        mMiddleBottomLine.setSelected(select);
    }

    private void setUniSelect(boolean select) {
        mUniversityItemText.setSelected(select);
        mUniversityBottomLine.setSelected(select);
    }

    private void setWorkSelect(boolean select) {
        mWorkItemText.setSelected(select);
        mWorkBottomLine.setSelected(select);
    }

    private void setFalse() {
        setSubSelect(false);
        setChildSelect(false);
        setMiddleSelect(false);
        setUniSelect(false);
        setWorkSelect(false);
    }

    /**
     * Resets the cursor to 0 so the next bindData starts from the first page. It then clears the
     * adapter so rows from the previous tab are not mixed with the new ones, and only then asks
     * the fragment to reload.
     */
    private void refresh() {
        mFragment.getAction().cursor = 0;
        mFragment.adapter.clear();
        mFragment.refresh(new Bundle());
    }

}
