/*
 * Shows one learning unit as a numbered row and opens LearningUnitDetailActivity when it is
 * tapped. The two setData versions differ in the number shown and in whether the unit's id is
 * passed to the detail screen.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.ui.Learningpath.LearningUnitDetailActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class LearningMovieCard extends BaseCardFrameCard<LearningUnit> {

    TextView mNumber;
    TextView mMovieName;
    LinearLayout mRootView;
    public LearningMovieCard(Context context) {
        super(context);
    }

    public LearningMovieCard(Context context,int resId) {
        super(context,resId);
    }

    public LearningMovieCard(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void setData(final LearningUnit s) {
        // The number comes from the unit's sn, and the detail screen is started without an id.
        mNumber.setText(s.sn);
        mMovieName.setText(s.title);
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningUnitDetailActivity.startActivity(context);
            }
        });
    }

    public void setData(final LearningUnit s,int position) {
        // Concatenating with an empty string turns the int into a String, so setText shows the
        // digits instead of taking the number as a string resource id.
        mNumber.setText(""+position);
        mMovieName.setText(s.title);
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures s, so each rebind replaces it with one for the new unit.
                LearningUnitDetailActivity.startActivity(context,s.id);
            }
        });
    }


    @Override
    public int Rid() {
        return R.layout.learning_movie_item;
    }
}
