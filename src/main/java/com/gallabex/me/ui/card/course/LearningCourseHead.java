/*
 * Shows a single string as a header card. Rid names the layout, and setData writes the string into
 * the bound name view, so that field must be bound before setData is called.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningCourseHead extends BaseCardFrameCard<String> {
    public LearningCourseHead(Context context) {
        super(context);

    }

    public LearningCourseHead(Context context, int width_all) {
        super(context, width_all);

    }

    public LearningCourseHead(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @BindView(R.id.name)
    TextView name;


    @Override
    public int Rid() {
        return R.layout.learning_course_wrapper;
    }


    @Override
    public void setData(String string) {
        // Each call overwrites the text shown by the previous one.
        name.setText(string);
    }

}
