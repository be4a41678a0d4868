/*
 * Fills a course card from either a BCourse or a StudyCourse: cover image, trimmed name, counts
 * and intro text. A tap on the inherited root view opens CourseDetailActivity for that course's
 * id. Only the BCourse version switches between the paid labels and the intro line; the
 * StudyCourse version leaves those views as they were.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;

public class BCourseCard extends BaseCardFrameCard<BCourse> {

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.info)
    TextView mInfo;
    @BindView(R.id.name)
    public TextView mName;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.isPaid)
    TextView isPaid;
    @BindView(R.id.start_learn)
    TextView startLearn;

    public BCourseCard(Context context) {
        super(context);
    }

    public BCourseCard(Context context, int resId) {
        super(context, resId);
    }

    public BCourseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final BCourse bCourse){


        // A null result from ImgUtil leaves the previous image in place.
        ImgsBean imgsBean = ImgUtil.getImgsBean(bCourse.thumbnail);
        if (imgsBean != null){

            mImage.setImageURI(Uri.parse(imgsBean.file));

        }
        // A paid course (is_paid of 1) shows the paid tag and the start-learn label instead of the
        // intro. Any other value shows only the intro.
        if(bCourse.is_paid == 1){
            isPaid.setVisibility(VISIBLE);
            startLearn.setVisibility(VISIBLE);
            mInfo.setVisibility(GONE);
        }else{
            isPaid.setVisibility(GONE);
            startLearn.setVisibility(GONE);
            mInfo.setVisibility(VISIBLE);
        }
        // A null or empty name shows as an empty string; any other name is trimmed.
        mName.setText(TextUtils.isEmpty(
                bCourse.course_name) ? "" : bCourse.course_name.trim());
        // Joins the two intro strings, e.g. "12 lessons" and "3 updated" become "12 lessons | 3
        // updated".
        mCount.setText(bCourse.section_total_intro + " | " + bCourse.pushed_count_intro);
        mInfo.setText(bCourse.intro);
        this.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseDetailActivity.startActivityForDetail(context, bCourse.course_id);
            }
        });
    }

    /**
     * Overload for StudyCourse data; it never changes the visibility of isPaid, startLearn or
     * mInfo.
     */
    public void setData(final StudyCourse bCourse) {
        // Only a non-empty 500x630 thumbnail is loaded; otherwise the old image stays.
        if (!TextUtils.isEmpty(bCourse.getThumbnail_500x630())) {
            mImage.setImageURI(Uri.parse(bCourse.getThumbnail_500x630()));
        }

        mName.setText(TextUtils.isEmpty(bCourse.name) ? "" : bCourse.name.trim());
        mCount.setText(bCourse.section_total_intro);
        mInfo.setText(bCourse.intro);
        this.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is narrowed to int for the detail screen.
                CourseDetailActivity.startActivityForDetail(context, (int) bCourse.id);
            }
        });
    }

    @Override
    public int Rid() {
        return R.layout.b_course;
    }
}
