/*
 * Displays one learning schedule entry with a thumbnail, a title and a date range. It marks the
 * image wrapper as selected when the schedule is selected. A tap on the image reports the entry
 * through an optional ItemClickListener, which is read at tap time.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.learningpath.LearningSchedule;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningUnitItemCard extends BaseCardFrameCard<LearningSchedule> {

    SimpleDraweeView mImage;

    TextView mName;

    TextView mTime;
    FrameLayout mImageWrapper;
    /**
     * Optional tap callback; when it is null, taps on the image do nothing.
     */
    ItemClickListener mListener;

    public LearningUnitItemCard(Context context) {
        super(context);
    }

    public LearningUnitItemCard(Context context, int last_width) {
        super(context, last_width);
    }

    public LearningUnitItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.learning_plan_movie_item;
    }

    @Override
    public void setData(final LearningSchedule data) {
        if (data == null)
            return;

        mName.setText(data.title);
        // When there is no image bean, the drawee keeps whatever image it had before.
        ImgsBean bean = ImgUtil.getImgsBean(data.thumbnail);
        if (bean != null)
            mImage.setImageURI(Uri.parse(bean.file));
        // Dates are expected as yyyy-MM-dd. Dropping the first five characters gives MM.dd, and a
        // string shorter than five characters throws. If either date is empty, mTime is
        // cleared.
        if (!TextUtils.isEmpty(data.start_day)
                && !TextUtils.isEmpty(data.end_day))
            mTime.setText(data.start_day.substring(5, data.start_day.length()).replace("-", ".") + " - "
                    + data.end_day.substring(5, data.end_day.length()).replace("-", "."));
        else
            mTime.setText("");
        // The wrapper's selected state follows isSelect, so a selector background on the wrapper
        // can draw the highlight.
        mImageWrapper.setSelected(data.isSelect);
        // The listener captures this call's data, so each setData replaces the earlier handler and
        // taps report the most recent schedule.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is checked when the tap happens, so setListener may be called before
                // or after setData.
                if (mListener != null)
                    mListener.click(data);
            }
        });
    }

    public void setListener(ItemClickListener l) {
        this.mListener = l;
    }

    public interface ItemClickListener {
        void click(final LearningSchedule data);
    }
}
