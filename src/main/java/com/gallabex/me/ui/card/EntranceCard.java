/*
 * A single row of entrance buttons: setData sets the grid's column count to the number of entries,
 * so every entry gets its own column. The grid adapter is created on the first setData call and
 * reused after that. Each call replaces the adapter's list and rebinds it, and the adapter builds
 * one BarBtnItem for each cell.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.dto.home.Entrance;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.List;

public class EntranceCard extends BaseCardFrameCard<List<Entrance>> {

    /**
     * Stays null until the first setData call. Each item is shown in a BarBtnItem.
     */
    BaseCardAdapter<Entrance, BarBtnItem> mAdapter;
    @BindView(R.id.grid)
    NonScrollableGridView mGrid;

    public EntranceCard(Context context) {
        super(context);
    }

    public EntranceCard(Context context, int type) {
        super(context, type);
    }

    public EntranceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int Rid() {
        return R.layout.centrace_card;
    }


    @Override
    public void init() {
        super.init();
    }


    @Override
    public void setData(final List<Entrance> list) {
        if (mAdapter == null) {
            // Created only once. Later calls reuse the same adapter and only swap its list.
            mAdapter = new BaseCardAdapter<Entrance, BarBtnItem>(context) {
                @Override
                public View setConvertView() {
                    // Uses the outer card's context, because the anonymous adapter has its own
                    // members.
                    return new BarBtnItem(EntranceCard.this.context);
                }

                @Override
                public void setData(Entrance entrance, int position) {
                    mViewHolder.mCard.setData(entrance);
                }
            };
        }
        // One column per entry: with 4 entries the grid gets 4 columns, so all 4 fit in one row.
        mGrid.setNumColumns(list.size());
        // Clearing and then adding replaces the list in place. Entries from an earlier call do not
        // carry over.
        mAdapter.mList.clear();
        mAdapter.mList.addAll(list);
        mGrid.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }


}
