/*
 * Shows one user comment: the user's photo and name, a row of level icons selected according to
 * the star count, the time and the text. setCommentCount sets the section header title separately,
 * and the view fields are assigned by StudyCommentCard_ViewBinding.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyComment;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudyCommentCard extends BaseCardFrameCard<StudyComment> {
    View mLine;
    TextView mTitle;
    public View mTopLine;
    public LinearLayout mHeaderWrapper;
    CircleImageView mUserPhoto;
    TextView mUserName;
    ImageView mIcon1;
    ImageView mIcon2;
    ImageView mIcon3;
    ImageView mIcon4;
    ImageView mIcon5;
    LinearLayout mLevelIconWrapper;
    TextView mContent;
    TextView mTime;
    TextView mCount;

    public StudyCommentCard(Context context) {
        super(context);
    }

    public StudyCommentCard(Context context, int layoutId) {
        super(context, layoutId);
    }

    public StudyCommentCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCommentCount(int count) {

        // A positive count is appended in parentheses, so 12 gives "用户评价(12)". Zero or a negative
        // count shows the bare title.
        if (count > 0) {
            mTitle.setText("用户评价(" + count+ ")");
        }
        else {
            mTitle.setText("用户评价");
        }
    }

    @Override
    public void setData(StudyComment object) {

        // A null comment leaves every view showing its previous content.
        if (object == null) return;
        if (object.user_info != null) {
            // Asks DisplayAdapter for an 80x80 thumbnail URL, and Picasso loads it into the
            // circular view asynchronously. When user_info is null, the photo and name keep their
            // earlier values.
            Picasso.with(context).load(DisplayAdapter.getThumbnailBySize(object.user_info.photo, "80x80"))
                    .into(mUserPhoto);
            mUserName.setText(object.user_info.getName());
        }

        // Marks the first star children of mLevelIconWrapper as selected and clears the rest. star
        // must not exceed the number of children in that wrapper.
        for (int i = 0; i < mLevelIconWrapper.getChildCount(); i++) {
            View iv = mLevelIconWrapper.getChildAt(i);
            // With five children and star 3, indices 0 to 2 become selected and 3 to 4 are
            // cleared. A star of 0 or less clears them all.
            iv.setSelected(i < object.star);
        }

        // time and content are shown exactly as received, with no formatting.
        mTime.setText(object.time);
        mContent.setText(object.content);

    }

    @Override
    public int Rid() {
        return R.layout.study_comment_card;
    }
}
