/*
 * Shows one lesson audio as a list card: its title, markers for background audio and multiple
 * roles, a shortened view count, the audio length and a thumbnail, and opens the lesson's detail
 * screen on tap. Rid() names the layout resource, SubjectSectionCard_ViewBinding fills the view
 * fields, and setData copies a LessonAudio into them.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.util.DateUtil;

public class SubjectSectionCard extends BaseCardFrameCard<LessonAudio>{

    SimpleDraweeView mMovieImage;

    TextView mName;

    TextView mTimeLength;

    TextView mViewCount;

    ImageButton moyinIndicator;

    ImageButton categoryRole;

    LinearLayout rolePanel;


    public SubjectSectionCard(Context context) {
        super(context);
    }

    public SubjectSectionCard(Context context, int cardId) {
        super(context, cardId);
    }

    public SubjectSectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.subject_section_card;
    }

    @Override
    public void setData(final LessonAudio lessonAudio){
        if(lessonAudio != null){
            // Title width cap: the screen width minus the thumbnail width, two role-icon widths
            // and seven collection margins (four plus three).
            int totalWidth = DisplayAdapter.getWidthPixels()
                    - getResources().getDimensionPixelSize(R.dimen.section_img_width)
                    - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4
                    - getResources().getDimensionPixelSize(R.dimen.section_role_width) * 2
                    - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 3;
            mName.setMaxWidth(totalWidth);
            mName.setText(lessonAudio.name);
            if(lessonAudio.has_bg_audio == 0) moyinIndicator.setVisibility(GONE); else moyinIndicator.setVisibility(View.VISIBLE);
            if(lessonAudio.has_multi_role == 0) categoryRole.setVisibility(GONE); else categoryRole.setVisibility(View.VISIBLE);

            // Counts below 10000 are shown as they are, and larger ones in ten-thousands with one
            // truncated decimal, e.g. 12345 gives 12345/10000 = 1 and 2345/1000 = 2, shown as 1.2
            // followed by the 万 suffix.
            mViewCount.setText(lessonAudio.preview_count < 10000 ? lessonAudio.preview_count + "" : lessonAudio.preview_count / 10000 + "." + lessonAudio.preview_count % 10000 / 1000 + "万" );
            if (lessonAudio.binding_audio != null) {
                // A zero length is derived from duration times 1000 and written back into the
                // object, so a duration of 2.5 becomes 2500 and later calls reuse that value.
                if (lessonAudio.binding_audio.time_length == 0) {
                    lessonAudio.binding_audio.time_length = lessonAudio.binding_audio.duration * 1000.0;
                }
                // intValue() drops any fraction before formatting.
                int great = Double.valueOf(lessonAudio.binding_audio.time_length).intValue();
                mTimeLength.setText(DateUtil.msToFormatString(great));
            }

            // When binding_audio is null or the thumbnail is empty, the time text and image keep
            // whatever they showed before; a null lessonAudio changes nothing at all.
            if(!TextUtils.isEmpty(lessonAudio.getThumbnail_720x405())){
                mMovieImage.setImageURI(Uri.parse(lessonAudio.getThumbnail_720x405()));
            }
            // Each call replaces the previous listener, so a reused card opens the last lesson it
            // was given.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectionDetailActivity.start(context, lessonAudio.id);
                }
            });
        }
    }

}
