/*
 * Shows one lesson row with a free tag, a name and an arrow. Two setData overloads fill it from
 * either a StudyLesson or a LessonAudio and apply the same display rules. Both make the row
 * clickable, call the optional ItemClickListener first, and then either open a lesson screen or
 * start audio playback.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;

public class LessonItemCard extends BaseCardFrameCard<StudyLesson> {
    /**
     * Notified just before the row navigates or starts playback, and only for lessons that pass
     * the click check.
     */
    public interface ItemClickListener {
        void click();
    }

    TextView mFreeTg;
    TextView mName;
    ImageView mMore;
    LinearLayout mViewRoot;

    ItemClickListener mItemClickListener;

    public LessonItemCard(Context context) {
        super(context);
    }

    public LessonItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_item_card;
    }

    @Override
    public void setData(final StudyLesson lession) {
        // The free tag is shown only for is_free 1.
        if (lession.is_free == 1) {
            mFreeTg.setVisibility(VISIBLE);
        } else {
            mFreeTg.setVisibility(GONE);
        }
        // is_free 1, or is_paid 1 or 2, shows the arrow with dark name text. Any other combination
        // hides the arrow and greys the name.
        if ((lession.is_free == 1
                || lession.is_paid == 1
                || lession.is_paid == 2)) {
            mMore.setVisibility(VISIBLE);
            mName.setTextColor(Color.parseColor("#3f3f3f"));
        } else {
            mMore.setVisibility(GONE);
            mName.setTextColor(Color.parseColor("#aaaaaa"));
        }
        mName.setText(lession.name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click check is narrower than the display check. A lesson with is_paid 2 and
                // is_free 0 looks open, but a click on it does nothing.
                if ((lession.is_free == 1
                        || lession.is_paid == 1)) {
                    if (mItemClickListener != null) {
                        mItemClickListener.click();
                    }
                    // type_id 10 opens the lesson detail screen. Every other type opens the
                    // content screen, which casts the card's context to ActionBarBaseActivity.
                    if (lession.type_id == 10) {
                        LessonDetailActivity.startActivity(context, lession);
                    } else {
                        MicroblogContentActivity.start((ActionBarBaseActivity) context, lession);
                    }
                }
            }
        });
    }

    public void setData(final LessonAudio lession) {
        if (lession.is_free == 1) {
            mFreeTg.setVisibility(VISIBLE);
        } else {
            mFreeTg.setVisibility(GONE);
        }
        if ((lession.is_free == 1
                || lession.is_paid == 1
                || lession.is_paid == 2)) {
            mMore.setVisibility(VISIBLE);
            mName.setTextColor(Color.parseColor("#3f3f3f"));
        } else {
            mMore.setVisibility(GONE);
            mName.setTextColor(Color.parseColor("#aaaaaa"));
        }
        mName.setText(lession.name);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((lession.is_free == 1
                        || lession.is_paid == 1)) {
                    if (mItemClickListener != null) {
                        mItemClickListener.click();
                    }
                    // Without a play service the click stops after the listener call. Otherwise
                    // the queue is replaced by this single track, play starts at index 0, and the
                    // player screen opens.
                    if (PlayTools.getPlayService() != null) {
                        PlayTools.clearAudioList();
                        PlayTools.addAudio(lession);
                        PlayTools.getPlayService().play(0);
                        PlayActivity.start(context);
                    }
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
