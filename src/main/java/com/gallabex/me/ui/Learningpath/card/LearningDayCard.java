/*
 * Card for one learning day in a list. It shows the day title with its first section's name and a
 * free tag. On tap it opens either the unit's day list or the first content screen, depending on
 * whether the day is a bought plan. The two-argument setData does this work; the one-argument
 * override is empty. The view fields are not assigned here and must be set before setData runs.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.ui.Learningpath.LearningDaysActivity;
import com.gallabex.me.ui.Learningpath.widget.CircleView;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.learningcontent.LearningContent1Activity;

public class LearningDayCard extends BaseCardFrameCard<LearningDay> {

    public CircleView mCircleLine;
    TextView mFreeTg;
    TextView mName;
    /**
     * First section of the last bound day; it keeps the earlier value when a new day has no
     * sections.
     */
    LearningDay.SectionDay sectionDay;
    public LearningDayCard(Context context) {
        super(context);
    }

    public LearningDayCard(Context context, int layout) {
        super(context, layout);
    }

    public LearningDayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * day must be non-null. With no sections the title is the day title alone. A null first
     * section leaves the title unchanged.
     */
    public void setData(final LearningDay day, final int position) {
        if (day.sections != null && day.sections.size() > 0) {
            LearningDay.SectionDay dayDecs = day.sections.get(0);
            if (dayDecs != null) {
                mName.setText(day.title + " " + dayDecs.name);
            }
        } else {
            mName.setText(day.title);
        }
        if (day.is_free == 1) {
            mFreeTg.setVisibility(VISIBLE);
        } else {
            mFreeTg.setVisibility(GONE);
        }
        if (day.sections != null && day.sections.size() > 0) {
             sectionDay = day.sections.get(0);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Days whose is_plan differs from STUDY_PLAN_BOUGHT_LEVEL open the unit's day list
                // at position − 1, so position 1 selects index 0. This path needs day.unit to be
                // non-null. Bought-plan days pass the whole day to the first content screen.
                if (day.is_plan!= UserInfo.STUDY_PLAN_BOUGHT_LEVEL){
                    LearningDaysActivity.start(context, day.unit.id, position - 1);
                }else {
                    LearningContent1Activity.startActivity(context,day);
                }
            }
        });
    }

    @Override
    public int Rid() {
        return R.layout.learning_day_card;
    }

    /**
     * Empty; callers use the two-argument form.
     */
    @Override
    public void setData(final LearningDay day) {
    }
}
