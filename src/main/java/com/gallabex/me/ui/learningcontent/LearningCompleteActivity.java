/*
 * Shows the result screen for one learning day, whose id comes from the launching intent. On
 * creation it reports the day's capped study time and finish flag to the server. It also loads
 * four things at once: day statistics, the signed-in user's profile, the day record and the sign
 * info. They are zipped, so the views are filled only after all four have arrived and been stored
 * in fields. initView then loads the avatar, sets which action buttons show from the day's plan
 * and free flags and the locally stored study info, and fills the sentence and progress texts. The
 * click handlers wired by the binding class open a share dialog, continue to the next study step,
 * open the plan description page or open the first section's dubbing show.
 */
package com.gallabex.me.ui.learningcontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.LearningSignInfo;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.learningpath.MsgInfo;
import com.gallabex.me.dto.learningpath.StudyHonourComplete;
import com.gallabex.me.dto.learningpath.StudyResultInfo;
import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.HDProgress;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;

public class LearningCompleteActivity extends ActionBarBaseActivity {

    TextView mDateTime;
    TextView mDescEn;
    TextView mShareAction;
    CircleImageView mProfileHeadImage;

    FrameLayout mThumbnailsWrapper;
    LinearLayout mShareActionWrapper;
    TextView mOtherAction;
    LinearLayout mOtherActionWrapper;

    FrameLayout mBack;
    LinearLayout mResultShareWrapper;
    TextView mGotoDeatail;
    TextView mShareAction2;

    TextView mClockText;

    StudyResultInfo mResult;
    TextView name;
    TextView wordCn;
    TextView wordEn;
    TextView descCn;

    TextView fromText;

    HDProgress progress;
    TextView progressVal;
    RelativeLayout progressWrapper;
    FrameLayout contentWrapper;
    UserInfo mUserInfo;
    /**
     * mUserInfo, mDay and mSignInfo stay null until the zip in fetchDay delivers. The click
     * handlers that read them assume loading has finished.
     */
    LearningDay mDay;
    private LearningSignInfo mSignInfo;


    /**
     * Holds -1 when the intent carried no day id. The value is sent to the server and used as the
     * key for local study info as a string, so -1 becomes "-1".
     */
    private long mDayId;
    public static final String KEY_DAY_ID = "day_id";
    public static final String KEY_IS_CLOCK = "is_CLOCK";
    private LinearLayout.LayoutParams params;
    StudyHonourComplete mStudyHonourComplete;
    private static final String TAG = "LearningCompleteActivit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws, so this step
        // has to come first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);

        setContentView(R.layout.learning_content_complete_activity);
        // Fills the view fields through the generated binding, which searches the window's decor
        // view. It therefore has to follow setContentView.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        mDayId = getIntent().getLongExtra(KEY_DAY_ID, -1);
        // Runs asynchronously. The views are filled later on the main thread, once every request
        // has succeeded.
        fetchDay();
        initSharePart();

