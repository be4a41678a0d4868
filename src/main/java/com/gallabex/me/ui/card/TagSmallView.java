/*
 * Shows one tag from any of four tag bean types, reading its name and checked flag into a single
 * text view. A tap calls the Event set through setEvent, with no argument.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.dao.UserTags;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class TagSmallView extends BaseCardFrameCard {


    @BindView(R.id.tag)
    TextView mTag;

    Event mEvent;

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public TagSmallView(Context context) {
        super(context);
    }

    public TagSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.tag_item_small;
    }


    @Override
    public void setData(final Object data) {

        // The checks are separate ifs, not else-ifs, so a later match would overwrite an earlier
        // one. Null data, or data of any other type, matches none and leaves the text and selected
        // state as they were.
        if (data instanceof UserTags.IdentityTagsBean) {
            mTag.setText(((UserTags.IdentityTagsBean) data).tag_name);
            mTag.setSelected(((UserTags.IdentityTagsBean) data).checked);
        }

        if (data instanceof UserTags.InterestTagsBean) {
            mTag.setText(((UserTags.InterestTagsBean) data).tag_name);
            mTag.setSelected(((UserTags.InterestTagsBean) data).checked);
        }

        if (data instanceof IdentityTagsBean_9_1) {
            mTag.setText(((IdentityTagsBean_9_1) data).identity_name);
            mTag.setSelected(((IdentityTagsBean_9_1) data).checked);
        }

        if (data instanceof IdentityTagsBean_9_1.InterestTagsBean) {
            mTag.setText(((IdentityTagsBean_9_1.InterestTagsBean) data).interest_name);
            mTag.setSelected(((IdentityTagsBean_9_1.InterestTagsBean) data).checked);
        }

        // The listener is set whatever the data type. If no Event is set, a tap does nothing.
        mTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEvent != null) {
                    mEvent.click();
                }
            }
        });


    }


    public interface Event {
        void click();
    }

}
