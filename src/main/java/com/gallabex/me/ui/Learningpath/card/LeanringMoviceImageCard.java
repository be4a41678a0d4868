/*
 * Card for a learning unit: it shows the unit's thumbnail and summary and opens the unit detail
 * screen on tap. The view fields are not assigned in this class, so they must be set before
 * setData runs. A null unit leaves the card as it was, including any earlier click listener.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.Learningpath.LearningUnitDetailActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LeanringMoviceImageCard extends BaseCardFrameCard<LearningUnit> {

    SimpleDraweeView mImage;
    TextView mName;
    LinearLayout mContentWrapper;

    public LeanringMoviceImageCard(Context context) {
        super(context);
    }

    public LeanringMoviceImageCard(Context context, int layout) {
        super(context, layout);
    }

    public LeanringMoviceImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final LearningUnit learningUnit) {
        if (learningUnit != null) {
            // The image is replaced only when the thumbnail yields a bean; otherwise the previous
            // image stays.
            ImgsBean imgsBean = ImgUtil.getImgsBean(learningUnit.thumbnail);
            if (imgsBean != null) {
                mImage.setImageURI(Uri.parse(imgsBean.file));
            }
            // The visible name comes from the unit's summary field.
            mName.setText(learningUnit.summary);
            // The listener captures learningUnit, so a later setData replaces it with one for the
            // new unit's id.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LearningUnitDetailActivity.startActivity(context, learningUnit.id);
                }
            });
        }
    }

    @Override
    public int Rid() {
        return R.layout.leaning_movie_image_card;
    }
}
