/*
 * Shows a learning message and, when tapped, broadcasts a request to switch tabs. If the card sits
 * in an activity other than HomeActivity, that activity is finished before the broadcast is sent.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.home.HomeLearningData;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.home.HomeActivity;

public class HomeLearningCard extends BaseCardFrameCard<HomeLearningData> {
    TextView mName;

    public HomeLearningCard(Context context) {
        super(context);
    }

    public HomeLearningCard(Context context, int resourceID) {
        super(context, resourceID);
    }

    public HomeLearningCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.home_learning_card;
    }

    @Override
    public void setData(HomeLearningData learningData) {
        // Expects a non-null learningData, because msg is read directly.
        mName.setText(learningData.msg);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects any non-home context to be an ActionBarBaseActivity. Any other
                // context type throws ClassCastException here.
                if (!(context instanceof HomeActivity)) {
                    ((ActionBarBaseActivity) context).finish();
                }
                // The action string must match the one a receiver registers for, or the broadcast
                // reaches nothing.
                context.sendBroadcast(new Intent("com.gallabex.me.switchtab"));
            }
        });
    }
}
