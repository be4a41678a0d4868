/*
 * Records a voice clip while a button is held, uploads it for star-voice matching and shows up to
 * eight matched stars with scores, playback and sharing. Stopping the MP3Recorder triggers
 * uploadFile, which starts the rocket animation. The planet animation that follows ends by calling
 * doTimeTask, whose timer polls for the score and posts the outcome to handler, which calls
 * doShowStarList, doShowGetError or doWasDelay. These callbacks share taskID, isError and
 * isResetView, and resetView sets isResetView so that pending animation ends stop the chain. The
 * last result is kept in SharedPreferences so onCreate can show it again.
 */
package com.gallabex.me.ui.star;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.ShareApi;
import com.gallabex.me.server.api3.StarVoiceApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.search.SearchHomeActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.midetia.widget.ScrollViewExtend;
import com.telrotro.api.Api;
import com.telrotro.net.ResponseResultException;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.squareup.picasso.PicassoEx;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class StarVoiceActivity extends ActionBarBaseActivity {
    /**
     * Preference key under which doShowStarList saves the top-ranked match as JSON.
     */
    public static final String FIRST_STAR_RESULT = "FIRST_STAR_RESULT";
    /**
     * Preference key that onCreate sets to "1" each time this screen is created.
     */
    public static final String FRIST_IN_APP = "homefragmentAdapter_first_in_app";
    public static final String NOT_FIRST_STAR_RESULT = "-1";
    /**
     * Preference key holding the whole last score result as JSON. It is emptied on each
     * ACTION_DOWN, written by doShowStarList and read back at the end of onCreate to show that
     * result again.
     */
    public static final String STORAGE_STAR_RESULT = "STORAGE_STAR_RESULT";
    /**
     * Holds PLAY, STOP or NONE. It starts at STOP.
     */
    public int isPlay = STOP;//播放状态
    /**
     * Set when the match request fails after upload. The planet animation's end reads it to skip
     * polling, and uploadFile clears it again for each non-empty recording.
     */
    public boolean isError = false;
    /**
     * Set by uploadFile when a recording goes up and cleared by resetView.
     */
    boolean isRunAnimation = false;
    /**
     * Server task id returned by sendStarVoice. An empty value means no task yet. The id also goes
     * into every share URL and share template, and it is stamped into the stored result.
     */
    String taskID = "";
    /**
     * Poll limit checked only on the 40404 error path. current_count grows in both onCompleted and
     * onError. doTimeTask resets it, so each polling run, including a retry from doWasDelay,
     * starts from zero.
     */
    int TASK_MAX_RE = 5;
    int current_count = 0;
    /**
     * Routes messages from the polling callbacks. NONE is sent when polling gives up, so it shows
     * the delay screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY:
                    doShowStarList(msg.obj);
                    break;
                case STOP:
                    doShowGetError();
                    break;
                case NONE:
                    doWasDelay();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The result list is inflated once in initResultView and added to mStarScrollViewHolder. Every
     * later result refills these same views through resultViewHolder.
     */
    View resultShowView;
    ViewHolder resultViewHolder;
    /**
     * Cycle length in milliseconds for the two background scroll animations. Each getBG* builder
     * reads it when it builds. setAnimationDuration changes it to 1000 at rocket start and to
     * 10000 when the results slide in.
     */
    int mDuration = 2000;
    TranslateAnimation mBGAnimationTop;
    TranslateAnimation mBGAnimationBottom;
    /**
     * Each getter below replaces its field with a new animator, so resetView and startPlay can
     * cancel the most recent instance.
     */
    ValueAnimator valueAnimatorRocketTranslation;
    ValueAnimator valueAnimatorPlanetTranslation;
    ValueAnimator valueAnimatorResultTranslation;
    ValueAnimator valueAnimatorProgressAnimation;
    ValueAnimator valueAnimatorProgressInAnimation;
    ValueAnimator valueAnimatorProgressOutAnimation;
    /**
     * A new recorder is made on each ACTION_DOWN and set to null whenever a recording is aborted.
     * uploadFile and the user-photo playback read the file path from it.
     */
    MP3Recorder mp3Recorder;
    /**
     * Polling timer and its current task. doTimeTask creates them, and resetView, the return
     * button, onBackPressed and onDestroy cancel them.
     */
    Timer timer;
    TimerTask task;
    private String shotPath;
    /**
     * Thumbnail of the top match, used as the image in every share.
     */
    private String startPhotoUrl;
    /**
     * 播放状态
     */
    public static final int PLAY = 1;
    public static final int STOP = 2;
    public static final int NONE = 3;

    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.slide_up)
    ImageView mSlideUp;
    @BindView(R.id.animation_top)
    ImageView mAnimationTopLeft;
    @BindView(R.id.animation_bottom)
    ImageView mAnimationTopRight;
    @BindView(R.id.root_view)
    LinearLayout mRootView;
    @BindView(R.id.voice_title)
    ImageView mVoiceTitle;
    @BindView(R.id.btn_return)
    ImageView mBtnReturn;
    @BindView(R.id.btn_control)
    Button mBtnControl;
    @BindView(R.id.recommend_clip_content)
    TextView mRecommendClipContent;
    @BindView(R.id.recommend_clip_author_split)
    TextView mRecommendClipAuthorSplit;
    @BindView(R.id.recommend_clip_author)
    TextView mRecommendClipAuthor;
    @BindView(R.id.recommend_clip_change_btn)
    TextView mRecommendClipChangeBtn;
    @BindView(R.id.recommend_clip_title)
    TextView mRecommendClipTitle;
    @BindView(R.id.rocket_main)
    ImageView mRocketMain;
    @BindView(R.id.rocket_fire)
    ImageView mRocketFire;
    @BindView(R.id.rocket_smoke_frame)
    ImageView mRocketSmokeFrame;
    @BindView(R.id.rocket_wrapper)
    RelativeLayout mRocketWrapper;
    @BindView(R.id.voice_star_people)
    ImageView mVoiceStarPeople;
    @BindView(R.id.star_search_text)
    TextView mStarSearchText;
    @BindView(R.id.re_shoot)
    TextView mReShoot;
    @BindView(R.id.storyboard_wrapper)
    RelativeLayout mStoryboardWrapper;
    @BindView(R.id.star_scroll_view_holder)
    LinearLayout mStarScrollViewHolder;


    /**
     * Binds the inflated result layout. Slots 1 to 8 each have a photo, a name, a percent text, a
     * donut ring and a progress bar, and doShowStarList fills slot n from the nth item of the
     * result.
     */
    static class ViewHolder {
        @BindView(R.id.share_btn_time_line)
        ImageView mShareBtnTimeLine;
        @BindView(R.id.share_btn_wechat)
        ImageView mShareBtnWechat;
        @BindView(R.id.share_btn_weibo)
        ImageView mShareBtnWeibo;
        @BindView(R.id.share_btn_qq)
        ImageView mShareBtnQq;
        @BindView(R.id.share_btn_qqzone)
        ImageView mShareQQZone;
        @BindView(R.id.share_wrapper)
        LinearLayout mShareWrapper;
        @BindView(R.id.retry_one_more)
        Button mRetryOneMore;
        @BindView(R.id.share_the_result)
        Button mShareTheResult;
        @BindView(R.id.pic_result_bottom_big_planet)
        ImageView mPicPlanet;
        @BindView(R.id.action_panel)
        LinearLayout mActionPanel;
        @BindView(R.id.listen_tips)
        ImageView mListenTips;
        @BindView(R.id.star_photo_split1)
        ImageView mStarPhotoSplit1;
        @BindView(R.id.star_photo_split2)
        ImageView mStarPhotoSplit2;
        @BindView(R.id.star_photo_split3)
        ImageView mStarPhotoSplit3;
        @BindView(R.id.star_photo_split4)
        ImageView mStarPhotoSplit4;
        @BindView(R.id.star_photo_split5)
        ImageView mStarPhotoSplit5;
        @BindView(R.id.star_photo_split6)
        ImageView mStarPhotoSplit6;
        @BindView(R.id.star_photo_split7)
        ImageView mStarPhotoSplit7;
        @BindView(R.id.star_photo_split8)
        ImageView mStarPhotoSplit8;
        @BindView(R.id.star_photo1)
        CircleImageView mStarPhoto1;
        @BindView(R.id.start_result)
        RelativeLayout mStarResult;
        @BindView(R.id.star_photo1_name)
        TextView mStarPhoto1Name;
        @BindView(R.id.star_photo2)
        CircleImageView mStarPhoto2;
        @BindView(R.id.star_photo2_name)
        TextView mStarPhoto2Name;
        @BindView(R.id.star_photo3)
        CircleImageView mStarPhoto3;
        @BindView(R.id.star_photo3_name)
        TextView mStarPhoto3Name;
        @BindView(R.id.star_photo4)
        CircleImageView mStarPhoto4;
        @BindView(R.id.star_photo4_name)
        TextView mStarPhoto4Name;
        @BindView(R.id.star_photo5)
        CircleImageView mStarPhoto5;
        @BindView(R.id.star_photo5_name)
        TextView mStarPhoto5Name;
        @BindView(R.id.star_photo6)
        CircleImageView mStarPhoto6;
        @BindView(R.id.star_photo6_name)
        TextView mStarPhoto6Name;
        @BindView(R.id.star_photo7)
        CircleImageView mStarPhoto7;
        @BindView(R.id.star_photo7_name)
        TextView mStarPhoto7Name;
        @BindView(R.id.star_photo8)
        CircleImageView mStarPhoto8;
        @BindView(R.id.star_photo8_name)
        TextView mStarPhoto8Name;
        @BindView(R.id.result_text)
        TextView mResultText;
        @BindView(R.id.percent_text1)
        TextView mPercentText1;
        @BindView(R.id.percent_text2)
        TextView mPercentText2;
        @BindView(R.id.percent_text3)
        TextView mPercentText3;
        @BindView(R.id.percent_text4)
        TextView mPercentText4;
        @BindView(R.id.percent_text5)
        TextView mPercentText5;
        @BindView(R.id.percent_text6)
        TextView mPercentText6;
        @BindView(R.id.percent_text7)
        TextView mPercentText7;
        @BindView(R.id.percent_text8)
        TextView mPercentText8;
        @BindView(R.id.scroll_root)
        ScrollViewExtend mScrollRoot;
        @BindView(R.id.donut_progress)
        DonutProgress mDonutProgress;
        @BindView(R.id.user_photo)
        CircleImageView mUserPhoto;
        @BindView(R.id.donut_progress1)
        DonutProgress mDonutProgress1;
        @BindView(R.id.donut_progress2)
        DonutProgress mDonutProgress2;
        @BindView(R.id.donut_progress3)
        DonutProgress mDonutProgress3;
        @BindView(R.id.donut_progress4)
        DonutProgress mDonutProgress4;
        @BindView(R.id.donut_progress5)
        DonutProgress mDonutProgress5;
        @BindView(R.id.donut_progress6)
        DonutProgress mDonutProgress6;
        @BindView(R.id.donut_progress7)
        DonutProgress mDonutProgress7;
        @BindView(R.id.donut_progress8)
        DonutProgress mDonutProgress8;


        @BindView(R.id.progress_bar1)
        ProgressBar mProgressBar1;
        @BindView(R.id.progress_bar2)
        ProgressBar mProgressBar2;
        @BindView(R.id.progress_bar3)
        ProgressBar mProgressBar3;
        @BindView(R.id.progress_bar4)
        ProgressBar mProgressBar4;
        @BindView(R.id.progress_bar5)
        ProgressBar mProgressBar5;
        @BindView(R.id.progress_bar6)
        ProgressBar mProgressBar6;
        @BindView(R.id.progress_bar7)
        ProgressBar mProgressBar7;
        @BindView(R.id.progress_bar8)
        ProgressBar mProgressBar8;


        /**
         * Binding needs the already inflated view, so initResultView builds the holder right after
         * inflating.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_voice_activity);
        ButterKnife.bind(this);

        getSupportActionBar().hide();
        // FRIST_IN_APP is written as "1" every time this screen is created. commit writes
        // synchronously before the next step.
        SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
        editor.putString(StarVoiceActivity.FRIST_IN_APP, "1");
        editor.commit();
        //第一次进行显示说明页
        if(TextUtils.isEmpty(Database.getSharedPreferences().getString(StarWarningFragment.FIRSIT_SHOW, ""))) {
            // Only the dialog's OK button writes FIRSIT_SHOW. Closing the dialog any other way
            // leaves the key empty, so the dialog appears again on the next visit.
            StarWarningFragment starWarningFragment = StarWarningFragment.newInstance();
            starWarningFragment.show(getSupportFragmentManager(), "warning");
        }

        // This must run before the restore step at the end of onCreate, because doShowStarList
        // returns at once while resultViewHolder is null.
        initResultView();
        mBtnControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //初始化对白
        getRandomSentence();

        //录制
        mBtnControl.setOnTouchListener(new View.OnTouchListener() {
            // Press-and-hold recording. ACTION_DOWN starts the recorder and dragging outside the
            // button arms a cancel. ACTION_UP then either aborts, waits out a too-short press, or
            // stops the recorder so its stop listener can upload. This handler is used only for
            // the delayed abort of short presses.
            Handler handler = new Handler();
            long recStartTime = 0;
            boolean isAborting = false;
            private static final int RECORD_NO = 1; // 不在录音
            private static final int RECORD_ING = 2; // 正在录音
            private static final int RECODE_ED = 3; // 完成录音
            private static final int MAX_RECORD_DURATION = 60;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a delayed abort is pending, every touch is ignored. A new press therefore
                // cannot create a recorder before the old one has been aborted and nulled.
                if (isAborting) {
                    return false;
                }
                // The button's bounds are taken once, in screen coordinates, on the first touch,
                // to match the raw coordinates tested in ACTION_MOVE.
                if (recordBtnRect == null) {
                    int[] loc = new int[2];
                    v.getLocationOnScreen(loc);
                    recordBtnRect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isApplyAbort = false;
                    // Press time used by the short-press check in ACTION_UP. startRecTime, taken
                    // just after the recorder starts, serves the stop listener instead.
                    recStartTime = System.currentTimeMillis();
                    mp3Recorder = new MP3Recorder();
                    // Clearing the stored result means that once a new recording begins, reopening
                    // the screen shows no earlier result.
                    Database.getSharedPreferences().edit().putString(StarVoiceActivity.STORAGE_STAR_RESULT, "").commit();
                    mp3Recorder.setOnStopListener(new MP3Recorder.OnStopListener() {
                        @Override
                        public void onStop(String path) {
                            // Recordings of 1000 ms or less, measured from startRecTime, are
                            // deleted. Example: for a release at exactly 1000 ms, the ACTION_UP
                            // test 1000 < 1000 is false, so stop is called, and this test (1000 <=
                            // 1000) then discards the file.
                            if (new Date().getTime() - startRecTime.getTime() <= 1000) {
                                mp3Recorder.delete();
                                ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                            } else {
                                // Clearing isResetView lets the rocket and planet animation ends
                                // carry on. resetView sets it back.
                                isResetView = false;
                                uploadFile();
                            }
                        }
                    });
                    mp3Recorder.start();
                    startRecTime = new Date();
                    record_state = RECORD_ING;
                    // Ticks the elapsed time for the button label and enforces the time limit. The
                    // loop ends once record_state leaves RECORD_ING.
                    Thread thread = new Thread(RecordTimeThread);
                    thread.start();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (AppConfig.DEBUG) LogUtil.dWhenDebug("onTouch", "ACTION_MOVE:" + v.getId());
                    // Each move re-tests the finger against the button, so only the finger's
                    // position at release decides whether the recording is cancelled.
                    if (!recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        isApplyAbort = true;
                        if (AppConfig.DEBUG) LogUtil.dWhenDebug("onTouch", "applyAbort:" + v.getId());
                    } else {
                        isApplyAbort = false;
                        if (AppConfig.DEBUG) LogUtil.dWhenDebug("onTouch", "cancelAbort:" + v.getId());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture aborts the recording without upload and restores the
                    // change-line label.
                    record_state = RECORD_NO;
                    if (mp3Recorder != null) {
                        mp3Recorder.abort();
                        mp3Recorder = null;
                        mRecommendClipChangeBtn.setText("换一句");
                        ToastUtils.show(getString(R.string.record_alert_cancel), Toast.LENGTH_SHORT);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Leaving RECORD_ING first makes the timer thread's loop exit on its next
                    // check.
                    record_state = RECODE_ED;
                    // Finger released outside the button: the recording is aborted with no upload.
                    if (mp3Recorder != null && isApplyAbort) {
                        mp3Recorder.abort();
                        mp3Recorder = null;
                        ToastUtils.show(getString(R.string.record_alert_cancel), Toast.LENGTH_SHORT);
                    } else if (mp3Recorder != null && System.currentTimeMillis() - recStartTime < 1000) {
                        // Press shorter than 1000 ms: the abort runs 500 ms later, and isAborting
                        // blocks all touches until then.
                        isAborting = true;
                        record_state = RECORD_NO;
                        // Drops any earlier pending abort so that only one runs.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mp3Recorder.abort();
                                mp3Recorder = null;
                                isAborting = false;
                                ToastUtils.show(getString(R.string.record_alert_need_more_time), Toast.LENGTH_SHORT);
                            }
                        }, 500);
                    } else if (mp3Recorder != null) {
                        // Normal case: stop fires the OnStopListener, which uploads the file.
                        mp3Recorder.stop();
                    }
                    mRecommendClipChangeBtn.setText("换一句");
                }
                // Returning false leaves the button's own touch handling in place.
                return false;
            }

            Date startRecTime;
            private Rect recordBtnRect;
            private boolean isApplyAbort;
            private double voice_value = 0;
            // Declared volatile because the UI thread writes it and the timer thread reads it in
            // its loop condition.
            private volatile int record_state = 1;
            // Elapsed seconds. Only the timer thread advances it, and the UI thread reads it for
            // the label.
            private float record_time = 0;
            // Every 200 ms this sends 17 to refresh the label, or 16 once MAX_RECORD_DURATION
            // seconds have passed. record_time grows by 0.2 per tick, so the limit is reached
            // after roughly 300 ticks. Float rounding can add one tick, because (int) 59.99 is 59
            // and time stays at 1.
            private Runnable RecordTimeThread = new Runnable() {
                @Override
                public void run() {
                    record_time = 0;
                    while (record_state == RECORD_ING) {
                        int time = MAX_RECORD_DURATION - (int) record_time;
                        try {
                            if (time <= 0) {
                                anim_handler.sendEmptyMessage(16);
                            } else {
                                anim_handler.sendEmptyMessage(17);
                            }
                            Thread.sleep(200);
                            record_time = (float) (record_time + 0.2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Created while onCreate builds the touch listener, so it is bound to the main
                // looper and its messages update views on the UI thread.
                Handler anim_handler = new Handler() {
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 16:
                                // The loop can post 16 more than once before the state changes.
                                // This check makes stop run only for the first of them.
                                if (record_state == RECORD_ING) {
                                    record_state = RECODE_ED;
                                    voice_value = 0.0;
                                    mp3Recorder.stop();
                                    mRecommendClipChangeBtn.setText("换一句");

                                }
                                break;
                            case 17:
                                // Shows elapsed seconds with one decimal; for example, a
                                // record_time of 3.4 appears as "3.4S" before the hint text.
                                mRecommendClipChangeBtn.setText(String.format("%.1f", record_time) + "S,上滑取消");
                                break;
                            default:
                                break;
                        }
                    }
                };
            };

        });
        mBtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops polling before leaving so that no further score requests go out.
                if (timer != null) {
                    timer.cancel();
                }
                finish();
            }
        });
        //初始化数据
        if (!TextUtils.isEmpty(Database.getSharedPreferences().getString(StarVoiceActivity.STORAGE_STAR_RESULT, ""))) {
            // Restore path. The saved JSON is parsed and clearView hides the launch screen. taskID
            // comes back from the stored task_id so shares can still build links, and the list is
            // shown again.
            StarVoiceApi.StarScoreResult starResult = Api.apiGson().fromJson(Database.getSharedPreferences().getString(StarVoiceActivity.STORAGE_STAR_RESULT, ""), StarVoiceApi.StarScoreResult.class);
            clearView();
            taskID = starResult.task_id;
            doShowStarList(starResult);
        }
    }

    /**
     * Called from the recorder's stop listener. It starts the rocket animation while the upload
     * runs. The match request only records taskID; polling begins later from the planet
     * animation's end.
     */
    public void uploadFile() {
        isRunAnimation = true;
        // A zero-length file skips both upload and animation and only shows a toast.
        File file = new File(mp3Recorder.getRecordFilePath());
        if (file.length() > 0) {
            isError = false;
            // Cleared so the poller cannot use the previous task id before the new one arrives.
            taskID = "";
            getRocketTranslation().start();
            new Uploader() {
                @Override
                protected void onPostExecute(UploadResult uploadResult) {
                    // A null upload result is handled like a failed request: a toast, then back to
                    // the recording screen.
                    if (uploadResult != null) {
                        StarVoiceApi.sendStarVoice(uploadResult.getFilename()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new rx.Subscriber<StarVoiceApi.StarResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // isError is set before resetView, so the planet
                                        // animation's end skips polling even if it fires later.
                                        isError = true;
                                        Toast.makeText(StarVoiceActivity.this, StarVoiceActivity.this.getResources().getString(R.string.wxshare_failed), Toast.LENGTH_SHORT).show();
                                        resetView();
                                    }

                                    @Override
                                    public void onNext(StarVoiceApi.StarResult result) {
                                        // The returned id is the only value used here; the score
                                        // itself comes from polling.
                                        if (result != null) {
                                            taskID = result.id;
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(StarVoiceActivity.this, StarVoiceActivity.this.getResources().getString(R.string.wxshare_failed), Toast.LENGTH_SHORT).show();
                        resetView();
                    }
                    super.onPostExecute(uploadResult);
                }
            }.upload(new File(mp3Recorder.getRecordFilePath()), IUpload.FileType.mp3, true);
        } else {
            Toast.makeText(this, "文件太小了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates the result list and wires the five share buttons. Each button builds a share URL
     * from taskID and the app version and fills a default title from the top match's name and
     * score. It then asks ShareApi for a server template and shares only in doOnNext, after
     * overwriting the text with that template. The shown code shares nothing when the template
     * request fails.
     */
    private void initResultView() {
        resultShowView = getLayoutInflater().inflate(R.layout.star_result_list, null);
        resultViewHolder = new ViewHolder(resultShowView);
        mStarScrollViewHolder.addView(resultShowView);
        resultViewHolder.mShareBtnTimeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WeChatParams weChatParams = new WeChatParams();
                // Example: taskID "abc" gives the configured share base followed by
                // id=abc&v=android_ and the package versionName.
                shareUrl = AppConfig.getShareStarUrl() + "id=" + taskID + "&v=android_" + MEApplication.getPackageInfo().versionName;
                // The score is read back from slot 1's percent text, so a share made before any
                // result is shown uses whatever that text holds.
                weChatParams.setTitle(String.format(getString(R.string.share_start_qq), resultViewHolder.mStarPhoto1Name.getText(), getScoreFromStr(resultViewHolder.mPercentText1.getText().toString())));
                weChatParams.setShareUrl(shareUrl);
                weChatParams.setThumbUrl(startPhotoUrl);
                ShareApi.getShareContent("mofunstar", "weixin_timeline", taskID).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                // getContentFromTemplate receives the template text, taskID, the
                                // score and the top match's role name as the eighth argument. The
                                // remaining arguments are empty strings.
                                weChatParams.setTitle(ShareContentRouter.getContentFromTemplate(item.title, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                weChatParams.setDescription(ShareContentRouter.getContentFromTemplate(item.sub, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                ShareTool.getWeChatShareApi(StarVoiceActivity.this, "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                            }
                        });
            }
        });
        resultViewHolder.mShareBtnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WeChatParams weChatParams = new WeChatParams();
                shareUrl = AppConfig.getShareStarUrl() + "id=" + taskID + "&v=android_" + MEApplication.getPackageInfo().versionName;
                weChatParams.setTitle(String.format(getString(R.string.share_start_wechat), resultViewHolder.mStarPhoto1Name.getText(), getScoreFromStr(resultViewHolder.mPercentText1.getText().toString())));
                weChatParams.setDescription(getString(R.string.share_start_wechat_des));
                weChatParams.setShareUrl(shareUrl);
                weChatParams.setThumbUrl(startPhotoUrl);
                ShareApi.getShareContent("mofunstar", "weixin_friend", taskID).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                weChatParams.setTitle(ShareContentRouter.getContentFromTemplate(item.title, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                weChatParams.setDescription(ShareContentRouter.getContentFromTemplate(item.sub, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                ShareTool.getWeChatShareApi(StarVoiceActivity.this, "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                            }
                        });


            }
        });
        resultViewHolder.mShareBtnWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
                shareUrl = AppConfig.getShareStarUrl() + "id=" + taskID + "&v=android_" + MEApplication.getPackageInfo().versionName;
                // des is always empty here, so the default text is just the share header string.
                String des = "";
                sinaWeiboParams.setTitle("明星音");
                sinaWeiboParams.setDescription(getString(R.string.share_head_weibo) + des);
                sinaWeiboParams.setContent(getString(R.string.share_head_weibo) + des);
                sinaWeiboParams.setActionUrl(shareUrl);
                sinaWeiboParams.setThumbUrl(startPhotoUrl);
                final SinaWeibo sinaWeibo = ShareTool.getSinaWeiboShareApi(StarVoiceActivity.this, "YOUR_WEIBO_APP_KEY");
                ShareApi.getShareContent("mofunstar", "weibo", taskID).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                String weiboName;
                                // When the star's weibo_name is known, it is appended to the
                                // template text as " @name".
                                if (TextUtils.isEmpty(starWeiboName)) {
                                    weiboName = "";
                                } else {
                                    weiboName = " @" + starWeiboName;
                                }
                                sinaWeiboParams.setDescription(ShareContentRouter.getContentFromTemplate(item.title, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), weiboName));
                                sinaWeiboParams.setContent(ShareContentRouter.getContentFromTemplate(item.title, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), weiboName));
                                sinaWeibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                    }
                                });
                                sinaWeibo.onNewIntent(getIntent());
                            }
                        });
            }
        });
        resultViewHolder.mShareBtnQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QQParams qqParams = new QQParams();
                shareUrl = AppConfig.getShareStarUrl() + "id=" + taskID + "&v=android_" + MEApplication.getPackageInfo().versionName;
                // The QQ friend and QQ zone buttons start from the same default title and summary
                // strings that the WeChat session share uses.
                qqParams.setTitle(String.format(getString(R.string.share_start_wechat), resultViewHolder.mStarPhoto1Name.getText(), getScoreFromStr(resultViewHolder.mPercentText1.getText().toString())));
                qqParams.setSummary(getString(R.string.share_start_wechat_des));
                qqParams.setTarget_url(shareUrl);
                qqParams.setImage_url(startPhotoUrl);
                ShareApi.getShareContent("mofunstar", "qq_friend", taskID).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                qqParams.setTitle(ShareContentRouter.getContentFromTemplate(item.title, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                qqParams.setSummary(ShareContentRouter.getContentFromTemplate(item.sub, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                ShareTool.getQQShareApi(StarVoiceActivity.this, "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        // A toast confirms success only in onComplete; errors and
                                        // cancels fall through to the base listener.
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                    }
                                });
                            }
                        });


            }
        });
        resultViewHolder.mShareQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QQParams qqParams = new QQParams();
                shareUrl = AppConfig.getShareStarUrl() + "id=" + taskID + "&v=android_" + MEApplication.getPackageInfo().versionName;
                qqParams.setTitle(String.format(getString(R.string.share_start_wechat), resultViewHolder.mStarPhoto1Name.getText(), getScoreFromStr(resultViewHolder.mPercentText1.getText().toString())));
                qqParams.setSummary(getString(R.string.share_start_wechat_des));
                qqParams.setTarget_url(shareUrl);
                qqParams.setImage_url(startPhotoUrl);
                ShareApi.getShareContent("mofunstar", "qq_zone", taskID).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(ShareApi.ShareTemplate item) {
                                super.doOnNext(item);
                                qqParams.setTitle(ShareContentRouter.getContentFromTemplate(item.title, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                qqParams.setSummary(ShareContentRouter.getContentFromTemplate(item.sub, taskID, getScoreFromStr(resultViewHolder.mPercentText1.getText().toString()), "", "", "", "", (String) resultViewHolder.mStarPhoto1Name.getText(), ""));
                                ShareTool.getQQShareApi(StarVoiceActivity.this, "YOUR_QQ_APP_ID", getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                        ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                        super.onComplete(o);
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        super.onError(uiError);
                                    }

                                    @Override
                                    public void onCancel() {
                                        super.onCancel();
                                    }
                                });
                            }
                        });

            }
        });
    }


    /**
     * Deletes every character that is not an ASCII digit. For example, a percent text holding
     * "87%" followed by a comment gives "87", and text without digits gives "". Digits from
     * anywhere in the text are joined together, so the result is a score only when the text holds
     * one number.
     */
    private String getScoreFromStr(String str) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    /**
     * Draws the result area into an RGB_565 bitmap of its current size with the action panel
     * hidden, then shows the panel again. The view must already be laid out, because
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
     */
    public Bitmap shotScreen() {
        resultViewHolder.mActionPanel.setVisibility(View.GONE);
        View view = resultViewHolder.mStarResult;
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        resultViewHolder.mActionPanel.setVisibility(View.VISIBLE);
        resultViewHolder.mPicPlanet.setImageResource(R.drawable.pic_starvoice_result_bottom_big_planet);
        return bmp;
    }

    /**
     * Starts a fresh poll for the score after cancelling any earlier timer. The task fires first
     * after 2 s and then every 5 s. Each tick subscribes to getStarVoiceScore with callbacks on
     * the main thread. A result cancels the task and posts PLAY. A 40404 error keeps polling until
     * the limit and then posts NONE. Any other error cancels and posts STOP.
     */
    private void doTimeTask(String id) {
        if (timer != null) {
            timer.cancel();
        }
        taskID = id;
        current_count = 0;
        // Timer(true) runs its thread as a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        task = new TimerTask() {
            public void run() {
                // The field is read on each tick, so an id that arrives after polling began is
                // still used. While the id is empty, the tick does nothing.
                if (!taskID.equals("")) {
                    StarVoiceApi.getStarVoiceScore(taskID).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new rx.Subscriber<StarVoiceApi.StarScoreResult>() {
                                @Override
                                public void onCompleted() {
                                    current_count++;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    current_count++;
                                    LogUtil.dWhenDebug("star", "Throwable");
                                    if (e instanceof ResponseResultException) {
                                        if (((ResponseResultExceptionEx) e).errorCode == 40404) {
                                            // Example: if the ticks at 2, 7, 12, 17 and 22 s each
                                            // come back with 40404, the last one brings
                                            // current_count to 5 and shows the delay screen.
                                            if (current_count >= TASK_MAX_RE) {
                                                // Cancelling the task stops further ticks; the timer
                                                // object itself is not cancelled here.
                                                task.cancel();
                                                Message message = new Message();
                                                message.what = NONE;
                                                handler.sendMessage(message);
                                            }
                                        } else {
                                            // Any other server error code ends polling through the
                                            // error path.
                                            task.cancel();
                                            Message message = new Message();
                                            message.what = STOP;
                                            handler.sendMessage(message);
                                        }
                                    } else {
                                        task.cancel();
                                        Message message = new Message();
                                        message.what = STOP;
                                        handler.sendMessage(message);
                                    }
                                }

                                @Override
                                public void onNext(StarVoiceApi.StarScoreResult result) {
                                    LogUtil.dWhenDebug("star", "starScoreResult");
                                    // The first result ends polling, and handler then shows the
                                    // list on the main thread.
                                    task.cancel();
                                    Message message = new Message();
                                    message.what = PLAY;
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }
                            });
                }
            }
        };
        timer.schedule(task, 2000, 5000);
    }


    /**
     * Shown when polling has stopped: the background scrolling stops, the search text changes and
     * the retry text appears. Polling starts only after the rocket animation's end has built both
     * background animations, so both exist here.
     */
    private void doWasDelay() {
        mReShoot.setVisibility(View.VISIBLE);
        mBGAnimationTop.cancel();
        mBGAnimationBottom.cancel();
        mStarSearchText.setText("Oops~遇到空中堵车");
        mReShoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReShoot.setVisibility(View.GONE);
                // Retrying keeps the same taskID. doTimeTask starts a new timer with a fresh
                // count, and the background animations and the search text are restored.
                doTimeTask(taskID);
                mBGAnimationTop.start();
                mBGAnimationBottom.start();
                mStarSearchText.setText("玩命搜寻中...");
            }
        });

    }

    /**
     * A hard error while polling returns the user to the recording screen with a toast.
     */
    private void doShowGetError() {
        resetView();
        ToastUtils.show("服务器出问题了~再录一次吧", Toast.LENGTH_SHORT);
    }

    /**
     * Weibo name of the top match. doShowStarList sets it, and the weibo share appends it.
     */
    private String starWeiboName = "";
    /**
     * Rebuilt from taskID on every share click.
     */
    private String shareUrl = "";

    /**
     * Fills the result list from a score result, coming either from handler or from the restore
     * step in onCreate. It saves the result, makes a new audio player and loads the user's photo.
     * It then fills up to eight slots from result.result in order, wires the retry and share
     * buttons, and slides the list in.
     */
    private void doShowStarList(Object o) {
        StarVoiceApi.StarScoreResult result = (StarVoiceApi.StarScoreResult) o;
        if (result == null || resultViewHolder == null) {
            return;
        }
        // Stamping the current taskID into the stored JSON lets the restore step recover it.
        result.task_id = taskID;
        Database.getSharedPreferences().edit().putString(StarVoiceActivity.STORAGE_STAR_RESULT, Api.apiGson().toJson(result)).commit();
        // A new player is made for every result shown. startPlay and stopPlay work on whichever
        // player the field holds.
        audioPlayer = new CustomAudioPlayer(this);
        setAudioPlayer(audioPlayer);
        // The 240x240 photo is loaded only when its URL does not contain "avatar"; otherwise the
        // layout's image stays.
        if (!result.user_info.photo.get("240x240").getAsString().contains("avatar")) {
            PicassoEx.with(this).load(result.user_info.photo.get("240x240").getAsString()).into(resultViewHolder.mUserPhoto);
        }
        resultViewHolder.mUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a restore no recorder exists, so one is created only to ask for its record
                // file path. Playback happens only if that file exists.
                if (mp3Recorder == null) {
                    mp3Recorder = new MP3Recorder();
                }
                if (new File(mp3Recorder.getRecordFilePath()).exists()) {
                    startPlay(resultViewHolder.mDonutProgress, resultViewHolder.mUserPhoto, null, mp3Recorder.getRecordFilePath(), null);
                    resultViewHolder.mListenTips.setVisibility(View.GONE);
                }
            }
        });
        // i counts items from 1. A slot with no matching item keeps what it showed before, and the
        // loop breaks when the ninth item arrives.
        int i = 0;
        for (final StarVoiceApi.StarScoreItem item : result.result) {
            i++;
            // Only slot 1 gets the comment line, the stored FIRST_STAR_RESULT, the share thumbnail
            // and the weibo name. Its name click does nothing, while the names in slots 2 to 8
            // open search.
            if (i == 1) {
                resultViewHolder.mStarPhoto1Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto1Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                resultViewHolder.mPercentText1.setText("相似度 " + item.score + "%");
                // The comment line is chosen by score range. Example: a score of 85 falls in 80–89
                // and uses index (int)(r + 0.5) with r in [0,1), so r < 0.5 gives 0 and anything
                // else gives 1. A score of 72 uses (int)(2r + 0.5): r < 0.25 gives 0, r < 0.75
                // gives 1, otherwise 2. A score that is not a plain integer makes Integer.parseInt
                // throw NumberFormatException.
                String strDiscrib = "";
                // 按相似度区间随机选取一句评语
                if (Integer.parseInt(item.score) >= 90) {
                    strDiscrib = description90[(int) (Math.random() * 1.0 + 0.5)];
                } else if (Integer.parseInt(item.score) < 90 && Integer.parseInt(item.score) >= 80) {
                    strDiscrib = description80[(int) (Math.random() * 1.0 + 0.5)];
                } else if (Integer.parseInt(item.score) < 80 && Integer.parseInt(item.score) >= 70) {
                    strDiscrib = description70[(int) (Math.random() * 2.0 + 0.5)];
                } else if (Integer.parseInt(item.score) < 70 && Integer.parseInt(item.score) >= 60) {
                    strDiscrib = description60[(int) (Math.random() * 2.0 + 0.5)];
                } else if (Integer.parseInt(item.score) < 60 && Integer.parseInt(item.score) >= 50) {
                    strDiscrib = description50[(int) (Math.random() * 1.0 + 0.5)];
                } else if (Integer.parseInt(item.score) < 50 && Integer.parseInt(item.score) >= 40) {
                    strDiscrib = description40[(int) (Math.random() * 1.0 + 0.5)];
                } else if (Integer.parseInt(item.score) < 40) {
                    strDiscrib = description30[(int) (Math.random() * 1.0 + 0.5)];
                }

                // Only the prefix is colored. With a score of 87 the prefix is 8 characters long:
                // three characters, a space, "87", the percent sign and a full-width comma. So
                // fstart is 0 and fend is 8.
                String str = "相似度 " + item.score + "%，" + strDiscrib;
                int fstart = str.indexOf("相似度 " + item.score + "%，");
                int fend = fstart + ("相似度 " + item.score + "%，").length();
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#a9d7f8")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                resultViewHolder.mPercentText1.setText(style);

                // The top match alone is also saved, under FIRST_STAR_RESULT.
                Database.getSharedPreferences().edit().putString(StarVoiceActivity.FIRST_STAR_RESULT, Api.apiGson().toJson(item)).commit();
                startPhotoUrl = item.star_info.getThum100x100();
                starWeiboName = item.star_info.weibo_name;
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto1);
                resultViewHolder.mStarPhoto1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress1, resultViewHolder.mStarPhoto1, resultViewHolder.mStarPhoto1Name, item.star_info.audio, resultViewHolder.mProgressBar1);
                        resultViewHolder.mListenTips.setVisibility(View.GONE);
                    }
                });
            }
            if (i == 2) {
                resultViewHolder.mStarPhoto2Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto2Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a name in slots 2 to 8 opens search with the role name as the
                        // "keyword" extra.
                        Intent intent = new Intent(v.getContext(), SearchHomeActivity.class);
                        intent.putExtra("keyword", item.star_info.role_name);
                        v.getContext().startActivity(intent);
                    }
                });
                resultViewHolder.mPercentText2.setText("相似度 " + item.score + "%");
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto2);
                resultViewHolder.mStarPhoto2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress2, resultViewHolder.mStarPhoto2, resultViewHolder.mStarPhoto2Name, item.star_info.audio, resultViewHolder.mProgressBar2);
                        resultViewHolder.mListenTips.setVisibility(View.GONE);
                    }
                });
            }
            if (i == 3) {
                resultViewHolder.mStarPhoto3Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto3Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SearchHomeActivity.class);
                        intent.putExtra("keyword", item.star_info.role_name);
                        v.getContext().startActivity(intent);
                    }
                });
                resultViewHolder.mPercentText3.setText("相似度 " + item.score + "%");
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto3);
                resultViewHolder.mStarPhoto3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress3, resultViewHolder.mStarPhoto3, resultViewHolder.mStarPhoto3Name, item.star_info.audio, resultViewHolder.mProgressBar3);
                        resultViewHolder.mListenTips.setVisibility(View.GONE);
                    }
                });
            }
            if (i == 4) {
                resultViewHolder.mStarPhoto4Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto4Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SearchHomeActivity.class);
                        intent.putExtra("keyword", item.star_info.role_name);
                        v.getContext().startActivity(intent);
                    }
                });
                resultViewHolder.mPercentText4.setText("相似度 " + item.score + "%");
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto4);
                resultViewHolder.mStarPhoto4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress4, resultViewHolder.mStarPhoto4, resultViewHolder.mStarPhoto4Name, item.star_info.audio, resultViewHolder.mProgressBar4);

                        resultViewHolder.mListenTips.setVisibility(View.GONE);

                    }
                });
            }
            if (i == 5) {
                resultViewHolder.mStarPhoto5Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto5Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SearchHomeActivity.class);
                        intent.putExtra("keyword", item.star_info.role_name);
                        v.getContext().startActivity(intent);
                    }
                });
                resultViewHolder.mPercentText5.setText("相似度 " + item.score + "%");
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto5);
                resultViewHolder.mStarPhoto5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress5, resultViewHolder.mStarPhoto5, resultViewHolder.mStarPhoto5Name, item.star_info.audio, resultViewHolder.mProgressBar5);
                        resultViewHolder.mListenTips.setVisibility(View.GONE);
                    }
                });
            }
            if (i == 6) {
                resultViewHolder.mStarPhoto6Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto6Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SearchHomeActivity.class);
                        intent.putExtra("keyword", item.star_info.role_name);
                        v.getContext().startActivity(intent);
                    }
                });
                resultViewHolder.mPercentText6.setText("相似度 " + item.score + "%");
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto6);
                resultViewHolder.mStarPhoto6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress6, resultViewHolder.mStarPhoto6, resultViewHolder.mStarPhoto6Name, item.star_info.audio, resultViewHolder.mProgressBar6);

                        resultViewHolder.mListenTips.setVisibility(View.GONE);

                    }
                });
            }
            if (i == 7) {
                resultViewHolder.mStarPhoto7Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto7Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SearchHomeActivity.class);
                        intent.putExtra("keyword", item.star_info.role_name);
                        v.getContext().startActivity(intent);
                    }
                });
                resultViewHolder.mPercentText7.setText("相似度 " + item.score + "%");
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto7);
                resultViewHolder.mStarPhoto7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress7, resultViewHolder.mStarPhoto7, resultViewHolder.mStarPhoto7Name, item.star_info.audio, resultViewHolder.mProgressBar7);

                        resultViewHolder.mListenTips.setVisibility(View.GONE);

                    }
                });
            }
            if (i == 8) {
                resultViewHolder.mStarPhoto8Name.setText(item.star_info.role_name);
                resultViewHolder.mStarPhoto8Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SearchHomeActivity.class);
                        intent.putExtra("keyword", item.star_info.role_name);
                        v.getContext().startActivity(intent);
                    }
                });
                resultViewHolder.mPercentText8.setText("相似度 " + item.score + "%");
                PicassoEx.with(this).load(item.star_info.getThum100x100()).into(resultViewHolder.mStarPhoto8);
                resultViewHolder.mStarPhoto8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay(resultViewHolder.mDonutProgress8, resultViewHolder.mStarPhoto8, resultViewHolder.mStarPhoto8Name, item.star_info.audio, resultViewHolder.mProgressBar8);
                        resultViewHolder.mListenTips.setVisibility(View.GONE);
                    }
                });
            }
            if (i > 8) {
                break;
            }
        }
        // Retry only calls resetView, which hides the list so the next press records again.
        resultViewHolder.mRetryOneMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
            }
        });
        // Swaps the retry and share buttons for the share row and result text; onBackPressed swaps
        // them back.
        resultViewHolder.mShareTheResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultViewHolder.mShareWrapper.setVisibility(View.VISIBLE);
                resultViewHolder.mResultText.setVisibility(View.VISIBLE);
                resultViewHolder.mRetryOneMore.setVisibility(View.GONE);
                resultViewHolder.mShareTheResult.setVisibility(View.GONE);
            }
        });
        // Slides the list up from below the screen while the rocket leaves through the top.
        getResultTranslation().start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

    }

    /**
     * Comment lines chosen by score range in doShowStarList. description70 and description60 hold
     * three lines and the others two, which matches the multipliers used there.
     */
    String[] description90 = {"别闹，你就是本人！", "怎！么！可！能！你就是本人对不对！"};
    String[] description80 = {"你一定是他失散多年的双胞胎！！", "你和他是千年难遇的“音”缘啊！"};
    String[] description70 = {"你冒充他，估计没人听得出！", "家人知道你有这基因吗", "给跪了！干脆你代替他演电影去吧！"};
    String[] description60 = {"快，给他配音然后骗骗小伙伴吧！", "没想到，你居然和他这么像！", "大神，配音天团已给你预留一个位子！"};
    String[] description50 = {"还不错！考虑转行做演员吧！", "快，给他配音然后骗骗小伙伴吧！"};
    String[] description40 = {"你的声音真是独特呢~", "和谁都不太像，也是一种技能呢~"};
    String[] description30 = {"跟你像的明星一定在另一个星系！", "你的声音可以说是独一无二啊！"};

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isRunAnimation) {
        }
    }

    /**
     * Builds a new endless linear scroll that moves the view from one own height above down to its
     * place. Its cycle length is whatever mDuration holds at build time.
     */
    public TranslateAnimation getBGAnimationTop() {
        mBGAnimationTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        mBGAnimationTop.setDuration(mDuration);
        mBGAnimationTop.setFillAfter(true);
        mBGAnimationTop.setRepeatMode(TranslateAnimation.RESTART);
        mBGAnimationTop.setRepeatCount(Integer.MAX_VALUE);
        mBGAnimationTop.setInterpolator(new LinearInterpolator());
        return mBGAnimationTop;
    }

    /**
     * Same as the top animation, but it moves from the view's place to one own height below. At
     * rocket end it runs on mAnimationTopLeft, while the top animation runs on mAnimationTopRight.
     */
    public TranslateAnimation getBGAnimationBottom() {
        mBGAnimationBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        mBGAnimationBottom.setDuration(mDuration);
        mBGAnimationBottom.setFillAfter(true);
        mBGAnimationBottom.setRepeatMode(TranslateAnimation.RESTART);
        mBGAnimationBottom.setRepeatCount(Integer.MAX_VALUE);
        mBGAnimationBottom.setInterpolator(new LinearInterpolator());
        return mBGAnimationBottom;
    }

    /**
     * Changes the cycle length for future builds, and for the current pair only when both already
     * exist.
     */
    public void setAnimationDuration(int duration) {
        mDuration = duration;
        if (mBGAnimationTop != null && mBGAnimationBottom != null) {
            mBGAnimationBottom.setDuration(duration);
            mBGAnimationTop.setDuration(duration);
        }
    }

    /**
     * Launch animation: over 2 s, with acceleration, the rocket wrapper rises by transLength and
     * the smoke frame by its own height. The lengths are measured when the animation is built, so
     * the views must already be laid out. Example: a screen height of 1920 and a planet top of
     * 1200 give transLength 720, so at an animated value of 0.5 the rocket sits 360 px up.
     */
    public ValueAnimator getRocketTranslation() {

        final int transLength = DisplayAdapter.getHeightPixels() - mVoiceStarPeople.getTop();
        final int smokeHeight = mRocketSmokeFrame.getLayoutParams().height;
        valueAnimatorRocketTranslation = ValueAnimator.ofFloat(0, 1);
        valueAnimatorRocketTranslation.setDuration(2000);
        valueAnimatorRocketTranslation.setInterpolator(new AccelerateInterpolator());
        valueAnimatorRocketTranslation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRocketWrapper.setTranslationY(-(Math.abs(transLength * (Float) animation.getAnimatedValue())));
                mRocketSmokeFrame.setTranslationY(-smokeHeight * (Float) animation.getAnimatedValue());
            }
        });
        valueAnimatorRocketTranslation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Speeds the background cycle up to 1 s and hides the launch screen.
                setAnimationDuration(1000);
                mRecommendClipTitle.setVisibility(View.GONE);
                mRecommendClipAuthor.setVisibility(View.GONE);
                mRecommendClipChangeBtn.setVisibility(View.GONE);
                mRecommendClipAuthorSplit.setVisibility(View.GONE);
                mRecommendClipContent.setVisibility(View.GONE);

                mVoiceTitle.setVisibility(View.INVISIBLE);
                mBtnControl.setVisibility(View.INVISIBLE);
                mTips.setVisibility(View.GONE);

                // Both views' backgrounds must be AnimationDrawable frame animations, or the cast
                // throws ClassCastException.
                AnimationDrawable anim = (AnimationDrawable) mRocketFire.getBackground();
                AnimationDrawable rocketAnimation = (AnimationDrawable) mRocketSmokeFrame.getBackground();
                rocketAnimation.start();
                anim.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // resetView sets this flag when a recording fails or is reset.
                // ValueAnimator.cancel also calls onAnimationEnd, so this check is what stops the
                // chain before the planet animation.
                if (isResetView) {
                    return;
                }
                mRocketMain.setBackgroundResource(R.drawable.pic_rocket_withpeopel);
                mVoiceStarPeople.setImageResource(R.drawable.pic_starvoice_home_planet_nopeople);
                mAnimationTopLeft.startAnimation(getBGAnimationBottom());
                mAnimationTopRight.startAnimation(getBGAnimationTop());
                // Swaps the rocket and planet images, starts the background scroll and then starts
                // the planet animation.
                getPlanetTranslation().start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimatorRocketTranslation;
    }

    /**
     * Second stage, over 2 s: the planet slides down by transLength and the rocket moves from
     * transLength up to rocketHeight up. At the same time the smoke moves from one smoke height up
     * to two below, and the search text fades in. Example: transLength 720 and rocketHeight 200
     * move the rocket from -720 to -200.
     */
    public ValueAnimator getPlanetTranslation() {
        final int transLength = DisplayAdapter.getHeightPixels() - mVoiceStarPeople.getTop();
        final int smokeHeight = mRocketSmokeFrame.getLayoutParams().height;
        final int rocketHeight = mRocketWrapper.getLayoutParams().height;
        valueAnimatorPlanetTranslation = ValueAnimator.ofFloat(0, 1);
        valueAnimatorPlanetTranslation.setDuration(2000);
        valueAnimatorPlanetTranslation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mVoiceStarPeople.setTranslationY(Math.abs(transLength * (Float) animation.getAnimatedValue()));
                // An animated value of 0 gives -smokeHeight, and a value of 1 gives -smokeHeight *
                // (1 - 3) = 2 * smokeHeight.
                mRocketSmokeFrame.setTranslationY(-smokeHeight * (1 - 3 * (Float) animation.getAnimatedValue()));
                mRocketWrapper.setTranslationY(-transLength + (transLength - rocketHeight) * (Float) animation.getAnimatedValue());
                mStarSearchText.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimatorPlanetTranslation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Polling starts here even if taskID is still empty. It is skipped after a failed
                // request or a reset.
                if (!isError && !isResetView) {
                    doTimeTask(taskID);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimatorPlanetTranslation;
    }

    /**
     * Hides the launch screen without animating. The planet is moved down by the same length the
     * animations use, the rocket returns to 0, the search text becomes transparent and the
     * recording controls are hidden.
     */
    private void clearView() {
        mVoiceStarPeople.setTranslationY(DisplayAdapter.getHeightPixels() - mVoiceStarPeople.getTop());
        mRocketWrapper.setTranslationY(0);
        mStarSearchText.setAlpha(0);

        mRecommendClipTitle.setVisibility(View.GONE);
        mRecommendClipAuthor.setVisibility(View.GONE);
        mRecommendClipChangeBtn.setVisibility(View.GONE);
        mRecommendClipAuthorSplit.setVisibility(View.GONE);
        mRecommendClipContent.setVisibility(View.GONE);

        mVoiceTitle.setVisibility(View.GONE);
        mBtnControl.setVisibility(View.GONE);
        mTips.setVisibility(View.GONE);
    }

    /**
     * Returns to the recording screen. It stops playback and restores images and positions, then
     * cancels every animator and the poll. Finally it shows the launch controls and hides the
     * result list.
     */
    public void resetView() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        // This must be set before the cancels below. ValueAnimator.cancel calls onAnimationEnd,
        // and the rocket and planet end handlers read this flag so they start neither the planet
        // animation nor the poll.
        isResetView = true;
        mVoiceStarPeople.setTranslationY(0);
        mRocketSmokeFrame.setTranslationY(0);
        mRocketWrapper.setTranslationY(0);
        mStarSearchText.setAlpha(0);

        mRocketMain.setBackgroundResource(R.drawable.pic_rocket_nopeopel);
        mVoiceStarPeople.setImageResource(R.drawable.pic_starvoice_home_planet_withpeople);
        if (mBGAnimationBottom != null) {
            mBGAnimationBottom.cancel();
        }
        if (mBGAnimationTop != null) {
            mBGAnimationTop.cancel();
        }
        if (valueAnimatorProgressAnimation != null) {
            valueAnimatorProgressAnimation.cancel();
        }
        if (valueAnimatorProgressInAnimation != null) {
            valueAnimatorProgressInAnimation.cancel();
        }
        if (valueAnimatorProgressOutAnimation != null) {
            valueAnimatorProgressOutAnimation.cancel();
        }
        if (valueAnimatorResultTranslation != null) {
            valueAnimatorResultTranslation.cancel();
        }
        if (valueAnimatorPlanetTranslation != null) {
            valueAnimatorPlanetTranslation.cancel();
        }
        if (valueAnimatorRocketTranslation != null) {
            valueAnimatorRocketTranslation.cancel();
        }
        mRecommendClipTitle.setVisibility(View.VISIBLE);
        mRecommendClipAuthor.setVisibility(View.VISIBLE);
        mRecommendClipChangeBtn.setVisibility(View.VISIBLE);
        mRecommendClipAuthorSplit.setVisibility(View.VISIBLE);
        mRecommendClipContent.setVisibility(View.VISIBLE);

        mVoiceTitle.setVisibility(View.VISIBLE);
        mBtnControl.setVisibility(View.VISIBLE);
        mTips.setVisibility(View.VISIBLE);
        mStarSearchText.setAlpha(0);
        // Ends any running poll.
        if (timer != null) {
            timer.cancel();
        }
        
        if (task != null) {
            task.cancel();
        }
        if (isRunAnimation) {
            isRunAnimation = false;
        }
        // Hides the list; getResultTranslation makes it visible again when it starts.
        mStarScrollViewHolder.setVisibility(View.GONE);
    }

    /**
     * Starts as true, so no animation end continues before a recording is accepted. Only the
     * recorder's stop listener clears it, and only for recordings longer than 1000 ms.
     */
    boolean isResetView = true;

    /**
     * If the share row is open, back closes it and restores the retry and share buttons; otherwise
     * it leaves the screen. The poll timer is cancelled in both cases.
     */
    @Override
    public void onBackPressed() {
        if (timer != null) {
            timer.cancel();
        }

        // resultViewHolder is set in onCreate before any back press can arrive.
        if (resultViewHolder.mShareWrapper.getVisibility() == View.VISIBLE) {
            resultViewHolder.mShareWrapper.setVisibility(View.GONE);
            resultViewHolder.mResultText.setVisibility(View.GONE);
            resultViewHolder.mRetryOneMore.setVisibility(View.VISIBLE);
            resultViewHolder.mShareTheResult.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Result entrance over 1 s. The animated value runs from 1 to 0, so the list moves from one
     * screen height down to 0, and the rocket goes from rocketHeight up to a further screen height
     * above that. Meanwhile the search text fades out. Example: a 1920 screen with rocketHeight
     * 200 at value 0.25 puts the list at 480 and the rocket at -200 - 0.75 * 1920 = -1640.
     */
    public ValueAnimator getResultTranslation() {
        final int transLength = DisplayAdapter.getHeightPixels();
        final int rocketHeight = mRocketWrapper.getLayoutParams().height;
        valueAnimatorResultTranslation = ValueAnimator.ofFloat(1, 0);
        valueAnimatorResultTranslation.setDuration(1000);
        valueAnimatorResultTranslation.setInterpolator(new AccelerateInterpolator());
        valueAnimatorResultTranslation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStarScrollViewHolder.setTranslationY(transLength * (Float) animation.getAnimatedValue());
                mRocketWrapper.setTranslationY(-rocketHeight - ((1 - (Float) animation.getAnimatedValue()) * transLength));
                mStarSearchText.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        valueAnimatorResultTranslation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When the animation starts, the background cycle slows to 10 s and the list
                // becomes visible.
                setAnimationDuration(10000);
                mStarScrollViewHolder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimatorResultTranslation;
    }

    /**
     * Stops the poll and any playback when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (audioPlayer != null) {
            stopPlay();
        }
    }

    /**
     * Created by doShowStarList; startPlay refuses to play until it exists.
     */
    private CustomAudioPlayer audioPlayer;

    /**
     * Path of the clip last started. startPlay uses it to tell a second tap on the same clip,
     * which stops playback, from a tap on a different clip.
     */
    private String mediaPath;
    /**
     * Views of the slot now playing, which the player callbacks read through the getters.
     */
    private CircleImageView circleImageView;
    private DonutProgress donutProgress;
    private ProgressBar progressBar;
    private TextView textView;
    private int audioTime = 0;
    /**
     * True when the tapped path differs from the stored one, meaning playback should start; false
     * means the tap only stops playback.
     */
    boolean newSetPath = true;

    public void setAudioPlayer(CustomAudioPlayer player) {
        audioPlayer = player;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    /**
     * Stores the path and returns true when nothing is stored or the path differs. For the same
     * path it stops the media player and returns false. The comparison calls equals on the stored
     * path, so a null argument never counts as the same path.
     */
    public boolean setMediaPath(String path) {
        if (mediaPath == null) {
            mediaPath = path;
            return true;
        } else if (mediaPath.equals(path)) {
            mediaPath = path;
            if (audioPlayer != null && audioPlayer.getMediaPlayerCompat() != null)
                audioPlayer.getMediaPlayerCompat().stop();
            return false;
        } else {
            mediaPath = path;
            return true;
        }
    }

    public CircleImageView getCircleImageView() {
        return circleImageView;
    }

    public void setCircleImageView(CircleImageView circleImageView) {
        this.circleImageView = circleImageView;
    }

    public DonutProgress getDonutProgress() {
        return donutProgress;
    }

    public void setDonutProgress(DonutProgress donutProgress) {
        this.donutProgress = donutProgress;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Plays a clip, or stops it when it is the clip last started. Trace for a path p: the first
     * call stores p and plays, leaving mediaPath as p. A second call with p stops the media
     * player, clears mediaPath and does not play. A third call plays again. A different path stops
     * the current clip and plays the new one.
     */
    public void startPlay(final DonutProgress donutProgress, final CircleImageView circleImageView, final TextView textView, String mediaPath, final ProgressBar progressBar) {
        if (setMediaPath(mediaPath)) {
            newSetPath = true;
        } else {
            newSetPath = false;
        }
        // A null or empty path stops here with a debug toast.
        if (getMediaPath() == null || getMediaPath().equals("")) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_audio_path), 1000);
            return;
        }
        if (audioPlayer == null) {
            ToastUtils.showWhenDebug(MEApplication.get().getString(R.string.not_set_player), 1000);
            return;
        }
        // Stays NONE until the new clip's onStart sets PLAY or onRelease sets STOP.
        isPlay = NONE;
        audioPlayer.stop();
        if (valueAnimatorProgressAnimation != null) {
            valueAnimatorProgressAnimation.cancel();
        }
        // Clearing the stored path means setMediaPath below stores the path afresh. After a
        // stop-only call nothing is stored, so the next tap plays.
        setMediaPath(null);


        setDonutProgress(donutProgress);
        setCircleImageView(circleImageView);
        setTextView(textView);
        // Hides the spinner of the previously playing slot before the fields switch to the new
        // slot.
        if (getProgressBar() != null) {
            getProgressBar().setVisibility(View.GONE);
        }
        setProgressBar(progressBar);
        // The new slot's spinner stays visible until onStart.
        if (newSetPath) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            setMediaPath(mediaPath);
            audioPlayer.setDataSourse(getMediaPath());
            // Inside this listener, donutProgress, textView and progressBar are the parameters
            // captured for this call. The getters instead read fields that a later startPlay may
            // already have switched to another slot.
            audioPlayer.play(new MediaPlayerCompat.EventListener() {
                ValueAnimator tempValueAnimator;

                @Override
                public void onPrepared() {
                    // Playback starts as soon as the source is prepared.
                    audioPlayer.getMediaPlayerCompat().start();
                }

                @Override
                public void onStart() {
                    isPlay = PLAY;
                    if (getTextView() != null) {
                        // The zoom-in runs only for star slots, because the user photo passes a
                        // null name view.
                        getProgressInAnimation(getDonutProgress(), getCircleImageView(), getTextView()).start();
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // The ring runs for the reported duration, in milliseconds.
                    getProgressAnimation(donutProgress, (int) audioPlayer.getMediaPlayerCompat().getDuration()).start();
                }

                @Override
                public void onPlayComplete() {
                    // At the end of the clip the ring is cleared and stopPlay marks the state.
                    donutProgress.setProgress(0);
                    stopPlay();
                }

                @Override
                public void onSeekComplete(long l) {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onStop() {
                    // On stop the ring resets. For star slots, the zoom-out then runs on whatever
                    // views the fields hold at that moment.
                    donutProgress.setProgress(0);
                    if (textView != null) {
                        if (getDonutProgress() != null && getCircleImageView() != null && getTextView() != null) {
                            tempValueAnimator = getProgressOutAnimation(getDonutProgress(), getCircleImageView(), getTextView());
                            tempValueAnimator.start();
                        }
                        if (getDonutProgress() != null && valueAnimatorProgressAnimation != null) {
                            valueAnimatorProgressAnimation.cancel();
                        }
                    }
                }

                @Override
                public void onReset() {
                }

                @Override
                public void onRelease() {
                    // STOP is set only when the player releases.
                    isPlay = STOP;
                }

                @Override
                public void onPositionUpdate(long current_position, long current_duration) {
                    StarVoiceActivity.this.current_position = current_position;
                    StarVoiceActivity.this.current_duration = current_duration;
                }

                @Override
                public void onVolumeChanged(float left, float right) {

                }

                @Override
                public void onBuffering(int loadedPercentage) {
                }

                @Override
                public void onError(Exception e) {
                    // On error the media player is reset and the ring is cleared.
                    audioPlayer.getMediaPlayerCompat().reset();
                    donutProgress.setProgress(0);
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }
            });

        }
    }

    private long current_position = 0;
    private long current_duration = 0;

    /**
     * With a media player present, isPlay becomes NONE until onRelease sets STOP; with none, it
     * becomes STOP at once. audioPlayer must not be null here.
     */
    public void stopPlay() {
        if (audioPlayer.getMediaPlayerCompat() == null) {
            isPlay = STOP;
        } else {
            isPlay = NONE;
        }
        audioPlayer.stop();
    }

    /**
     * Counts integers from 0 to the duration over that many milliseconds, so the progress value
     * equals the elapsed ms. Example: a 3000 ms clip shows 1500 of 3000, half the ring, after 1.5
     * s. The ring is visible while the animation runs and turns transparent in onAnimationEnd,
     * which ValueAnimator.cancel also calls.
     */
    public ValueAnimator getProgressAnimation(final DonutProgress donutProgress, int duration) {
        valueAnimatorProgressAnimation = ValueAnimator.ofInt(0, duration);
        valueAnimatorProgressAnimation.setDuration(duration);
        donutProgress.setMax(duration);
        valueAnimatorProgressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                donutProgress.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimatorProgressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                donutProgress.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                donutProgress.setAlpha(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimatorProgressAnimation;
    }

    /**
     * Over 500 ms the ring fades in and the photo and ring grow from scale 1 to 1.2 (value / 5 +
     * 1), while the name shrinks from 1 to 0. The anticipate-overshoot interpolator takes the
     * value briefly below 0 and above 1, so the scales dip and pass their end points before
     * settling.
     */
    public ValueAnimator getProgressInAnimation(final DonutProgress donutProgress, final CircleImageView circleImageView, final TextView textView) {
        valueAnimatorProgressInAnimation = ValueAnimator.ofFloat(0, 1);
        valueAnimatorProgressInAnimation.setDuration(500);
        valueAnimatorProgressInAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        valueAnimatorProgressInAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                donutProgress.setAlpha((Float) animation.getAnimatedValue());
                circleImageView.setScaleX((Float) animation.getAnimatedValue() / 5 + 1);
                circleImageView.setScaleY((Float) animation.getAnimatedValue() / 5 + 1);
                donutProgress.setScaleX((Float) animation.getAnimatedValue() / 5 + 1);
                donutProgress.setScaleY((Float) animation.getAnimatedValue() / 5 + 1);
                textView.setScaleX(1 - (Float) animation.getAnimatedValue());
                textView.setScaleY(1 - (Float) animation.getAnimatedValue());
            }
        });
        return valueAnimatorProgressInAnimation;
    }

    /**
     * Same updates with the value running from 1 to 0: the ring fades out, the photo and ring
     * return to scale 1, and the name grows back to full size.
     */
    public ValueAnimator getProgressOutAnimation(final DonutProgress donutProgress, final CircleImageView circleImageView, final TextView textView) {
        valueAnimatorProgressOutAnimation = ValueAnimator.ofFloat(1, 0);
        valueAnimatorProgressOutAnimation.setDuration(500);
        valueAnimatorProgressOutAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        valueAnimatorProgressOutAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                donutProgress.setAlpha((Float) animation.getAnimatedValue());
                circleImageView.setScaleX((Float) animation.getAnimatedValue() / 5 + 1);
                circleImageView.setScaleY((Float) animation.getAnimatedValue() / 5 + 1);
                donutProgress.setScaleX((Float) animation.getAnimatedValue() / 5 + 1);
                donutProgress.setScaleY((Float) animation.getAnimatedValue() / 5 + 1);
                textView.setScaleX(1 - (Float) animation.getAnimatedValue());
                textView.setScaleY(1 - (Float) animation.getAnimatedValue());
            }
        });
        return valueAnimatorProgressOutAnimation;
    }

    /**
     * Loads a random sentence and actor name for the user to read. Each call also sets the change
     * button's listener again, replacing the previous one, so every tap fetches another line.
     */
    public void getRandomSentence() {
        StarVoiceApi.getStarVoiceDialogue().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<StarVoiceApi.Dialogue>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so the previous sentence stays on screen.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(StarVoiceApi.Dialogue dialogue) {
                        mRecommendClipContent.setText(dialogue.sentence);
                        mRecommendClipAuthor.setText(dialogue.actor_name);
                    }
                });
        mRecommendClipChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRandomSentence();
            }
        });
    }

    /**
     * One-time notice dialog, shown from onCreate while FIRSIT_SHOW is empty.
     */
    public static class StarWarningFragment extends DialogFragment {
        /**
         * Used as both the key and its stored value; onCreate only checks that the stored value is
         * non-empty.
         */
        public static String FIRSIT_SHOW = "STAR_WARNING_FIRST_SHOW";

        public static StarWarningFragment newInstance() {
            StarWarningFragment fragment = new StarWarningFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);

            return fragment;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Removes the dialog title and makes the window background transparent (color 0), so
            // only the layout shows.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View view = inflater.inflate(R.layout.star_voice_warnning, container, false);
            TextView button = (TextView) view.findViewById(R.id.record_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
                    // Writing the key marks the notice as seen, so onCreate stops showing it.
                    editor.putString(StarWarningFragment.FIRSIT_SHOW, StarWarningFragment.FIRSIT_SHOW);
                    editor.commit();
                    // dismissAllowingStateLoss does not throw if the activity state has already
                    // been saved.
                    StarWarningFragment.this.dismissAllowingStateLoss();
                }
            });
            return view;
        }
    }

}
