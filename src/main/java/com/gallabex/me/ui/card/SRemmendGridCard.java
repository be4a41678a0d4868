/*
 * Adds typed items to RemmendGridCard: a subclass supplies the cell view, and refreshData wraps
 * the list in a BaseCardAdapter whose cells come from that view and hands it to the inherited
 * setAdapter. Each call replaces the previous adapter, so the list passed last is the only one
 * shown.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

import java.util.List;

public abstract class SRemmendGridCard<T,V extends BaseCardFrameCard<T>> extends RemmendGridCard {
    private BaseCardAdapter<T,V> mAdapter;
    public SRemmendGridCard(Context context) {
        super(context);
    }

    public SRemmendGridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRemmendGridCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Builds a new adapter for each call, so [a, b] followed by [c] leaves only c; the adapter's
     * setData passes each item on to the cell card's setData.
     */
    public void refreshData(List<T> list){
        mAdapter = new BaseCardAdapter<T,V>(mContext) {
            @Override
            public View setConvertView() {
                return SRemmendGridCard.this.setConvertView(mContext);
            }

            @Override
            public void setData(T item, int position) {
                ((BaseCardFrameCard) mViewHolder.mCard).setData(item);
            }
        };
        mAdapter.mList.addAll(list);
        setAdapter(mAdapter);
    }
    /**
     * Called through the adapter with the inherited mContext to create each cell view.
     */
    public abstract  View setConvertView(Context context);
    /**
     * Sets FrameLayout params on the inherited view, match-parent wide and wrap-content high with
     * the given pixel margins.
     */
    public void setMargins(int left, int top, int right, int bottom){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
