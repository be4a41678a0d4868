/*
 * Fills a lesson detail header with a 16:9 image, then a title, a free tag and a description, each
 * hidden when it has nothing to show. setData picks the image source in two steps, so a non-empty
 * thumbnail_str wins over the sized thumbnail. The card also stores an ExpandListener set from
 * outside, whose interface reports a true or false expand state.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LessionDetailCard extends BaseCardFrameCard<StudyLesson> {
    private static final String TAG = "LessionDetailCard";

    @BindView(R.id.ad_image)
    SimpleDraweeView mAdImage;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.content_wrapper)
    LinearLayout mContentWrapper;
    @BindView(R.id.free_tg)
    TextView mFreeTg;
    @BindView(R.id.expand_image)
    ImageView mExpandImage;
    @BindView(R.id.expand)
    FrameLayout mExpand;

    public LessionDetailCard(Context context) {
        super(context);
    }

    public LessionDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int Rid() {
        return R.layout.lesson_detail_card;
    }

    int mLineCount;


    @Override
    public void setData(StudyLesson lesson) {

        // Sized with 10 as the third argument, where LessionCardView passes 15.
        mAdImage.setLayoutParams(getScaleParasLinearLayout(16, 9, 10));
        // The sized thumbnail is loaded only when the raw thumbnail field is set.
        if (lesson.thumbnail != null) {
            mAdImage.setImageURI(Uri.parse(lesson.getThumbnail_720x405()));
        }
        // This runs after the first load, so when both fields are set, this later setImageURI call
        // decides which picture shows.
        if (!TextUtils.isEmpty(lesson.thumbnail_str)) {
            mAdImage.setImageURI(Uri.parse(lesson.thumbnail_str));
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing name hides the title with GONE
        // and removes its space.
        if (TextUtils.isEmpty(lesson.name)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(lesson.name);
        }

        // is_free must equal exactly 1 for the tag to show.
        if (lesson.is_free == 1) {
            mFreeTg.setVisibility(View.VISIBLE);
        } else {
            mFreeTg.setVisibility(View.GONE);
        }

        // Same rule as the title: an empty or null intro removes the description entirely.
        if (TextUtils.isEmpty(lesson.intro)) {
            mDesc.setVisibility(View.GONE);
        } else {
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(lesson.intro);
        }


    }


    boolean isUp;
    ExpandListener mExpandListener;

    /**
     * Stores the callback, replacing any earlier one; passing null clears it.
     */
    public void setExpandListener(ExpandListener expandListener) {
        mExpandListener = expandListener;
    }

    /**
     * Callback carrying a single flag for the expanded state.
     */
    public interface ExpandListener {
        void expand(boolean isExpand);
    }
}
