/*
 * Shows one section of a learning day: a thumbnail, the section name and an optional line naming
 * the movie it comes from. setData fills the views from a SectionDay. A null section leaves the
 * views as they were. Only the first thumbnail entry is loaded, and only when it is not null.
 * Movie names longer than ten characters are shortened before display.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

import butterknife.BindView;

/**
 * 小节信息
 */

public class LearningSectionCardView extends BaseCardFrameCard<LearningDay.SectionDay> {

    @BindView(R.id.imageview)
    SimpleDraweeView mImageview;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.movie_name)
    TextView mMovieName;

    public LearningSectionCardView(Context context) {
        super(context);
    }

    public LearningSectionCardView(Context context, int type) {
        super(context, type);
    }


    public LearningSectionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setData(LearningDay.SectionDay sectionDay) {
        // A null section returns early and keeps whatever the views showed before.
        if(sectionDay==null){
            return;
        }
        // Only the first image of the list is used; an empty or null list keeps the previous
        // image.
        if (sectionDay.thumbnail != null && sectionDay.thumbnail.size() > 0) {
            ImgsBean img = sectionDay.thumbnail.get(0);
                if(img!=null){
                    mImageview.setImageURI(Uri.parse(img.file));
                }
        }

        mName.setText(sectionDay.name);

        if (!TextUtils.isEmpty(sectionDay.movie_name)) {
            mMovieName.setVisibility(View.VISIBLE);

            // A 12-character name shows its first 9 characters plus "..."; a name of exactly 10
            // characters is shown in full.
            if (sectionDay.movie_name.length() > 10) {
                mMovieName.setText("选自 《" + sectionDay.movie_name.substring(0, 9) + "..." + "》");
            } else {
                mMovieName.setText("选自 《" + sectionDay.movie_name + "》");
            }

        } else {
            // A null or empty movie name hides the line entirely.
            mMovieName.setVisibility(View.GONE);
        }
    }


    /**
     * 返回该卡片的布局id
     */
    @Override
    public int Rid() {
        return R.layout.learning_section_item_card;
    }


}
