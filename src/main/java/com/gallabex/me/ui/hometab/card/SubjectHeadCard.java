/*
 * Renders a header card for a Subject: a blurred copy of the thumbnail as the background, the same
 * thumbnail unblurred, the Chinese and English names, and a play line with the section count.
 * setPlay and setStop only swap the play-state drawable, and callers decide when to use each.
 * Several fields are public so other classes can attach listeners to the play and download areas
 * or change views directly.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.home.Subject;
import com.gallabex.me.ui.card.audio.DownStateView;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class SubjectHeadCard extends BaseCardFrameCard<Subject> {


    ImageView mMovieImageBg;
    SimpleDraweeView mMovieImage;
    public
    TextView mDesc;
    TextView mNameCn;
    TextView mNameEn;
    CircleImageView mUserImage;
    public  ImageView mPlayStateImage;
    TextView mFavCount;
    TextView mShareCount;
    public
    FrameLayout mPlayBtn;
    public
    LinearLayout mDownBtn;
    DownStateView mDownState;

    public SubjectHeadCard(Context context) {
        super(context);
    }

    public SubjectHeadCard(Context context, int resourceID) {
        super(context, resourceID);
    }

    public SubjectHeadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.subject_head_card;
    }

    @Override
    public void setData(Subject subject) {
        // Both image loads happen only with a non-empty thumbnail. Picasso fetches the image and
        // blurs it with BlurTransformation into the background, while the SimpleDraweeView loads
        // the same URI unblurred.
        if (!TextUtils.isEmpty(subject.thumbnail)) {
            Picasso.with(context).load(Uri.parse(subject.thumbnail)).transform(new BlurTransformation(context)).into(mMovieImageBg);
            mMovieImage.setImageURI(Uri.parse(subject.thumbnail));
        }
        // subject must not be null, since its fields are read without a check. For example,
        // section_count 8 gives the fixed prefix, 8, then the fixed suffix.
        mDesc.setText("播放音频（共" + subject.section_count + "个片段）");
        mNameCn.setText(subject.name);
        mNameEn.setText(subject.name_en);
    }
    /**
     * While playing, the button shows the stop drawable, and setStop puts the play drawable back.
     */
    public void setPlay(){
        mPlayStateImage.setImageResource(R.drawable.btn_course_dailyplayer_stop);
    }
    public void setStop(){
        mPlayStateImage.setImageResource(R.drawable.btn_course_dailyplayer_play);

    }

}
