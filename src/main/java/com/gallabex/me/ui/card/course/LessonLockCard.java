/*
 * Shows one study step of a lesson, with its number and title, as locked, open or done, from a
 * StudyCollection. setData works out the state from the step's free, paid and first-step flags. It
 * may write a promoted state back into the object, then calls lock, unlock or readed to set the
 * look and whether the card can be used. A click reports the step id to an optional callback and
 * opens the screen that matches the step's mapper.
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
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.study4learn.activity.ExerciseActivity;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.ui.study4learn.activity.StudyPPTActivity;

public class LessonLockCard extends BaseCardFrameCard<StudyCollection> {
    TextView mLessonIndex;
    ImageView mIcon;
    TextView mTitle;
    LinearLayout mTitleWrapper;
    public View mBottomLine;
    ImageView mCompletImage;
    OnClickCallBack mCallBack;

    /**
     * Receives the id of the clicked step before its screen is opened.
     */
    public interface OnClickCallBack {
        void click(long id);
    }
    public LessonLockCard(Context context) {
        super(context);
    }

    public LessonLockCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.lesson_lock_card;
    }

    @Override
    public void init() {
        super.init();
        // Tints the completion mark white. readed shows the mark, while lock and unlock hide it.
        mCompletImage.setColorFilter(Color.parseColor("#ffffff"));
    }

    @Override
    public void setData(final StudyCollection s) {
        // Concatenating with an empty string turns the number into text, and a null title would
        // show as "null".
        mLessonIndex.setText("" + s.sn);
        mTitle.setText("" + s.title);
        // && binds tighter than ||, so the step qualifies if it is the first clip_mimic step, is
        // free, or has is_paid 1 or 2. Any other step is locked whatever its state.
        if (s.isFirst && s.mapper.equals("clip_mimic") || s.is_free == 1 || s.is_paid == 1 || s.is_paid == 2){
            // 第一次等于0 的话改成1
            if ((s.isFirst && s.mapper.equals("clip_mimic") || s.is_free == 1) && s.state == 0){
                // The promotion is written into the StudyCollection passed in, so later binds of
                // the same object see state 1.
                s.state = 1;
            }
            switch (s.state){
                case 0:
                    lock(s.is_paid,s.is_free);
                    break;
                case 1:
                    unlock();
                    break;
                case 2:
                    readed();
                    break;
            }
        } else {
            lock(s.is_paid,s.is_free);
        }
        //0 locked .1 unlock .2 done
        if (s.mapper.equals("clip_mimic")) {
            switch (s.state){
                case 0:
                    lock(s.is_paid,s.is_free);
                    break;
                case 1:
                    unlock();
                    break;
                case 2:
                    readed();
                    break;
            }
        }

        // A locked card stays disabled, so it does not deliver this click even though setting a
        // listener makes it clickable again.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCallBack != null){
                    mCallBack.click(s.id);
                }
                // The callback runs for every mapper, and a mapper not listed below does nothing
                // more. All four screens cast the context to ActionBarBaseActivity.
                switch (s.mapper){
                    case "word_test":
                        AppEvent.onEvent("learning_lesson_details_practice_button_clicks_9_0");
                        ExerciseActivity.start((ActionBarBaseActivity) context, s);
                        break;
                    case "clip_mimic":
                        AppEvent.onEvent("learning_lesson_details_read_after_button_clicks_9_0");
                        StudyAudioActivity.start((ActionBarBaseActivity) context, s);
                        break;
                    case "explanation":
                        AppEvent.onEvent("learning_lesson_details_lecture_button_clicks_9_0");
                        StudyPPTActivity.start((ActionBarBaseActivity) context, s);
                        break;
                    case "homework":
                        MicroblogContentActivity.start((ActionBarBaseActivity) context, s);
                        break;
                }
            }
        });
    }


    public void lock(int is_paid, int is_free){
        mCompletImage.setVisibility(GONE);
        mLessonIndex.setEnabled(false);
        mTitleWrapper.setBackgroundResource(R.drawable.title_lock_bg);
        mTitle.setEnabled(false);
        view.setClickable(false);
        view.setEnabled(false);
        // The lock icon shows only when the step is neither is_paid 1 nor free. For example,
        // is_paid 2 with is_free 0 shows it.
        if (is_paid == 1 || is_free == 1){
            mIcon.setVisibility(GONE);
        } else {
            mIcon.setVisibility(VISIBLE);
        }

    }
    /**
     * Clears the selected state that readed sets, so a reused card shows no completed styling.
     */
    public void unlock(){
        mCompletImage.setVisibility(GONE);
        mLessonIndex.setEnabled(true);
        mTitleWrapper.setBackgroundResource(R.drawable.title_unlock_bg);
        mLessonIndex.setSelected(false);
        mTitleWrapper.setSelected(false);
        mTitle.setSelected(false);
        view.setClickable(true);
        mIcon.setVisibility(GONE);
        view.setEnabled(true);
    }
    /**
     * Shows the step as done and makes the card enabled and clickable so it can be reopened.
     */
    public void readed(){
        mCompletImage.setVisibility(VISIBLE);
        mLessonIndex.setEnabled(true);
        mTitle.setEnabled(true);
        mTitleWrapper.setBackgroundResource(R.drawable.title_read_bg);
        mLessonIndex.setSelected(true);
        mTitleWrapper.setSelected(true);
        mTitle.setSelected(true);
        mIcon.setVisibility(GONE);
        view.setClickable(true);
        view.setEnabled(true);
    }

    public void setCallBack(OnClickCallBack callBack) {
        mCallBack = callBack;
    }
}
