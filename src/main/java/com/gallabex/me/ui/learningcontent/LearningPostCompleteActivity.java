/*
 * Shows the results screen after a lesson. onCreate reads the scores, ids and counts from the
 * launching Intent into fields, fills the text views and colored progress bars, and asks the
 * server for the score's rank percent, which arrives later on the main thread. The next button
 * either opens the following lesson or uploads the day's result and opens the completion screen,
 * then closes this one. The view fields are injected by ButterKnife.bind, so nothing may touch
 * them before that call. The click listener and upResult read the id fields that onCreate set.
 */
package com.gallabex.me.ui.learningcontent;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.learningpath.MsgInfo;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.HProgress;
import com.telrotro.api.Api;

import rx.android.schedulers.AndroidSchedulers;

public class LearningPostCompleteActivity extends ActionBarBaseActivity{
    public float fluency;
    public float integrity;
    public float pronunciation;
    TextView dubbingTime;
    TextView sentenceUsed;
    TextView learnedWords;
    TextView percentText;
    ImageView backBtn;
    RelativeLayout mDoNextBt;
    TextView mDoNextTextView;

    SectionDetail sectionDetail;

    TextView mScoreTextOverall;
    TextView mScoreTextIntegrity;
    HProgress mProgressIntegerity;
    TextView mScoreTextFluency;
    HProgress mProgressFluency;
    TextView mScoreTextPronunciation;
    HProgress mProgressPronunciation;
    public static final String KEY_DAY_ID="day_id";
    public static final String KEY_NEXT_ID="next_id";
    public static final String KEY_SECTION_ID="section_id";
    public static final String COURSE_SECTION_DETAIL="COURSE_SECTION_DETAIL";
    public static final String COURSE_FLUENCY="COURSE_FLUENCY";
    public static final String COURSE_SCORETOTAL="COURSE_SCORETOTAL";
    public static final String COURSE_INTEGRITY="COURSE_INTEGRITY";
    public static final String COURSE_PRONUNCIATION="COURSE_PRONUNCIATION";
    public static final String COURSE_LEARNEDTIME="COURSE_LEARNEDTIME";
    public static final String COURSE_SENTENCEUSED="COURSE_SENTENCEUSED";
    public static final String COURSE_LEARNEDWORDS="COURSE_LEARNEDWORDS";
    public static final String COURSE_PERCENT_NUM="COURSE_PERCENT_NUM";
    public long mDayId,nextLessonId,section_id;

