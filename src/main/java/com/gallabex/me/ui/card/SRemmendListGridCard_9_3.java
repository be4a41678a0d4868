/*
 * Adds typed items to RemmendListGridCard_9_3: the subclass supplies the cell view, and
 * refreshData wraps the list in a new BaseCardAdapter and passes it to the inherited setAdapter.
 * The adapter's setData forwards each item to the cell card, and each call drops the previous
 * adapter.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

import java.util.List;

public abstract class SRemmendListGridCard_9_3<T,V extends BaseCardFrameCard<T>> extends RemmendListGridCard_9_3 {
    private BaseCardAdapter<T,V> mAdapter;

    public SRemmendListGridCard_9_3(Context context) {
        super(context);
    }

    public SRemmendListGridCard_9_3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRemmendListGridCard_9_3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Replaces the whole adapter on every call, so the grid only ever shows the most recent list;
     * items are added to mList before attaching.
     */
    public void refreshData(List<T> list){
        mAdapter = new BaseCardAdapter<T,V>(mContext) {
            @Override
            public View setConvertView() {
                return SRemmendListGridCard_9_3.this.setConvertView(mContext);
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
     * The adapter calls this with the inherited mContext for each cell view it needs.
     */
    public abstract  View setConvertView(Context context);
    /**
     * Sets FrameLayout params on the inherited view, match-parent wide, wrap-content high, with
     * the given pixel margins.
     */
    public void setMargins(int left, int top, int right, int bottom){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
