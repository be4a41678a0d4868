/*
 * A card whose content is a single grid that cannot scroll. Callers supply the grid's adapter
 * directly through setAdapter. setData ignores its argument, so the grid shows only what that
 * adapter provides.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.NonScrollableGridView;

public class CommunityGridView extends BaseCardFrameCard {

    public CommunityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityGridView(Context context) {
        super(context);
    }

    public CommunityGridView(Context context, int type) {
        super(context, type);
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Passes the adapter straight to mGrid. mGrid is null until CommunityGridView_ViewBinding has
     * filled it, so calling this earlier throws a NullPointerException.
     */
    public void setAdapter(BaseAdapter adapter){
        mGrid.setAdapter(adapter);
    }

    @BindView(R.id.grid)
    public NonScrollableGridView mGrid;

    @Override
    public int Rid() {
        return R.layout.community_grid;
    }
}
