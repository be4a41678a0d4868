/*
 * Supplies a new SectionCard_9_0 as each row view through setConvertView, and setData hands the
 * row's Section to the card held by the base adapter's current view holder.
 */
package com.gallabex.me.ui.dub.adapter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.common.Section;
import com.gallabex.me.ui.card.SectionCard_9_0;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;

public class DSectionAdapter_9_0 extends BaseCardAdapter<Section, SectionCard_9_0>{


    public DSectionAdapter_9_0(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new SectionCard_9_0(mContext);
    }

    @Override
    public void setData(Section item, int position) {
        mViewHolder.mCard.setData(item);
    }
}
