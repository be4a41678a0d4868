/*
 * Shows one interest tag: its name goes on the text view, and its checked flag becomes the
 * selected state of the wrapper. A tap on the text calls the Event set through setEvent, which
 * gets no argument and so must know the tag from elsewhere.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class TagInterView extends BaseCardFrameCard<IdentityTagsBean_9_1.InterestTagsBean> {


    @BindView(R.id.tag)
    TextView mTag;
    @BindView(R.id.check)
    CheckBox mCheck;
    @BindView(R.id.tags_wrapper)
    RelativeLayout mTagsWrapper;

    Event mEvent;

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public TagInterView(Context context) {
        super(context);
    }

    public TagInterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.tag_inter_item;
    }


    @Override
    public void setData(final IdentityTagsBean_9_1.InterestTagsBean data) {
        mTag.setText(data.interest_name);


        // Marks the wrapper, not the text, as selected, so checked state shows through the
        // wrapper's look.
        mTagsWrapper.setSelected(data.checked);

        // Replaced on each setData. If no Event is set, a tap does nothing.
        mTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEvent!=null) {
                    mEvent.click();
                }
            }
        });


    }


    public interface Event {
        void click();
    }

}
