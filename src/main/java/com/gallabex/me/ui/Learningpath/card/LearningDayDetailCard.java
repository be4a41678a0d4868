/*
 * Fills a learning-day card from a LearningDay: date, level and unit, up to two sections with
 * image, name, movie, duration and view count, a class-start flag line, and the action buttons.
 * setData does all the rendering and splits on StartUtil.isActive(). When it is true, the clock
 * and study buttons are handed to goToClock and showStudyBt; otherwise setData wires buy-first
 * behaviour itself. Every study click ends in studyDay, which reports the start through
 * uploadStart and opens one of four content stages chosen from AppConfig's stored schedule.
 * firstSection is kept as a field so the notes click in showStudyBt can read it after setData
 * returns.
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

import butterknife.BindView;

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

public class LearningDayDetailCard extends BaseCardFrameCard<LearningDay> {

    @BindView(R.id.date) TextView mDate;
    @BindView(R.id.level_name) TextView mLevelName;
    @BindView(R.id.first_section_image) SimpleDraweeView mFirstSectionImage;
    @BindView(R.id.first_section_name) TextView mFirstSectionName;
    @BindView(R.id.first_from_movie) TextView mFirstFromMovie;
    @BindView(R.id.time_length) TextView mTimeLength;
    @BindView(R.id.count) TextView mCount;
    @BindView(R.id.line) View mLine;
    @BindView(R.id.section_image) SimpleDraweeView mSectionImage;
    @BindView(R.id.second_section_name) TextView mSecondSectionName;
    @BindView(R.id.from_second_section_name) TextView mFromSecondSectionName;
    @BindView(R.id.second_section_time_length) TextView mSecondSectionTimeLength;
    @BindView(R.id.second_wrapper) LinearLayout mSecondWrapper;
    @BindView(R.id.flag_info) TextView mFlagInfo;

    @BindView(R.id.bt_clock) TextView mBtClock;


    @BindView(R.id.title_wrapper) LinearLayout mTitleWrapper;

    @BindView(R.id.study_again_bt) TextView mStudyAgainBt;

    @BindView(R.id.study_program_bt) TextView mStudyProgramBt;

    @BindView(R.id.action_wrapper) LinearLayout mActionWrapper;
    /**
     * Shown by setData only for planned days whose is_lock is 1, and always hidden in debug
     * builds.
     */
    @BindView(R.id.clock_wrapper) LinearLayout clockWrapper;

    /**
     * Visible exactly when the bound item's is_plan is 1.
     */
    @BindView(R.id.lock_text)TextView lockText;
    /**
     * Optional callback set through setListener; it may stay null, so each use is null-checked.
     */
    private AppEventListener mListener;

    /**
     * Called only from the study click of an inactive user, before studyDay opens any content.
     */
    public interface AppEventListener {
        void event();
    }

    /**
     * Layout resource for this card; it must contain every id bound by the fields above.
     */
    @Override public int Rid() {
        return R.layout.learning_level_day_card;
    }

    public LearningDayDetailCard(Context context) {
        super(context);
    }

    public LearningDayDetailCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearningDayDetailCard(Context context, int type) {
        super(context, type);
    }
    /**
     * First section of the latest bound item, reset to null on each setData so the notes click
     * never reads a section from an earlier item.
     */
    LearningDay.SectionDay firstSection;
    LearningDay.SectionDay secondSection;

    @Override public void setData(final LearningDay item) {
        // The item goes to StartUtil before the null check, so this step runs even for a null
        // item; all view updates below need a non-null item.
        StartUtil.setData(item);
       if(item!=null){
           mDate.setText(item.title);
           if(item.is_plan==1){
               if(item.is_lock==1){
                   clockWrapper.setVisibility(View.VISIBLE);
               }else{
                   clockWrapper.setVisibility(View.GONE);
               }
               lockText.setVisibility(View.VISIBLE);

           }else if(item.is_plan!=1){
               if(item.is_free==1||item.is_studied==1){
                   clockWrapper.setVisibility(View.GONE);
               }

               lockText.setVisibility(View.GONE);
           }


           // Runs after the plan and lock choice, so in debug builds the clock wrapper is hidden
           // whatever the item says.
           if(AppConfig.DEBUG)
           {
               clockWrapper.setVisibility(View.GONE);
           }
           // Only level is null-checked; the label joins the level and unit titles with a hyphen,
           // and a missing level clears it.
           if(item.level!=null){
               mLevelName.setText(item.level.title+"-"+item.unit.title);
           }else{
               mLevelName.setText("");
           }

           firstSection = null;
           if(item.sections!=null&&item.sections.size()>0){
               firstSection = item.sections.get(0);
               if(firstSection!=null){
                   // The image is set only when the first thumbnail has a non-empty file URL;
                   // otherwise the view keeps whatever image it already had.
                   if(firstSection.thumbnail!=null&&firstSection.thumbnail.size()>0){
                       ImgsBean imgsBean  = firstSection.thumbnail.get(0);
                       if(imgsBean!=null&&!TextUtils.isEmpty(imgsBean.file)){
                           mFirstSectionImage.setImageURI(Uri.parse(imgsBean.file));
                       }
                   }
                   mFirstSectionName.setText(item.title+" "+firstSection.name);
                   if(!TextUtils.isEmpty(firstSection.movie_name)){
                       // Movie names over 15 characters are cut to their first 15 and end with
                       // "...". An empty name hides the view.
                       mFirstFromMovie.setVisibility(View.VISIBLE);
                       if(firstSection.movie_name.length()>15){
                           mFirstFromMovie.setText("选自 《"+firstSection.movie_name.substring(0,15)+"... 》");
                       }else{
                           mFirstFromMovie.setText("选自 《"+firstSection.movie_name+"》");
                       }
                   }else{
                       mFirstFromMovie.setVisibility(View.GONE);
                   }
                   mTimeLength.setText("时长 "+firstSection.duration);
                   // Counts above 10000 are shown in units of ten thousand with one truncated
                   // decimal: view 12345 gives 12345/10000 = 1 and 12345%10000/1000 = 2, so "1.2"
                   // plus the suffix. Exactly 10000 takes the plain branch.
                   if(firstSection.view>10000){
                       mCount.setText("浏览 "+ firstSection.view/10000+"."+firstSection.view%10000/1000+"万");

                   }else {
                       mCount.setText("浏览 "+firstSection.view);
                   }
               }

               // With a single section, the second row and the divider become INVISIBLE rather
               // than GONE, so they keep their space in the layout.
               if(item.sections.size()>1){
                   mLine.setVisibility(View.VISIBLE);
                   mSecondWrapper.setVisibility(View.VISIBLE);
                   secondSection=item.sections.get(1);
                   if(secondSection!=null){
                       if(secondSection.thumbnail!=null&&secondSection.thumbnail.size()>0){
                           ImgsBean imgsBean  = secondSection.thumbnail.get(0);
                           if(imgsBean!=null&&!TextUtils.isEmpty(imgsBean.file)){
                               mSectionImage.setImageURI(Uri.parse(imgsBean.file));
                           }
                       }
                       mSecondSectionName.setText(secondSection.name);
                       mFromSecondSectionName.setText("选自 《"+secondSection.movie_name+"》");
                       mSecondSectionTimeLength.setText("时长 "+secondSection.duration);
                   }
               }else{
                   mSecondWrapper.setVisibility(View.INVISIBLE);
                   mLine.setVisibility(View.INVISIBLE);
               }


           }

           // Active users get buttons driven by button_state. For others, the study button always
           // reads as a first study, the clock button is hidden and the notes button only shows a
           // toast.
           if(StartUtil.isActive()){
               goToClock(item);
               showStudyBt(item);
           }else {
               mStudyAgainBt.setText("去学习");
               mStudyAgainBt.setTextColor(Color.parseColor("#ffffff"));
               mStudyAgainBt.setBackgroundResource(R.drawable.blue_bt_bg);
               mStudyAgainBt.setOnClickListener(new OnClickListener() {
                   @Override public void onClick(View v) {
                       // The listener fires before studyDay, so it runs before any content screen
                       // starts.
                       if(mListener!=null){
                           mListener.event();
                       }
                       studyDay(item);
                   }
               });
               mBtClock.setVisibility(View.INVISIBLE);
               // Tapping the first image opens the detail screen for the first section's id; this
               // listener is set only in the inactive branch.
               mFirstSectionImage.setOnClickListener(new OnClickListener() {
                   @Override public void onClick(View v) {
                       if(item.sections!=null&&item.sections.size()>0){
                           LearningSectionDetailActivity.start(context,item.sections.get(0).id);
                       }
                   }
               });
               mStudyProgramBt.setVisibility(View.VISIBLE);
               mStudyProgramBt.setSelected(false);
               mStudyProgramBt.setOnClickListener(new OnClickListener() {
                   @Override public void onClick(View v) {
                       Toast.makeText(context,"购买后才能观看",Toast.LENGTH_SHORT).show();
                   }
               });
           }
           // The flag line is hidden when there is no class_start_time. With no start_day it shows
           // the start-time label; otherwise start_day replaces that label once the parsed start
           // time is earlier than DayUtils.getTime().
           if(!TextUtils.isEmpty(item.class_start_time)){
               mFlagInfo.setVisibility(View.VISIBLE);
               if(TextUtils.isEmpty(item.start_day)){
                   mFlagInfo.setText("开班日期-"+item.class_start_time);
               }else{
                   long createTime = DayUtils.getTime(item.class_start_time);
                   if(createTime<DayUtils.getTime()){
                       mFlagInfo.setText(item.start_day);
                   }else{
                       mFlagInfo.setText("开班日期-"+item.class_start_time);
                   }
                  
               }
           }else{
               mFlagInfo.setVisibility(View.GONE);
           }

       }
    }

    /**
     * Reports the start first, then opens the content stage stored for this day. The two section
     * ids and dub_collection_id default to -1 when the item has no first or second section, and
     * the launcher gets them together with item.id.
     */
    private void studyDay(LearningDay item) {
        StartUtil.setData(item);
        uploadStart(item.id+"");
        LearningDay.SectionDay section1 = null,section2 = null;
        long id1 = -1,id3 = -1,dubId = -1;
        if(item!=null){
            if(item.sections!=null&&item.sections.size()>0){
                section1 = item.sections.get(0);
                if(item.sections.size()>1){
                    section2 = item.sections.get(1);
                }
            }
            id1 = section1 ==null?-1:section1.id;
            dubId = section1 ==null?-1:section1.dub_collection_id;
            id3 = section2 ==null?-1:section2.id;
        }
        // The stage comes from AppConfig's schedule for this day id. For users who are not active,
        // any stage of 2 or more drops to 1, so a stored 3 opens startContent1. Values outside 1
        // to 4 match no case and nothing is opened.
        int status = AppConfig.getLearningSchedule(item.id+"");
        // The title is the day title plus the first section's name, or the day title with a
        // trailing space when there is no first section.
        StartUtil.setTitle(item.title+" "+(section1==null?"":section1.name));
        if(!StartUtil.isActive()){
            if(status>=2){
                status = 1;
            }
        }
        switch (status){
            case 1:
                StartUtil.startContent1(context,id1,dubId,id3,item.id);
                break;
            case 2:
                StartUtil.startContent2(context,id1,dubId,id3,item.id);
                break;
            case 3:
                StartUtil.startContent3(context,id1,dubId,id3,item.id);
                break;
            case 4:
                StartUtil.startContent4(context,id1,dubId,id3,item.id);
                break;

        }
    }

    /**
     * Sends a start request for the given day id. Each callback only delegates to SubscriberBase,
     * so the response is not used here and the caller does not wait for it.
     */
    private void uploadStart(String classId){
        LearningPathApi.start(classId+"").subscribe(new SubscriberBase<HashMap>() {
            @Override public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override public void doOnNext(HashMap item) {
                super.doOnNext(item);
            }
        });

    }


    /**
     * STATUS_STUDY hides the clock button, STATUS_CLOCKOFF shows a filled blue share button and
     * STATUS_CHECK_RESULT an outlined one. Any other state leaves the button's visibility, text
     * and style as they were.
     */
    private void goToClock(final LearningDay item) {
        if(item.button_state == LearningDay.STATUS_STUDY){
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

        // The click always opens LearningCompleteActivity for this day, whichever state set the
        // button up; a GONE button cannot be tapped.
        mBtClock.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                LearningCompleteActivity.start(context,item.id);
            }
        });
    }


    /**
     * Both labels use the same colour and background; only the text tells a first study from a
     * repeat.
     */
    private void showStudyBt(final LearningDay item) {
        if(item.button_state == LearningDay.STATUS_STUDY){
            mStudyAgainBt.setText("去学习");
            mStudyAgainBt.setTextColor(Color.parseColor("#ffffff"));
            mStudyAgainBt.setBackgroundResource(R.drawable.blue_bt_bg);

        }else {
            mStudyAgainBt.setText("再学一次");
            mStudyAgainBt.setTextColor(Color.parseColor("#ffffff"));
            mStudyAgainBt.setBackgroundResource(R.drawable.blue_bt_bg);

        }
        mStudyAgainBt.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    // Repeating a day whose stored study info is marked finished first zeroes the
                    // saved durations for stages 1 to 4, then starts through studyDay like a first
                    // study.
                    if(item.button_state != LearningDay.STATUS_STUDY){
                        if(AppConfig.getStudyInfo(item.id+"").finish_state){
                            AppConfig.saveStudyDuration(item.id+"",1,0);
                            AppConfig.saveStudyDuration(item.id+"",2,0);
                            AppConfig.saveStudyDuration(item.id+"",3,0);
                            AppConfig.saveStudyDuration(item.id+"",4,0);
                        }
                    }
                    studyDay(item);
                }
            });
           // A binding_msg_id above zero turns the notes button on and selected, and -1 shows it
           // unselected with a toast. Any other value leaves the button's visibility, selection
           // and listener untouched.
           if(StartUtil.isActive()){
               if(item.binding_msg_id>0){
                   mStudyProgramBt.setVisibility(View.VISIBLE);
                   mStudyProgramBt.setSelected(true);
                   mStudyProgramBt.setOnClickListener(new OnClickListener() {
                       @Override public void onClick(View v) {
                           // Notes open with the first section's first thumbnail and a title made
                           // of a fixed prefix, the movie name and the day title. If a first
                           // section exists but has no usable thumbnail, the tap does nothing;
                           // without a first section, the notes open with an empty image and
                           // title. The cast requires the card's context to be an
                           // ActionBarBaseActivity.
                           if(firstSection!=null){
                               if(firstSection.thumbnail!=null&&firstSection.thumbnail.size()>0){
                                   ImgsBean imgsBean  = firstSection.thumbnail.get(0);
                                   if(imgsBean!=null&&!TextUtils.isEmpty(imgsBean.file)){

                                       MicroblogContentActivity.startNote((ActionBarBaseActivity)context,
                                               item.binding_msg_id,imgsBean.file,
                                               "魔方会员专享："+
                                              firstSection.movie_name+
                                                       item.title+"讲义");
                                   }
                               }
                            }else {
                               MicroblogContentActivity.startNote((ActionBarBaseActivity)context,item.binding_msg_id,"","");
                           }
                       }
                   });
               }else if(item.binding_msg_id==-1){
                   mStudyProgramBt.setVisibility(View.VISIBLE);
                   mStudyProgramBt.setSelected(false);
                   mStudyProgramBt.setOnClickListener(new OnClickListener() {
                       @Override public void onClick(View v) {
                           // The message configured in AppConfig wins; the fixed text is used only
                           // when that message is empty.
                           if(TextUtils.isEmpty(AppConfig.getExplToast())){
                               ToastUtils.show("讲义将于当晚21:00点开启",Toast.LENGTH_SHORT);
                           }else{
                               ToastUtils.show(AppConfig.getExplToast(),Toast.LENGTH_SHORT);
                           }

                       }
                   });
               }

           }else{
               mStudyProgramBt.setVisibility(View.VISIBLE);
               mStudyProgramBt.setSelected(false);
               mStudyProgramBt.setOnClickListener(new OnClickListener() {
                   @Override public void onClick(View v) {
                              ToastUtils.show("购买后才能观看",Toast.LENGTH_SHORT);
                   }
               });
           }

    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setListener(AppEventListener mListener) {
        this.mListener = mListener;
    }


}
