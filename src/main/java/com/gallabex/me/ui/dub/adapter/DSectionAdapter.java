/*
 * Card list adapter for sections: each row is a SectionCard8, and tapping it logs an event and
 * opens SectionDetailActivity with the section's id.
 */
package com.gallabex.me.ui.dub.adapter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.common.Section;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.SectionCard8;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.course.SectionDetailActivity;

public class DSectionAdapter extends BaseCardAdapter<Section, SectionCard8> {
    public DSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new SectionCard8(mContext);
    }

    @Override
    public void setData(final Section data, int position) {
        mViewHolder.mCard.setData(data);
        // A new listener is set on each bind so the click uses the Section now shown, not the one
        // the recycled card held before.
        mViewHolder.mCard.setOnCardOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("dub_show_page_recommended_section_8_0");
                SectionDetailActivity.start(mContext, data.id);
            }
        });
    }
}
