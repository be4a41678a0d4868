/*
 * Binds one learning day into a card: setData fills the date, level, first and optional second
 * section rows, the lock row and the class start flag, then sets up the action buttons depending
 * on whether StartUtil reports an active membership. With a membership, goToClock and showStudyBt
 * choose labels and click targets from the day's button_state and binding_msg_id. Without one, the
 * study button always reads "去学习" and the handout button only shows a purchase toast. Every study
 * click ends in studyDay, which reports the start to the server and opens the content step stored
 * for that day, capped at step 1 without a membership. The firstSection field is read later by a
 * click listener, so a tap acts on the section of the latest non-null day that was bound.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.LearningSectionDetailActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.learningcontent.LearningCompleteActivity;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.calendarpager.DayUtils;

import java.util.HashMap;

/**
 * Card whose layout comes from Rid(). Its view fields are assigned by the matching _ViewBinding
 * class and are null before that binding and after unbind.
 */
public class LearningDayDetailShortCard extends BaseCardFrameCard<LearningDay>{


    TextView mDate;
    TextView mLevelName;     // 阶段课程名 (第一阶段，第一关)

    SimpleDraweeView mFirstSectionImage;
    TextView mFirstSectionName;

    TextView mFirstFromMovie;
    TextView mTimeLength;     // 时长
    TextView mCount;          // 播放量

    View mLine;

    SimpleDraweeView mSectionImage;
    TextView mSecondSectionName;
    TextView mFromSecondSectionName;
    TextView mSecondSectionTimeLength; // 次要章节时长
    LinearLayout mSecondWrapper;

    TextView mFlagInfo;//开课

    TextView mBtClock;
    LinearLayout mTitleWrapper;
    TextView mStudyAgainBt;
    TextView mStudyProgramBt;
    LinearLayout mActionWrapper;
    LinearLayout clockWrapper;
    TextView lockText;

    /**
     * First section of the last bound day; the handout button listener set in showStudyBt reads it
     * when clicked, not when the listener is created.
     */
    LearningDay.SectionDay firstSection;
    /**
     * Only reassigned when the day has two or more sections.
     */
    LearningDay.SectionDay secondSection;

    /**
     * Only the study button in the non-member branch of setData notifies it, just before studyDay
     * runs.
     */
    private AppEventListener mListener;


    public LearningDayDetailShortCard(Context context) {
        super(context);
    }

    public LearningDayDetailShortCard(Context context, int type) {
        super(context, type);
    }

