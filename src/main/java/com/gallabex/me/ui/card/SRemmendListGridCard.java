/*
 * Adds typed items to RemmendListGridCard: a subclass builds the cell view and refreshData hands a
 * new BaseCardAdapter over the list to the inherited setAdapter. The adapter's setData passes each
 * item to the cell card, and calling refreshData again replaces what the grid shows.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

import java.util.List;

public abstract class SRemmendListGridCard<T,V extends BaseCardFrameCard<T>> extends RemmendListGridCard {
    private BaseCardAdapter<T,V> mAdapter;
    public SRemmendListGridCard(Context context) {
        super(context);
    }

    public SRemmendListGridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRemmendListGridCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * A new adapter per call, so [a, b] then [c] shows only c; the items go into the adapter's
     * mList before it is attached.
     */
    public void refreshData(List<T> list){
        mAdapter = new BaseCardAdapter<T,V>(mContext) {
            @Override
            public View setConvertView() {
                return SRemmendListGridCard.this.setConvertView(mContext);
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
     * Replaces the inherited view's params with FrameLayout params, match-parent width and the
     * given pixel margins.
     */
    public void setMargins(int left, int top, int right, int bottom){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