        // Independent of fetchDay: the result report is sent whether or not the screen data loads.
        sendComplete();
    }

    private void sendComplete() {
        LearningInfo studyInfo = AppConfig.getStudyInfo("" + mDayId);
        long studyDuration = AppConfig.getStudyDuration("" + mDayId);
        // Duration is capped at 1000, so a stored 1500 is sent as 1000 and 800 as 800. The finish
        // flag is 1 only when local study info exists and is marked finished, otherwise 0. The
        // server reply is left to SubscriberBase's default handling.
        LearningPathApi.result(studyDuration > 1000 ? 1000 : studyDuration, "" + mDayId, studyInfo != null && studyInfo.finish_state ? 1 : 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<MsgInfo>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(MsgInfo item) {
                        super.doOnNext(item);

                    }
                });
    }

    private void fetchDay() {
        UserAuthInfo userAuthInfo = Personalization.get().getAuthInfo();
        // zip waits for one item from each of the four requests before calling the combiner. The
        // combiner only stores them in fields and returns a dummy value. If any request fails,
        // doOnError runs instead and initView never runs.
        Observable.zip(LearningPathApi.statByDay("" + mDayId),
                UserApi.getUserInfo(userAuthInfo.getId(), true), LearningPathApi.day(mDayId), LearningPathApi.getSignInfo(),
                new Func4<StudyResultInfo, UserInfo, LearningDay, LearningSignInfo, Object>() {
                    @Override
                    public Object call(StudyResultInfo result, UserInfo userInfo, LearningDay learningDay, LearningSignInfo signInfo) {
                        mResult = result;
                        mUserInfo = userInfo;
                        mDay = learningDay;
                        mSignInfo = signInfo;
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Object>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(Object result) {
                        super.doOnNext(result);
                        initView();
                    }
                });
    }

    /**
     * Sets which buttons show. For a day in a plan that is finished and has clock-off status, only
     * the single share button shows. For a finished day with any other status, the result-share
     * row (detail plus second share) shows. For an unfinished day, the share button is relabelled
     * to "go finish". A free day that is not in a plan shows only the plan-description action.
     * Other days keep the layout's defaults.
     */
    private void initSections(LearningDay item) {
        if (item != null) {
            LearningInfo studyInfo = AppConfig.getStudyInfo("" + item.id);
            if (item.is_plan != 0) { //在课程中
                if (studyInfo.finish_state) {
                    mOtherActionWrapper.setVisibility(View.GONE);
                    if (item.button_state == LearningDay.STATUS_CLOCKOFF) {
                        mResultShareWrapper.setVisibility(View.GONE);
                        mShareAction.setVisibility(View.VISIBLE);
                    } else {
                        mShareAction.setVisibility(View.GONE);
                        mResultShareWrapper.setVisibility(View.VISIBLE);
                    }
                } else {
                    mOtherActionWrapper.setVisibility(View.GONE);
                    mShareAction.setText("去完成");
                }
            } else if (item.is_free == 1) { //非课程中 &  单课
                mClockText.setVisibility(View.GONE);    //拿走打卡字段 不展示
                mShareAction.setVisibility(View.GONE);
                mOtherActionWrapper.setVisibility(View.VISIBLE);
                mOtherAction.setVisibility(View.VISIBLE);
                mShareActionWrapper.setVisibility(View.GONE);
            }

            // An empty date or one containing "0000" shows the same-day label. Otherwise the date
            // is followed by the study label, for example "2020-05-01 学习".
            if (TextUtils.isEmpty(mDay.start_day) || mDay.start_day.contains("0000")) { //0000-00-00 00:00
                mDateTime.setText("当天学习");
            } else {
                mDateTime.setVisibility(View.VISIBLE);
                mDateTime.setText(mDay.start_day + " 学习");
            }
            mDescEn.setText(mDay.share_sentence);
        }
    }


    /**
     * Logs an analytics event only for free days. It then opens the plan description page from the
     * user's profile extension and closes this screen.
     */
    public void toToPlanDesc() {
        if (mDay.is_free == 1)
            AppEvent.onEvent("learning_path_movie_details_trail_class_result_study_plan_button_clicks_10_1_3");

        WebViewActivity.start(this, mUserInfo.extension.study_plan_desc, "");
        finish();
    }

    /**
     * initData runs after initSections, so its sign-info date and sentence replace the date and
     * share sentence that initSections set.
     */
    private void initView() {
        initPhoto();
        initSections(mDay);
        initData();
    }

    /**
     * Acts only when the first section has a positive message id. Otherwise the click does nothing
     * and the screen stays open.
     */
    public void toDetail() {
        if (mDay.sections != null && mDay.sections.size() > 0) {
            LearningDay.SectionDay sectionDay = mDay.sections.get(0);
            if (sectionDay.msg_id > 0) {
                DubbingShowActivity.start(this, sectionDay.msg_id);
                finish();
            }
        }
    }

    private void initData() {
        mDateTime.setText(mSignInfo.date);

        wordCn.setText(mSignInfo.title_cn);
        wordEn.setText(mSignInfo.title_en);
        mDescEn.setText(mSignInfo.sentence);
        descCn.setText(mSignInfo.sentence_cn);
        fromText.setText(mSignInfo.origin);

        // Progress shows when the day is in a plan, has been studied, or the user's VIP type is
        // "super_vip".
        if (mDay.is_plan == 1 || mDay.is_studied == 1 || (mUserInfo.vip != null && "super_vip".equals(mUserInfo.vip.type))) {
            progressWrapper.setVisibility(View.VISIBLE);
            // The ratio is computed in float: current_day 3 of total 10 gives 0.3. A zero total
            // gives Infinity or NaN rather than an exception.
            progress.setH_target_progress(mSignInfo.current_day * 1f / mSignInfo.total * 1f);
            progressVal.setText(mSignInfo.current_day + "/" + mSignInfo.total);
        } else if (mDay.is_free == 1) {
            progressWrapper.setVisibility(View.GONE);
        }

    }

    private void initPhoto() {

        // The name is also set only when a photo object exists.
        if (mUserInfo != null && mUserInfo.photo != null) {
            name.setText(mUserInfo.getName());
            // Reads the "240x240" entry of the photo JSON. When that entry is absent the result is
            // null and no load starts.
            String img = GsonHelper.getAsString(mUserInfo.photo, "240x240");
            if (img != null) {
                PicassoEx.with(this)
                        .load(img)
                        .error(R.drawable.user_thumbnails_bg)
                        .placeholder(R.drawable.user_thumbnails_bg)
                        .into(mProfileHeadImage);
            }
        }

    }

    private void initSharePart() {

    }

    /**
     * A finished day opens the share dialog with the loaded user, day and sign info. An unfinished
     * day continues to its next step and closes this screen.
     */
    public void share(View view) {
        showLoadingAnim();
        LearningInfo studyInfo = AppConfig.getStudyInfo("" + mDayId);
        if (studyInfo != null && studyInfo.finish_state) { //当天完成
            LearningCompleteShareFragment.newInstance(mUserInfo, mDay, mSignInfo).show(getSupportFragmentManager(), "sign_share");
        } else {
            toNext(mDay);
            finish();
        }
    }

    /**
     * Derives the ids passed to the next screen. The first section supplies firstId and its dub
     * collection id, the second section supplies secondId, and any missing one stays -1. For
     * example, a day with a single section gets secondId -1.
     */
    private void toNext(LearningDay learningDay) {
        StartUtil.setData(learningDay);
        long secondId = -1, firstId = -1;
        long secondId_collection = -1;

        if (learningDay != null) {
            LearningDay.SectionDay clockOn = null;
            LearningDay.SectionDay diglogs = null;
            if (learningDay.sections != null && learningDay.sections.size() > 0) {
                clockOn = learningDay.sections.get(0);
                if (learningDay.sections.size() > 1)
                    diglogs = learningDay.sections.get(1);
            }

            firstId = clockOn == null ? -1 : clockOn.id;
            secondId_collection = clockOn == null ? -1 : clockOn.dub_collection_id;
            secondId = diglogs == null ? -1 : diglogs.id;
        }

        LearningInfo studyInfo = AppConfig.getStudyInfo("" + mDayId);
        // next_step values 1 to 4 choose the screen to start. Any other value starts nothing,
        // though share still finishes this activity afterwards.
        switch (studyInfo.next_step) {
            case 1:
                StartUtil.startContent1(this, firstId, secondId_collection, secondId, learningDay.id);
                break;
            case 2:
                StartUtil.startContent2(this, firstId, secondId_collection, secondId, learningDay.id);
                break;
            case 3:
                StartUtil.startContent3(this, firstId, secondId_collection, secondId, learningDay.id);
                break;
            case 4:
                StartUtil.startContent4(this, firstId, secondId_collection, secondId, learningDay.id);
                break;
        }
    }

    /**
     * Puts only the day id in the intent, so KEY_IS_CLOCK is never set here.
     */
    public static void start(Context context, long dayId) {
        Intent intent = new Intent(context, LearningCompleteActivity.class);
        intent.putExtra(KEY_DAY_ID, dayId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the binding when the back frame is clicked.
     */
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