    public LearningDayDetailShortCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setData(final LearningDay item) {

        // Called before the null check, so StartUtil also receives null when item is null.
        StartUtil.setData(item);

        if (item == null)
            return;


        mDate.setText(item.title);

        // In plan mode the lock row follows is_lock and the lock text is always shown. Outside
        // plan mode the row is hidden only for free or studied days and shown otherwise.
        if (item.is_plan== 1){

            if (item.is_lock == 1){
                clockWrapper.setVisibility(View.VISIBLE);
            }else {
                clockWrapper.setVisibility(View.GONE);
            }
            lockText.setVisibility(View.VISIBLE);

        }else if(item.is_plan != 1){

            if (item.is_free == 1|| item.is_studied == 1) {
                clockWrapper.setVisibility(View.GONE);
            } else {
                clockWrapper.setVisibility(View.VISIBLE);
            }
            lockText.setVisibility(View.GONE);
        }

        // Debug builds hide the lock row whatever the plan, free and studied flags set above.
        if(AppConfig.DEBUG){
            clockWrapper.setVisibility(View.GONE);
        }


        // Joins the level and unit titles with a dash, e.g. "A" and "B" give "A-B"; with no level
        // the label is cleared.
        if (item.level != null)
            mLevelName.setText(item.level.title + "-" + item.unit.title);
        else
            mLevelName.setText("");


        // Reset so that a day without sections leaves the field null instead of holding the
        // previous day's section.
        firstSection = null;
        if (item.sections != null && item.sections.size() > 0) {
            firstSection = item.sections.get(0);
            if (firstSection != null){
                if(firstSection.thumbnail != null && firstSection.thumbnail.size() > 0) {
                    ImgsBean bean = firstSection.thumbnail.get(0);
                    // The image is replaced only when the first thumbnail has a non-empty file;
                    // otherwise the view keeps the image it already showed.
                    if (bean != null && !TextUtils.isEmpty(bean.file)) {
                        mFirstSectionImage.setImageURI(Uri.parse(bean.file));
                    }
                }
                mFirstSectionName.setText(item.title + " " + firstSection.name);
                if (!TextUtils.isEmpty(firstSection.movie_name)) {
                    mFirstFromMovie.setVisibility(View.VISIBLE);
                    // Names longer than 15 characters are cut to their first 15 followed by "...",
                    // so a 20-character name shows only its first 15 characters inside the
                    // brackets.
                    if(firstSection.movie_name.length()> 15)
                        mFirstFromMovie.setText("选自 《"+ firstSection.movie_name.substring(0,15)+ "... 》");
                    else
                        mFirstFromMovie.setText("选自 《"+ firstSection.movie_name+ "》");
                } else {
                    // Hidden here; shown again when a later day has a movie name.
                    mFirstFromMovie.setVisibility(View.GONE);
                }
                mTimeLength.setText("时长 " + firstSection.duration);

                // Counts above 10000 are shown in units of 万 with one truncated decimal: 123456
                // gives 123456/10000 = 12 and 123456%10000/1000 = 3, so "浏览 12.3万". Exactly 10000
                // takes the plain branch and shows "浏览 10000".
                if (firstSection.view > 10000) {
                    mCount.setText("浏览 " + firstSection.view / 10000 + "." + firstSection.view % 10000 / 1000 + "万");
                } else {
                    mCount.setText("浏览 " + firstSection.view);
                }
            }

            // With a single section the divider becomes INVISIBLE and keeps its space, while the
            // second row is GONE and takes none.
            if(item.sections.size()> 1){

                mLine.setVisibility(View.VISIBLE);
                mSecondWrapper.setVisibility(View.VISIBLE);

                secondSection = item.sections.get(1);

                if(secondSection != null){

                    if(secondSection.thumbnail != null && secondSection.thumbnail.size() > 0) {
                        ImgsBean bean = secondSection.thumbnail.get(0);
                        if (bean != null && !TextUtils.isEmpty(bean.file)) {
                            mSectionImage.setImageURI(Uri.parse(bean.file));
                        }
                    }

                    mSecondSectionName.setText(secondSection.name);
                    // Unlike the first row, the movie name here is shown in full.
                    mFromSecondSectionName.setText("选自 《"+secondSection.movie_name+"》");
                    mSecondSectionTimeLength.setText("时长 "+secondSection.duration);

                }

            }else{
                mSecondWrapper.setVisibility(View.GONE);
                mLine.setVisibility(View.INVISIBLE);
            }

        }

        // An active membership hands the buttons to goToClock and showStudyBt; otherwise the
        // buttons are set up here in their locked form.
        if (StartUtil.isActive()) {

            goToClock(item);

            showStudyBt(item);

        } else {

            mStudyAgainBt.setText("去学习");
            mStudyAgainBt.setTextColor(Color.parseColor("#ffffff"));
            mStudyAgainBt.setBackgroundResource(R.drawable.blue_bt_bg);

            mStudyAgainBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.event();
                    studyDay(item);
                }
            });

            // INVISIBLE keeps the clock button's space in the layout.
            mBtClock.setVisibility(View.INVISIBLE);
            // Only this branch sets the first image to open the section detail for the first
            // section's id.
            mFirstSectionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.sections != null && item.sections.size() > 0) {
                        LearningSectionDetailActivity.start(context, item.sections.get(0).id);
                    }
                }
            });
            mStudyProgramBt.setVisibility(View.VISIBLE);
            mStudyProgramBt.setSelected(false);
            mStudyProgramBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "购买后才能观看", Toast.LENGTH_SHORT).show();
                }
            });


        }

        // The flag shows when class_start_time is set. start_day replaces the date label only when
        // class_start_time, as parsed by DayUtils.getTime, is earlier than DayUtils.getTime() for
        // now.
        if (!TextUtils.isEmpty(item.class_start_time)) {
            mFlagInfo.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(item.start_day)){
                mFlagInfo.setText("开班日期-" + item.class_start_time);
            }else{
                long time =  DayUtils.getTime(item.class_start_time);
                long currentTime = DayUtils.getTime();
                if(time < currentTime){
                    mFlagInfo.setText(item.start_day);
                }else{
                    mFlagInfo.setText("开班日期-" + item.class_start_time);
                }
            }
        } else {
            mFlagInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Reports the start, picks the section ids and the stored step for the day, and opens the
     * matching content screen through StartUtil.
     */
    private void studyDay(LearningDay item) {

        StartUtil.setData(item);

        uploadStart(item.id + "");

        // -1 marks an absent section or dub collection; each stays -1 when the day has too few
        // sections.
        long firstSectionId = -1;
        long secondSectionId = -1;
        long dubId = -1;

        LearningDay.SectionDay firstSection = null;
        LearningDay.SectionDay secondSection = null;

        if (item != null) {

            if (item.sections != null && item.sections.size() > 0) {
                firstSection = item.sections.get(0);
                if (item.sections.size() > 1) {
                    secondSection = item.sections.get(1);
                }
            }

            firstSectionId   = firstSection == null ? -1 : firstSection.id;
            dubId            = firstSection == null ? -1 : firstSection.dub_collection_id;
            secondSectionId  = secondSection == null ? -1 : secondSection.id;
        }

        // The stored step is looked up by the day id as a string. A value outside 1 to 4 matches
        // no case below and opens nothing.
        int schedule = AppConfig.getLearningSchedule(item.id+"");
        String firstTitle = item.title + " " + (firstSection == null ? "" : firstSection.name);
        StartUtil.setTitle(firstTitle);

        // without an active membership only the first step can be entered
        if(!StartUtil.isActive()){
            if(schedule >= 2){
                schedule = 1;
            }
        }

        switch (schedule){
            case 1:
                StartUtil.startContent1(context,firstSectionId,dubId,secondSectionId,item.id);
                break;
            case 2:
                StartUtil.startContent2(context,firstSectionId,dubId,secondSectionId,item.id);
                break;
            case 3:
                StartUtil.startContent3(context,firstSectionId,dubId,secondSectionId,item.id);
                break;
            case 4:
                StartUtil.startContent4(context,firstSectionId,dubId,secondSectionId,item.id);
                break;
        }
    }

    /**
     * Calls LearningPathApi.start with the day id. Each callback only defers to SubscriberBase, so
     * the response is not used here.
     */
    private void uploadStart(String game_id){

        LearningPathApi.start(game_id + "").subscribe(new SubscriberBase<HashMap>() {
                                                          @Override
                                                          public void doOnCompleted() {
                                                              super.doOnCompleted();
                                                          }

                                                          @Override
                                                          public void doOnError(Throwable e) {
                                                              super.doOnError(e);
                                                          }

                                                          @Override
                                                          public void doOnNext(HashMap item) {
                                                              super.doOnNext(item);

                                                          }
                                                      }

        );

    }

    /**
     * Sets the clock button from button_state: hidden for STATUS_STUDY, blue "share" style for
     * STATUS_CLOCKOFF, outlined "view result" style for STATUS_CHECK_RESULT. Any other state
     * leaves its visibility and text as the previous bind set them.
     */
    private void goToClock(final LearningDay item) {
        if (item.button_state == LearningDay.STATUS_STUDY) {
                mBtClock.setVisibility(View.GONE);
        }else if(item.button_state == LearningDay.STATUS_CLOCKOFF){

                mBtClock.setVisibility(View.VISIBLE);
                mBtClock.setEnabled(true);
                mBtClock.setText("分享学习结果");
                mBtClock.setBackgroundResource(R.drawable.blue_bt_bg);
                mBtClock.setTextColor(Color.parseColor("#ffffff"));

        }else if(item.button_state == LearningDay.STATUS_CHECK_RESULT){
            mBtClock.setEnabled(true);
            mBtClock.setVisibility(View.VISIBLE);
            mBtClock.setText("查看学习结果");
            mBtClock.setBackgroundResource(R.drawable.white_blue_cirecle_bg);
            mBtClock.setTextColor(Color.parseColor("#0092ff"));
        }
        // The listener is set for every state, so whenever the button is visible it opens the
        // completion screen for this day's id.
        mBtClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearningCompleteActivity.start(context, item.id);
            }
        });
    }

    /**
     * Labels the study button "去学习" for STATUS_STUDY and "再学一次" for any other state, both in the
     * blue style.
     */
    private void showStudyBt(final LearningDay item) {
        if (item.button_state == LearningDay.STATUS_STUDY) {
            mStudyAgainBt.setText("去学习");
            mStudyAgainBt.setTextColor(Color.parseColor("#ffffff"));
            mStudyAgainBt.setBackgroundResource(R.drawable.blue_bt_bg);
        } else {
            mStudyAgainBt.setText("再学一次");
            mStudyAgainBt.setTextColor(Color.parseColor("#ffffff"));
            mStudyAgainBt.setBackgroundResource(R.drawable.blue_bt_bg);
        }

        mStudyAgainBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除要阅读的状态
                if(item.button_state != LearningDay.STATUS_STUDY) {
                    // When a day the user has studied before is marked finished, the stored
                    // durations of steps 1 to 4 are set to 0 before studyDay opens the step.
                    if (AppConfig.getStudyInfo("" + item.id).finish_state) {
                        AppConfig.saveStudyDuration("" + item.id, 1, 0L);
                        AppConfig.saveStudyDuration("" + item.id, 2, 0L);
                        AppConfig.saveStudyDuration("" + item.id, 3, 0L);
                        AppConfig.saveStudyDuration("" + item.id, 4, 0L);

                    }
                }
                studyDay(item);
            }
        });

        // binding_msg_id above 0 opens the handout note and -1 shows a locked toast. Any other
        // value, such as 0, leaves the handout button as the last bind left it.
        if (StartUtil.isActive()) {
            if (item.binding_msg_id > 0) {

                mStudyProgramBt.setVisibility(View.VISIBLE);
                mStudyProgramBt.setSelected(true);
                mStudyProgramBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With a first section, the note opens only when its first thumbnail has a
                        // file, titled from the movie name and the day title. With no first
                        // section it opens with an empty image and title.
                        if(firstSection != null){
                            if(firstSection.thumbnail != null && firstSection.thumbnail.size() > 0) {
                                ImgsBean bean = firstSection.thumbnail.get(0);
                                if (bean != null && !TextUtils.isEmpty(bean.file)) {

                                    // The card's context must be an ActionBarBaseActivity here, or
                                    // the cast throws ClassCastException on click.
                                    MicroblogContentActivity.startNote((ActionBarBaseActivity) context, item.binding_msg_id,bean.file,"魔方会员专享："+firstSection.movie_name+item.title+"讲义");

                                }
                            }
                        }else{
                            MicroblogContentActivity.startNote((ActionBarBaseActivity) context, item.binding_msg_id,"","");
                        }
                    }
                });

            } else if (item.binding_msg_id == -1) {
                //加锁
                mStudyProgramBt.setVisibility(View.VISIBLE);
                mStudyProgramBt.setSelected(false);
                mStudyProgramBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A toast text configured in AppConfig takes precedence over the default
                        // opening-time message.
                        if (TextUtils.isEmpty(AppConfig.getExplToast()))
                            ToastUtils.show("讲义将于当晚21:00点开启", Toast.LENGTH_SHORT);
                        else
                            ToastUtils.show(AppConfig.getExplToast(), Toast.LENGTH_SHORT);
                    }
                });

            }

        } else {

            // Non-members see the handout button unselected, and tapping it only shows a
            // purchase-required toast.
            mStudyProgramBt.setVisibility(View.VISIBLE);
            mStudyProgramBt.setSelected(false);
            mStudyProgramBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show("购买后才能观看", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener. Null turns the callback off, since the click checks for null.
     */
    public void setListener(AppEventListener listener) {
        mListener = listener;
    }

    /**
     * Layout inflated for this card; its ids must match the ones the view binding looks up.
     */
    @Override
    public int Rid() {
        return R.layout.learning_level_day_short_card;
    }

    public interface AppEventListener {
        void event();
    }
}
