/*
 * Shows an identity string, and tapping its content area opens the user tag screen.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.user.UserTagActivity;

public class StudyEditCard extends BaseCardFrameCard<String> {


    TextView mIdentity;
    LinearLayout mContentWrapper;

    public StudyEditCard(final Context context) {
        super(context);

        // The listener is attached in the constructor, so mContentWrapper must already be bound
        // when super(context) returns. The cast in onClick needs context to be an
        // ActionBarBaseActivity, or a tap throws ClassCastException.
        mContentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserTagActivity.startActivityNoThree((ActionBarBaseActivity) context);

            }
        });
    }

    @Override
    public void setData(String object) {

        // The string is shown as given, and null is passed straight to setText.
        mIdentity.setText(object);
    }

    @Override
    public int Rid() {
        return R.layout.study_edit_card;
    }
}
