/*
 * An abstract grid card on BaseCardFrameCard whose layout is remenned_griad_3_view and whose cells
 * are supplied by a subclass. refreshData builds a fresh BaseCardAdapter whose cells come from
 * setConvertView and whose item binding forwards each item to the cell card's setData, then puts
 * that adapter on mGrid. Data enters only through refreshData; the inherited setData does nothing
 * here.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.List;

/**
 * T is the item type and V the card type each grid cell is built from.
 */
public abstract class SRemmend3GridCard<T,V extends BaseCardFrameCard<T>> extends BaseCardFrameCard {

    @BindView(R.id.line)
    View mLine;

    @BindView(R.id.title)
    public
    TextView mTitle;

    @BindView(R.id.more_img)
    public
    ImageView mMoreImg;

    @BindView(R.id.title_wrapper)
    public
    LinearLayout mTitleWrapper;

    @BindView(R.id.next_btn)
    FrameLayout mNextBtn;

    @BindView(R.id.grid)
    NonScrollableGridView mGrid;

    @BindView(R.id.more_wrapper)
    public
    FrameLayout mMoreWrapper;

    /**
     * Rebuilt on every refreshData; only the latest adapter is kept.
     */
    private BaseCardAdapter<T,V> mAdapter;

    public SRemmend3GridCard(Context context) {
        super(context);
    }

    public SRemmend3GridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRemmend3GridCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A new adapter per call, so items replace rather than add up: calling with [a, b] and then
     * [c] shows only c. The entries are added to the adapter's mList before the adapter is set, so
     * the grid sees the full list on its first layout.
     */
    public void refreshData(List<T> list){
        mAdapter = new BaseCardAdapter<T,V>(context) {
            @Override
            public View setConvertView() {
                return SRemmend3GridCard.this.setConvertView(mContext);
            }

            @Override
            public void setData(T item, int position) {
                ((BaseCardFrameCard) mViewHolder.mCard).setData(item);
            }
        };
        mAdapter.mList.addAll(list);
        mGrid.setAdapter(mAdapter);
    }

    /**
     * The adapter calls this with the card's mContext whenever it needs a cell view.
     */
    public abstract View setConvertView(Context context);

    /**
     * Left empty, since items reach the grid through refreshData.
     */
    @Override
    public void setData(Object obj) {
    }
    /**
     * Gives the inherited view new FrameLayout params with match-parent width, wrap-content height
     * and the given margins in pixels, replacing any params it had.
     */
    public void setMargins(int left, int top, int right, int bottom){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
    @Override
    public int Rid() {
        return R.layout.remenned_griad_3_view;
    }
}