    public float scoreTotal;
    int percentValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_post_complete);
        // Binding must come after setContentView so the views exist, and before any view field is
        // used below. The generated binding throws if a required view is missing from the layout.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        fluency=getIntent().getFloatExtra(COURSE_FLUENCY,0);
        scoreTotal=getIntent().getFloatExtra(COURSE_SCORETOTAL,0);
        integrity=getIntent().getFloatExtra(COURSE_INTEGRITY,0);
        pronunciation=getIntent().getFloatExtra(COURSE_PRONUNCIATION,0);
        // Missing ids default to -1. A -1 next id fails the nextLessonId>0 test, so the button
        // takes the finish path. A -1 section id is still sent to the rank request.
        mDayId=getIntent().getLongExtra(KEY_DAY_ID,-1);
        nextLessonId=getIntent().getLongExtra(KEY_NEXT_ID,-1);
        section_id=getIntent().getLongExtra(KEY_SECTION_ID,-1);
        long learnedTime=getIntent().getLongExtra(COURSE_LEARNEDTIME,0);
        long sentenceUsed=getIntent().getLongExtra(COURSE_SENTENCEUSED,0);
        long learnedWords=getIntent().getLongExtra(COURSE_LEARNEDWORDS,0);

        // The section detail arrives as a JSON string and is parsed only when present and
        // non-empty; otherwise sectionDetail stays null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(COURSE_SECTION_DETAIL)))
        {
            sectionDetail= Api.apiGson().fromJson(getIntent().getStringExtra(COURSE_SECTION_DETAIL),
                    SectionDetail.class);
        }
        showLearnedData(learnedTime,sentenceUsed,learnedWords);
        doCircleAnimation();
        // Star count is the truncated total times 0.05; for example, a total of 85 gives 4.25,
        // which becomes 4.
        setStarAnimation((int)(scoreTotal*0.05));
        // The float total is truncated for the rank request, so 85.9 is sent as 85.
        setPercentAnimation((int)scoreTotal, section_id);

        // The label depends only on whether a positive next lesson id was passed, matching the
        // branch taken in the click handler.
        if (nextLessonId>0)
        {
            mDoNextTextView.setText("继续学习");
        }
        else
        {
            mDoNextTextView.setText("完成");
        }

        mDoNextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a schedule value of 1 for this day before either branch, keyed by the
                // day id as a string. A missing day id gives the key "-1".
                AppConfig.setLearningSchedule(""+mDayId,1);

                if (nextLessonId>0)
                {
                    LearningContent1Activity.startActivity(LearningPostCompleteActivity.this,
                            nextLessonId, -1, -1, mDayId);
                }
                else
                {
                    // The upload is only started here and finish() follows at once. Its callbacks
                    // only call the base handlers, so nothing on this screen depends on the
                    // result.
                    upResult();
                    LearningCompleteActivity.start(LearningPostCompleteActivity.this,
                            mDayId);
                }
                // Both branches close this screen, so going back from the next screen does not
                // return here.
                finish();
            }
        });

    }

    /**
     * Sends the stored study duration and a finish flag for the current day. The flag is 1 only
     * when stored study info exists and its finish_state is true; it is 0 when no info is stored.
     */
    private void upResult(){
        long time = AppConfig.getStudyDuration("" + mDayId);
        LearningInfo learningInfo = AppConfig.getStudyInfo("" + mDayId);
        boolean finish = learningInfo==null?false:learningInfo.finish_state;
        LearningPathApi.result(time, "" + mDayId, finish?1:0)
                .subscribe(new SubscriberBase<MsgInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();


                    }

                    @Override
                    public void doOnError(Throwable throwable) {
                        super.doOnError(throwable);

                    }

                    @Override
                    public void doOnNext(MsgInfo aBoolean) {
                        super.doOnNext(aBoolean);
                    }
                });
    }

    public void showLearnedData(long learnedTime, long sentenceUsed, long learnedWords) {
        // Counts are shown as bare numbers with no unit or formatting.
        dubbingTime.setText(String.valueOf(learnedTime));
        this.sentenceUsed.setText(String.valueOf(sentenceUsed));
        this.learnedWords.setText(String.valueOf(learnedWords));
    }

    /**
     * Score labels show the truncated integer, so 72.6 displays as "72". Each bar's target is the
     * score divided by 100, so 85 gives 0.85.
     */
    private void doCircleAnimation(){
        mScoreTextFluency.setText(""+(int)fluency);
        mScoreTextIntegrity.setText(""+(int)integrity);
        mScoreTextOverall.setText(""+(int)scoreTotal);
        mScoreTextPronunciation.setText(""+(int)pronunciation);
        setScoreColor(mProgressFluency,fluency);
        setScoreColor(mProgressIntegerity,integrity);
        setScoreColor(mProgressPronunciation,pronunciation);
        mProgressFluency.setH_target_progress(fluency / 100);
        mProgressIntegerity.setH_target_progress(integrity/100);
        mProgressPronunciation.setH_target_progress(pronunciation/100);
    }

    /**
     * Three color bands: below 40, from 40 up to but not including 70, and 70 or above. For
     * example, 39.9 falls in the first band and 70 in the last.
     */
    private void setScoreColor(HProgress progress,float score){
        if (score<40)
            progress.setH_finish_color(Color.parseColor("#fc6666"));
        else if (score<70)
            progress.setH_finish_color(Color.parseColor("#ffcc00"));
        else
            progress.setH_finish_color(Color.parseColor("#42c44e"));

    }

    public void setStarAnimation(int star){

    }

    /**
     * The section id is narrowed to int for the request. Results are moved to the main thread
     * because doOnNext writes to percentText.
     */
    public void setPercentAnimation(int score,long id) {
        Api2.Course().getScoreRankPercent(score, (int) id).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SubscriberBase<Integer>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable throwable) {
                        super.doOnError(throwable);
                    }

                    @Override
                    public void doOnNext(Integer aBoolean) {
                        // The percent is kept in a field as well as displayed.
                        percentValue = aBoolean;
                        doNumAnimation(percentValue);
                        super.doOnNext(aBoolean);
                    }
                });
    }

    public void doNumAnimation(final int value){
        percentText.setText(""+value);
    }

    /**
     * Wired by the generated binding through a debounced listener on the back button; it just
     * closes the screen.
     */
    @OnClick(R.id.back_btn)
    void onBtnShareMfsClick(){
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
