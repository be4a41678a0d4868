/*
 * Shows a non-scrolling grid whose items come from an adapter that the caller hands in; the card
 * takes no data of its own.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.widget.BaseAdapter;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.NonScrollableGridView;

public class ArticleGridCard extends BaseCardFrameCard{

    @BindView(R.id.category_grid)
    NonScrollableGridView mCategoryGrid;

    public ArticleGridCard(Context context) {
        super(context);
    }


    /**
     * Passes the adapter straight to the grid, so the grid field has to be bound before this is
     * called.
     */
    public void setAdapter(BaseAdapter adapter) {
        mCategoryGrid.setAdapter(adapter);
    }

    @Override
    public int Rid() {
        return R.layout.article_grid_card;
    }

    @Override
    public void setData(Object object) {

    }

}
