/*
 * Sends the learner from an unfinished day back to the step where they stopped. On creation it
 * reads the day id from the intent and loads that day asynchronously into mDay. When toNext is
 * called, it takes the first two sections and chooses the content screen from the step number
 * stored for the day, then closes. If the day has not loaded yet, toNext still runs with -1
 * section ids.
 */
package com.gallabex.me.ui.learningcontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.learningcontent.util.StartUtil;

import rx.Subscriber;

public class LearningNoCompleteActivity extends ActionBarBaseActivity {

    private static final String TAG = "LearningCompleteActivit";
    private long mDayId;
    private LearningDay mDay;

    /**
     * The extra key shared by start and onCreate.
     */
    public static final String KEY_DAY_ID = "day_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, where it still takes effect.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        StatusBarUtil.setTranslucent(this,128);

        setContentView(R.layout.learning_no_complete_activity);
        ButterKnife.bind(this);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
        // Defaults to -1 when the extra is missing.
        mDayId  = getIntent().getLongExtra(KEY_DAY_ID,-1);
        fetchDay();
    }

    private void fetchDay(){
        // Completion and errors are ignored, so a failed load leaves mDay null, and toNext then
        // passes -1 section ids.
        LearningPathApi.day(mDayId).subscribe(new Subscriber<LearningDay>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LearningDay data) {
                mDay = data;
            }
        });
    }

    /**
     * The first section is the current one and the second the next. Missing sections give -1 ids.
     * Only steps 1 to 4 start a screen; any other value just closes this one. The day id comes from
     * the intent, so the day need not have loaded.
     */
    public void toNext(){
        // The loaded day is handed to StartUtil before any screen is started, even when it is
        // still null.
        StartUtil.setData(mDay);
        LearningDay day = mDay;
        LearningDay.SectionDay mCurrentSection = null;
        LearningDay.SectionDay mNextSection = null;
        if (day != null) {
            if (day.sections != null && day.sections.size() > 0) {
                mCurrentSection = day.sections.get(0);
                if (day.sections.size() > 1) {
                    mNextSection = day.sections.get(1);
                }
            }
        }
        long thuId = mCurrentSection == null ? -1 : mCurrentSection.id;
        // The current section's dub collection id is passed as the collection id for the chosen
        // content screen.
        long dubId = mCurrentSection == null ? -1 : mCurrentSection.dub_collection_id;
        long nextSectionIdOrNextLessionId = mNextSection == null ? -1 : mNextSection.id;
        // The step comes from local study info keyed by the day id as a string, not from the
        // loaded day.
        LearningInfo mLearningInfo = AppConfig.getStudyInfo(mDayId+"");
        int next = mLearningInfo.next_step;
        switch (next){
            case 1:
                StartUtil.startContent1(this,thuId,dubId,nextSectionIdOrNextLessionId,mDayId);
                break;
            case 2:
                StartUtil.startContent2(this,thuId,dubId,nextSectionIdOrNextLessionId,mDayId);
                break;
            case 3:
                StartUtil.startContent3(this,thuId,dubId,nextSectionIdOrNextLessionId,mDayId);

                break;
            case 4:
                StartUtil.startContent4(this,thuId,dubId,nextSectionIdOrNextLessionId,mDayId);
                break;
        }
        finish();
    }

    public static void start(Context context,long dayId){
        Intent intent = new Intent(context,LearningNoCompleteActivity.class);
        intent.putExtra(KEY_DAY_ID,dayId);
        context.startActivity(intent);
    }

    /**
     * Behaves like the system back action, which closes this screen.
     */
    void back(){
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
