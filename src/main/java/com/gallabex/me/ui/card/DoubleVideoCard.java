/*
 * A card that shows two video sections under a title row that can be hidden, filled from a
 * DoubleSection. The annotated view fields are filled by DoubleVideoCard_ViewBinding, so they must
 * be bound before setData runs. setData sets the title row's visibility from isShowTitle and
 * passes each section that is present to its own SectionCard_9_0.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.dto.common.DoubleSection;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class DoubleVideoCard extends BaseCardFrameCard<DoubleSection> {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.more_img)
    ImageView moreImg;
    @BindView(R.id.more_text)
    TextView moreText;
    @BindView(R.id.title_wrapper)
    public LinearLayout titleWrapper;
    @BindView(R.id.section_1)
    SectionCard_9_0 section1;
    @BindView(R.id.section_2)
    SectionCard_9_0 section2;
    @BindView(R.id.content_wrapper)
    LinearLayout contentWrapper;

    public DoubleVideoCard(Context context) {
        super(context);
    }

    public DoubleVideoCard(Context context, int type) {
        super(context, type);
    }

    public DoubleVideoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.double_video_card;
    }

    @Override
    public void setData(DoubleSection data) {
        // GONE rather than INVISIBLE, so a hidden title row takes up no height above the two
        // sections.
        if (data.isShowTitle) {
            titleWrapper.setVisibility(VISIBLE);
        } else {
            titleWrapper.setVisibility(GONE);
        }
        // A null section is skipped, so that SectionCard_9_0 keeps whatever it showed before.
        if (data.section_1 != null) {
            section1.setData(data.section_1);
        }
        if (data.section_2 != null) {
            section2.setData(data.section_2);
        }
    }

}
