/*
 * Supplies ProgramCard rows, shown with a picture and no menu, to a BaseCardAdapter list of
 * Program items, and lets a caller hook card taps through setEvent.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.card.Program;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;

public class DProgramAdapter extends BaseCardAdapter<Program, ProgramCard> {

    /**
     * Optional; while it is null, taps run no extra callback.
     */
    Event mEvent;

    public DProgramAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new ProgramCard(mContext, ProgramCard.HAS_PIC_NO_MENU_FLAT);
    }

    @Override
    public void setData(Program program, int position) {
        // Only position 0 hides mTopLine. Other positions show it.
        if (position == 0) {
            mViewHolder.mCard.mTopLine.setVisibility(View.GONE);
        } else {
            mViewHolder.mCard.mTopLine.setVisibility(View.VISIBLE);
        }
        mViewHolder.mCard.setDataNoTag(program);
        // mEvent is read at tap time rather than at bind time, so calling setEvent after binding
        // still takes effect for every card.
        mViewHolder.mCard.setPreEvent(new ProgramCard.PreEvent() {
            @Override
            public void preClickCallBack() {
                if (mEvent != null)
                    mEvent.clickCallBack();
            }
        });
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    /**
     * Callback that runs through the card's PreEvent hook whenever a bound card is tapped.
     */
    public interface Event {
        public void clickCallBack();
    }
}
