/*
 * Shows the result page after a lesson: minutes studied, sentence and word counts, the next step,
 * and purchase or VIP prompts. onCreate reads the lesson id, registers a receiver for the
 * study4course close action, computes learn_duration, and starts the lesson-detail request. The
 * page is filled only when that request completes. The share, next-lesson and buy actions read the
 * loaded mStudyLesson, so they assume the request has succeeded. onDestroy unregisters the
 * receiver and cancels the request.
 */
package com.gallabex.me.ui.study4course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.ui.share.ShareUtilDialog;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.ui.vip.VIPCenterActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.ShareContentRouter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StudyCompleteActivity extends ActionBarBaseActivity {

    public static final String SECTION_ID = "section_id";

    SimpleDraweeView mAdImage;
    TextView mMinCount;
    TextView mSentenceCount;
    TextView mWordCount;
    LinearLayout mActionStudy;
    LinearLayout mActionShare;
    LinearLayout mCancelButtonWrapper;
    FrameLayout mShareBtnWechat;
    FrameLayout mShareBtnQq;
    FrameLayout mShareBtnQqzone;
    FrameLayout mShareBtnWeibo;
    FrameLayout mShareBtnPengyouquan;
    FrameLayout mShareWrapper;
    FrameLayout mCursePhoto;
    FrameLayout mRootView;
    LinearLayout mActionExit;
    LinearLayout mActionWrapper;
    LinearLayout mBuyVipBt;
    LinearLayout mBuyWrapper;
    TextView mBuyHelp;
    TextView mBuyBtn;
    TextView mCourseName;
    RelativeLayout mSentenceWrapper;
    RelativeLayout mWordWrapper;
    RelativeLayout mMinWrapper;
    ImageView mBackImage;
    private NewShareFragment shareFragment = new NewShareFragment();

    private CloseRecevicer mRecevicer;
    ShareUtilDialog mShareUtilDialog;

    private int learn_duration;
    private StudyLesson mStudyLesson;
    private long mSectionId;  //lesson id
    private Subscription mLessonSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_complete_praid_activity);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // Defaults to -1 when the extra is absent, and the value is sent to getLessionDetail as
        // is.
        mSectionId = getIntent().getLongExtra(SECTION_ID, -1);
        initRecevicer();
        // 如果一点学习都没有，就按一分钟统计
        learn_duration = (SystemApi.getLocalTime() / 60 >= 1) ? SystemApi.getLocalTime() / 60 : 1;

        fetchData();
    }

    private void initRecevicer() {
        mRecevicer = new CloseRecevicer();
        IntentFilter intentFilter = new IntentFilter("com.gallabex.me.study4course.close");
        registerReceiver(mRecevicer, intentFilter);
    }

    public void onBack() {
        finish();
    }


    private void fetchData() {
        // onNext only stores the lesson and onCompleted draws it. Errors are swallowed, so a
        // failed request leaves the page without the data and actions set in initView. The
        // subscription is kept so onDestroy can cancel it.
        mLessonSubscription = StudyApi.getLessionDetail(mSectionId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StudyLesson>() {
                               @Override
                               public void onCompleted() {
                                   initView();
                               }

                               @Override
                               public void onError(Throwable e) {
                               }

                               @Override
                               public void onNext(StudyLesson studyLesson) {
                                   mStudyLesson = studyLesson;
                               }
                           }
                );
    }

    private void initView() {
        // This also covers a request that completed without emitting a lesson.
        if (mStudyLesson == null) {
            return;
        }
        if (mStudyLesson.getThumbnail_720x405() != null) {
            mAdImage.setImageURI(Uri.parse(mStudyLesson.getThumbnail_720x405()));
        }
        mMinCount.setText(learn_duration + "");
        if (mStudyLesson != null && mStudyLesson.section_stat != null) {
            mSentenceCount.setText(mStudyLesson.section_stat.sentence);
            mWordCount.setText(mStudyLesson.section_stat.words);
        }

        // INVISIBLE rather than GONE keeps the title's space in the layout.
        if (TextUtils.isEmpty(mStudyLesson.name)) {
            mCourseName.setVisibility(View.INVISIBLE);
        }
        mCourseName.setText(mStudyLesson.name);
        // A positive next_section_id offers the next lesson. Zero or negative shows the exit
        // action instead.
        if (mStudyLesson.next_section_id > 0) {
            mActionStudy.setVisibility(View.VISIBLE);
            mActionExit.setVisibility(View.GONE);
        } else {
            mActionStudy.setVisibility(View.GONE);
            mActionExit.setVisibility(View.VISIBLE);
        }

        // Any is_paid value other than 1 shows the buy area and the VIP button.
        if (mStudyLesson.is_paid != 1) {
            mBuyWrapper.setVisibility(View.VISIBLE);
            VIPUtil.showVIPButton( mBuyVipBt);
            mBuyVipBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VIPUtil.superVipClickDo(StudyCompleteActivity.this);
                }
            });
        } else {
            mBuyWrapper.setVisibility(View.GONE);
        }
        // The wrapper is laid out again after the visibility changes above, then revealed.
        mActionWrapper.requestLayout();
        mActionWrapper.setVisibility(View.VISIBLE);
    }

    public void showShareAction() {
        // Free and paid lessons log different share events.
        if(mStudyLesson.is_free == 1){
            AppEvent.onEvent("learning_course_free_lesson_detail_learning_result_page_share_button_clicks_9_2");
        }else{
            AppEvent.onEvent("learning_course_lesson_detail_learning_result_page_share_button_clicks_9_2");
        }

        CommonShareParamsEx commonShareParams = new CommonShareParamsEx();
        // The share link carries the user id, lesson id, learn_duration in minutes and the app
        // version name as query parameters.
        String url = AppConfig.getApiHost() + "app/share_learn_result.php?user_id=" + Personalization.get().getAuthInfo().getId() + "&section_id="
                + mStudyLesson.id + "&learn=" + learn_duration
                + "&v=android_" + MEApplication.getPackageInfo().versionName;

        commonShareParams.setTitle(mStudyLesson.name);
        commonShareParams.setShare_url(url);
        commonShareParams.content_type = 9;
        commonShareParams.section_name = mStudyLesson.name;
        commonShareParams.section_description = mStudyLesson.intro;
        commonShareParams.section_id = mStudyLesson.id;
        commonShareParams.user_id = Personalization.get().getAuthInfo().getId();
        commonShareParams.learn_duration = learn_duration + "";

        shareFragment.isShowPrivate = false;
        // Only completion and cancellation hide the loading dialog; the start callback does
        // nothing.
        shareFragment.toggleFragment(getSupportFragmentManager(), this, mRootView, R.id.root_view,
                commonShareParams,
                new ShareContentRouter.OnShareListener() {
                    @Override
                    public void onShareStart() {
                    }

                    @Override
                    public void onShareComplete() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onShareCancel() {
                        hideLoadingDialog();
                    }

                });
    }

    public void hideShareAction() {
        // This only hides the share wrapper; showShareAction works through the share fragment
        // instead.
        if (mShareWrapper.getVisibility() == View.VISIBLE) {
            mShareWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * This also finishes the calling screen, so from must be an ActionBarBaseActivity or the cast
     * throws after the new page has been started.
     */
    public static void start(Context from, long lesson_id) {
        Intent intent = new Intent(from, StudyCompleteActivity.class);
        intent.putExtra(SECTION_ID, lesson_id);
        from.startActivity(intent);
        ((ActionBarBaseActivity) from).finish();
    }

    public void startNextLesson() {
        // With no next lesson this broadcasts the close action, which the receiver registered in
        // onCreate on this same page also receives.
        if (mStudyLesson.next_section_id > 0) {
            AppEvent.onEvent("learning_course_lesson_detail_learning_result_page_next_lesson_button_clicks_9_2");
            LessonDetailActivity.startActivity(this, mStudyLesson.next_section_id);
        } else {
            AppEvent.onEvent("learning_course_lesson_detail_learning_result_page_exit_button_clicks_9_2");
            sendBroadcast(new Intent("com.gallabex.me.study4course.close"));
        }

    }

    public void click(View view) {
        PriMsgsDetailsActivity.startForHelp(this);
    }

    public void buy() {
        // course_id comes from the loaded lesson, so this needs the request to have completed.
        CourseDetailActivity.startActivity(this, mStudyLesson.course_id);
    }

    public void goVip() {
        VIPCenterActivity.joinVipCenter(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; skipping it would leak the
        // receiver.
        if(mRecevicer != null){
            unregisterReceiver(mRecevicer);
            mRecevicer = null;
        }
        if (mLessonSubscription != null) {
            mLessonSubscription.unsubscribe();
            mLessonSubscription = null;
        }

        super.onDestroy();
    }
}
