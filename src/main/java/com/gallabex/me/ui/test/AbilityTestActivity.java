/*
 * Runs a staged listen-and-repeat speaking test. Each time the screen resumes it fetches the test
 * levels and their sentences. Each sentence then gets a countdown, a playback of its audio and a
 * timed WAV recording that is fed to the SkEgnManager speech engine. When a score JSON reaches
 * onEventMainThread, it is stored on the current TestResult item, the recording is uploaded and
 * the next sentence starts, so control cycles through startCurrentTest, startRecord and
 * onEventMainThread until a level runs out of sentences. adjustLevelData then either opens the
 * next level or sends a report, and both paths end on LearningLevelCompleteActivity. Three shared
 * counters hold the position, and isStop, set in onPause, halts the loop.
 */
package com.gallabex.me.ui.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.test.TestContent;
import com.gallabex.me.dto.test.TestContentSend;
import com.gallabex.me.dto.test.TestLevel;
import com.gallabex.me.dto.test.TestResult;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.LearningLevelCompleteActivity;
import com.gallabex.me.ui.Learningpath.LearningSelectLevelActivity;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.MPermissionUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AndroidBug54971Workaround;
import com.gallabex.me.widget.AudioItemRound;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.HProgress;
import com.telrotro.api.Api;
import com.tencent.bugly.crashreport.CrashReport;
import com.tt.KouyuException;
import com.tt.SkEgnManager;
import com.tt.entity.ScoreResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 测试入口页面
 */
public class AbilityTestActivity extends ActionBarBaseActivity {

    private static final String TAG = "AbilityTestActivity";
    RelativeLayout returnView;
    TextView mXiaomo;
    TextView mSelectLevel;
    TextView mStartBt;
    TextView mXiaomoBt;
    TextView mTitle;
    FrameLayout mContentWrapper;
    RelativeLayout secondPlayWrapper;
    LinearLayout mActionWrapper;
    LinearLayout mCancelButtonWrapper;
    LinearLayout mDescWrapper;
    RelativeLayout mTitleWrapper;
    RelativeLayout finishWrapper;
    LinearLayout mProgressWrapper;
    RelativeLayout recordWrapper;
    HProgress mLearnProgress;
    TextView mProgressLable;
    TextView textSecond;
    TextView textSubtitle;
    TextView textSubtitle_1;
    DonutProgress donutProgress;
    TextView textDescribe;
    AudioItemRound audioItem;
    WAVRecorder mWavRecorder;
    /**
     * Index into levels of the level under test. start() resets it to 0, and adjustLevelData
     * pre-increments it before calling doTestLevel.
     */
    private int CURRENT_LEVEL_INDEX = 0;
    /**
     * Index into currentContent of the sentence in the current level. It is reset to 0 for each
     * level and advanced after each upload step.
     */
    private int CURRENT_ROUND_INDEX = 0;
    /**
     * Count of sentences handled across all levels, used as the position in testResult.content, so
     * the scoring, recording and upload callbacks all write to the same item. The value 0 marks
     * the warm-up item.
     */
    private int ALL_INDEX = 0;
    /**
     * Replaced by the server list each time initTestData runs.
     */
    List<TestLevel> levels = new ArrayList<>();
    List<TestContent> currentContent = new ArrayList<>();
    /**
     * Collects every sentence shown in this run, across all levels. adjustLevelData and the sent
     * report both read the whole list.
     */
    TestResult testResult = new TestResult();
    /**
     * Set true in onPause and false in onResume. The countdown, playback, recording start and
     * level steps check it before they run.
     */
    boolean isStop = false;
    private CustomAudioPlayer audioPlayer;
    /**
     * Kept as fields so onPause can cancel them. Each is replaced whenever a new ending, recording
     * or countdown begins.
     */
    ValueAnimator endAnimator;
    ValueAnimator recordAnimator;
    ValueAnimator countAnimator;
    /**
     * Maps a level title to that level's sentences. doTestLevel looks levels up by title, so
     * levels that share a title share one entry, the one received last.
     */
    Map<String, RxBaseData<TestContent>> data = new HashMap<>();

    TextView mTextSubtitleTest;

    /**
     * Diagnostic record for this run, written to the stored log through AppConfig.appenTestLog
     * after most steps.
     */
    TestLogData mLogData;

    public static final String KEY_SELF = "self_chose";
    /**
     * Read from the KEY_SELF extra in onCreate, and 0 when the extra is absent. startTrueActivity
     * passes 1.
     */
    private long self_chose;




    /**
     * Sets up a full-screen layout with a translucent status bar, binds the views and creates the
     * player and a recorder that writes under AppConfig.getTestRecordDir(). It also registers for
     * EventBus events, which onDestroy unregisters, and starts a fresh test log.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        //设置状态栏颜色成半透明
        StatusBarUtil.setTranslucent(this,128);
        setContentView(R.layout.activity_ability_test);

        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }

        if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this)){
            AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        }

        //让状态栏的字体颜色随着亮度变化
        DisplayAdapter.StatusBarDarkMode(this,DisplayAdapter.StatusBarLightMode(this));
        ButterKnife.bind(this);
        audioPlayer = new CustomAudioPlayer(this);

        // The root path is set before the recorder is created so its output lands in the test
        // record directory.
        Config.setRootPath(AppConfig.getTestRecordDir());
        mWavRecorder = new WAVRecorder();

        EventBus.getDefault().register(this);

        TestLogUtil.uploadTestLog();
        mLogData = TestLogUtil.getInstance().getData();
        self_chose = getIntent().getLongExtra(KEY_SELF,0);
    }

    /**
     * Each resume clears isStop, fetches the levels again and restarts the engine. It also takes a
     * wake lock that onPause releases, keeping the screen on during the test.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        initTestData();
        initSkEgnManger();
        DisplayAdapter.aquireWakeLock(this);
    }

    /**
     * Number of engine start-up retries made through message 2 of mInitHandler.
     */
    int mInitCount = 0;
    /**
     * Receives the engine start-up outcome: 1 logs success with the engine in use, 2 schedules
     * another attempt, and 3 logs that an engine already exists. Every message, unknown codes
     * included, ends by writing the log.
     */
    Handler mInitHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mLogData.skEngState += "初始化成功" + SkEgnManager.getInstance(AbilityTestActivity.this).getCurrentEngine();
                    break;
                case 2:
                    mInitCount++;
                    LogUtil.eWhenDebug(TAG,"重新初始化");
                    // mInitCount is incremented before the check, so retries happen at counts 1 to
                    // 4. That gives at most four extra attempts, and a fifth failure stops
                    // retrying.
                    if (mInitCount < 5){
                        initSkEgnManger();
                        mLogData.skEngState += "||初始化"+mInitCount+"次";
                    }
                    break;

                case 3:
                    mLogData.skEngState += "已经存在" + SkEgnManager.getInstance(AbilityTestActivity.this).getCurrentEngine();
                    break;
            }


            AppConfig.appenTestLog(mLogData);
        }
    };

    /**
     * Starts the native engine 500 ms later by posting on a view, with the outcome reported to
     * mInitHandler. Message 2 uses this same method as its retry path.
     */
    private void initSkEgnManger() {
        secondPlayWrapper.postDelayed(new Runnable() {
            @Override
            public void run() {
                SkEgnManager.getInstance(AbilityTestActivity.this).initEngine("native",mInitHandler);
            }
        },500);
    }


    /**
     * Stops playback and recording and marks the screen stopped before the wake lock is released.
     * Android's ValueAnimator.cancel also delivers onAnimationEnd to listeners, so a cancelled
     * animator runs the same end steps as one that finishes.
     */
    @Override
    protected void onPause() {
        if (endAnimator != null) {
            endAnimator.cancel();
        }

        if (recordAnimator != null) {
            recordAnimator.cancel();
        }

        if (countAnimator != null) {
            countAnimator.cancel();
        }


        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.stop();
        }

        if (mWavRecorder != null) {
            mWavRecorder.stop();
        }
        isStop = true;

        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
    }


    private UserInfo mUserInfo;


    /**
     * Shows the select-level button only for a bought plan with no level chosen. Errors from the
     * user lookup are ignored.
     */
    private void initTestData() {
        showLoadingAnim();
        Personalization.get().getUserInfo()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (userInfo != null && userInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
                            //购买了没有选等级
                            mSelectLevel.setVisibility(View.VISIBLE);
                        } else {
                            mSelectLevel.setVisibility(View.GONE);
                        }

                    }
                });


        // Loads all levels, then fetches each level's sentences in parallel and tags each result
        // with its level title so doOnNext can store it in data under that key. Results can arrive
        // in any order, and keying by title makes the order irrelevant. The loading animation is
        // hidden on completion or on error.
        AbilityTestApi.getTestLevels().flatMap(new Func1<RxBaseData<TestLevel>, Observable<TestLevel>>() {
            @Override
            public Observable<TestLevel> call(RxBaseData<TestLevel> testLevelRxBaseData) {
                levels = testLevelRxBaseData.list;
                return Observable.from(levels);
            }
        }).flatMap(new Func1<TestLevel, Observable<RxBaseData<TestContent>>>() {
            @Override
            public Observable<RxBaseData<TestContent>> call(final TestLevel testLevel) {
                return AbilityTestApi.getTestListByLevelID(testLevel.id).flatMap(new Func1<RxBaseData<TestContent>, Observable<RxBaseData<TestContent>>>() {
                    @Override
                    public Observable<RxBaseData<TestContent>> call(RxBaseData<TestContent> testContentRxBaseData) {
                        // The id field is reused to carry the level title, which becomes the map
                        // key in doOnNext.
                        testContentRxBaseData.id = testLevel.title;
                        return Observable.just(testContentRxBaseData);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new SubscriberBase<RxBaseData<TestContent>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(RxBaseData<TestContent> item) {
                        super.doOnNext(item);
                        data.put(item.id, item);
                        LogUtil.dWhenDebug(TAG, data.toString());
                    }
                });

    }

    /**
     * 进行考试 按等级
     *
     * @param index
     */
    private void doTestLevel(int index) {
        // Goes to the given level or, past the last one, to adjustEndRound. An empty levels list
        // therefore ends the test on the first call.
        if (index >= levels.size()) {
            adjustEndRound();
            return;
        }

        if (!isStop) {
            // The net effect is CURRENT_LEVEL_INDEX = max(index, CURRENT_LEVEL_INDEX), because the
            // increment below is overwritten a few lines later. For example, start() calls
            // doTestLevel(0) with the counter at 0: index stays 0, the counter briefly becomes 1,
            // then is set back to 0.
            if (index <= CURRENT_LEVEL_INDEX) {
                index = CURRENT_LEVEL_INDEX;
                CURRENT_LEVEL_INDEX++;
            }

            if (index > levels.size()) {
                makeReport();
            }

            CURRENT_LEVEL_INDEX = index;
            // If this level's sentences have not arrived yet, the call returns without starting
            // anything.
            if (data.get(levels.get(CURRENT_LEVEL_INDEX).title) == null) {
                return;
            }
            currentContent = data.get(levels.get(CURRENT_LEVEL_INDEX).title).list;
            CURRENT_ROUND_INDEX = 0;

            if (data.get(levels.get(CURRENT_LEVEL_INDEX).title) != null) {
                makeCrashData(CURRENT_LEVEL_INDEX, data.get(levels.get(CURRENT_LEVEL_INDEX).title));
            }
            startCurrentTest(CURRENT_ROUND_INDEX);
        }


    }

    /**
     * Appends a log entry for the level, listing each sentence as "content_en||expl_audio", and
     * writes the log. A null or empty list still adds an entry, just with no sentences.
     */
    private void makeCrashData(int level, RxBaseData<TestContent> testLevelRxBaseData) {
        TestLogData.LevelData data = new TestLogData.LevelData();
        data.level = level + "";
        if (testLevelRxBaseData != null && testLevelRxBaseData.list != null && testLevelRxBaseData.list.size() > 0) {
            for (TestContent testContent : testLevelRxBaseData.list) {
                data.data.add(testContent.content_en + "||" + testContent.expl_audio);
            }
        }
        mLogData.data.add(data);
        AppConfig.appenTestLog(mLogData);
    }

    /**
     * 进行最后一次之后的收尾工作
     */
    private void adjustEndRound() {
        // Reached when every level has been passed. The refresh broadcast goes out before the 1.5
        // s pause, and this path opens the completion page without calling sendTestReport, unlike
        // makeReport.
        sendBroadcast(new Intent("com.gallabex.me.path.refresh"));
        secondPlayWrapper.setVisibility(View.GONE);
        audioItem.setVisibility(View.GONE);
        recordWrapper.setVisibility(View.GONE);
        finishWrapper.setVisibility(View.VISIBLE);
        textDescribe.setText("测试完成，正在生成报告...");
        endAnimator = ValueAnimator.ofInt(0, 1);
        endAnimator.setDuration(1500);
        resetValueAnimator();
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With no levels, the completion page gets the fixed id 2. Otherwise the counter
                // is clamped: after passing the last of three levels the pre-increment in
                // adjustLevelData leaves it at 3, so it becomes 2 and the last level's id is sent.
                if (levels == null || levels.size() <= 0) {
                    toCompleteActivity(2, levels, testResult, false);
                } else {
                    if (CURRENT_LEVEL_INDEX >= levels.size()) {
                        CURRENT_LEVEL_INDEX = levels.size() - 1;
                    }
                    toCompleteActivity(levels.get(CURRENT_LEVEL_INDEX).id, levels, testResult, false);
                }
            }
        });
        endAnimator.start();
    }

    private void resetValueAnimator() {
        int sdkInt = Build.VERSION.SDK_INT;
    }


    /**
     * 跳转到完成页面的方法
     *
     * @param level_id
     * @param levels
     * @param testResult
     * @param already
     */
    private void toCompleteActivity(final long level_id, final List<TestLevel> levels, final TestResult testResult, final boolean already) {
        // After 500 ms, opens the completion page with the level id, the levels and the result as
        // Gson JSON, and the already-tested flag. It then broadcasts a path refresh and finishes
        // this screen.
        secondPlayWrapper.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AbilityTestActivity.this, LearningLevelCompleteActivity.class);
                intent.putExtra("level_id", level_id);
                intent.putExtra("level_str", new Gson().toJson(levels));
                intent.putExtra("result_str", new Gson().toJson(testResult));
                intent.putExtra("already_test", already);
                startActivity(intent);
                sendBroadcast(new Intent("com.gallabex.me.path.refresh"));
                finish();
            }
        }, 500);

    }

    /**
     * 开始测试 从0----开始
     *
     * @param index
     */
    private void startCurrentTest(int index) {
        // Shows the sentence at index in the current level, or hands over to adjustLevelData once
        // the level has no more sentences. The first item of the run (ALL_INDEX 0) is a warm-up
        // with a 4 s countdown and a volume hint; later items use a 1 s countdown.
        if (isStop) return;
        if (index >= currentContent.size()) {
            adjustLevelData();
            return;
        }
        final TestContent content = currentContent.get(index);
        secondPlayWrapper.setVisibility(View.VISIBLE);
        audioItem.setVisibility(View.GONE);
        recordWrapper.setVisibility(View.GONE);
        finishWrapper.setVisibility(View.GONE);
        textDescribe.setText("准备开始");

        long duration = 4000;
        if (ALL_INDEX == 0) {
            textSubtitle_1.setText("热身题目");
            mProgressWrapper.setVisibility(View.GONE);
        } else {
            textSubtitle_1.setText("LV." + (CURRENT_LEVEL_INDEX + 1));
            mProgressWrapper.setVisibility(View.VISIBLE);
            // Level index 1 counts its items from 0 out of size minus 1, while other levels count
            // from 1 out of size. With 6 items at index 2, level index 1 shows 2/5 and 0.4, and
            // any other level shows 3/6 and 0.5.
            if (CURRENT_LEVEL_INDEX == 1) {
                mLearnProgress.setH_target_progress((index * 1.0f) / (currentContent.size() - 1));
                mProgressLable.setText((index) + "/" + (currentContent.size() - 1));
            } else {
                mLearnProgress.setH_target_progress((1.0f + index) / (currentContent.size()));
                mProgressLable.setText((1 + index) + "/" + currentContent.size());
            }
        }
        if (ALL_INDEX == 0) {
            textSubtitle.setText("请将手机调整至合适音量\n第一题为热身题目不计入测试分数");
        } else {
            duration = 1000;
            textSubtitle.setText("");
            secondPlayWrapper.setVisibility(View.GONE);
            audioItem.setVisibility(View.VISIBLE);
            recordWrapper.setVisibility(View.GONE);
            finishWrapper.setVisibility(View.GONE);
            textDescribe.setText("听句子音频，然后进行复述录音");
        }

        // Inserting at ALL_INDEX puts each shown sentence at the position the score and upload
        // callbacks later write to.
        testResult.content.add(ALL_INDEX, content);
        // Counts 3, 2, 1, 0 over the duration, and the update listener shows only the non-zero
        // values. When it ends the sentence audio plays, and playback completion starts recording
        // if the screen is still active.
        countAnimator = ValueAnimator.ofInt(3, 2, 1, 0);
        resetValueAnimator();
        countAnimator.setDuration(duration);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value != 0) textSecond.setText(String.valueOf(value));
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                textSubtitle.setText("");
                secondPlayWrapper.setVisibility(View.GONE);
                audioItem.setVisibility(View.VISIBLE);
                recordWrapper.setVisibility(View.GONE);
                finishWrapper.setVisibility(View.GONE);
                textDescribe.setText("听句子音频，然后进行复述录音");
                audioItem.setMediaPath(content.expl_audio);
                audioItem.setAudioPlayer(audioPlayer);
                audioItem.setOnAudioListener(new AudioItemRound.OnAudioListener() {
                    @Override
                    public void onComplete() {
                        if (!isStop) startRecord(content);
                    }
                });
                LogUtil.dWhenDebug(TAG, content.content_en);
                if (!isStop) {
                    audioItem.startPlay();
                }

            }
        });

        if (!isStop) countAnimator.start();

        // In debug builds the round index and sentence are shown on screen and saved with
        // saveErrorString.
        if (AppConfig.DEBUG) {
            mTextSubtitleTest.setText(index + "---" + content.content_en);
            AppConfig.saveErrorString(index + "---" + content.content_en);
        }


    }

    /**
     * 进行一轮循环之后的处理工作
     */
    private void adjustLevelData() {
        // Compares every counted item recorded so far in the run, not only this level's, with the
        // current level's pass_score, skipping items whose is_practise is not 0. One low score
        // ends the test with a report; otherwise the next level starts. For example, with
        // pass_score 60, counted scores of 70 and 55 lead to a report.
        boolean endLevel = true;
        for (int i = 0; i < testResult.content.size(); i++) {
            TestContent testContent = testResult.content.get(i);
            if (testContent.score < levels.get(CURRENT_LEVEL_INDEX).pass_score && testContent.is_practise == 0) {
                //说明此次for循环中 有未及格的分数
                endLevel = false;
                break;
            }
        }

        if (endLevel) {
            //分数允许 进入下一阶段
            doTestLevel(++CURRENT_LEVEL_INDEX);
        } else {
            makeReport();
        }
    }

    /**
     * 生成本次测试生成的报告
     */
    private void makeReport() {
        // Shows the finishing state, logs it and sends the report for the current level's id.
        secondPlayWrapper.setVisibility(View.GONE);
        audioItem.setVisibility(View.GONE);
        recordWrapper.setVisibility(View.GONE);
        finishWrapper.setVisibility(View.VISIBLE);
        textDescribe.setText("测试完成，正在生成报告...");
        mLogData.endReport = "测试完成，正在生成报告...";
        AppConfig.appenTestLog(mLogData);
        uploadAndSendReport(levels.get(CURRENT_LEVEL_INDEX).id, testResult);

    }


    /**
     * 上传 生成报告
     *
     * @param id
     * @param testResult
     */
    private void uploadAndSendReport(final long id, final TestResult testResult) {
        // Turns each result item into a TestContentSend holding the uploaded file name, overall
        // score, raw score JSON and duration, then posts the list as JSON. The completion page
        // opens only after the post completes and a 1.5 s pause runs. On error, the failure is
        // reported and logged and the screen stays as it is.
        List<TestContentSend> result = new ArrayList<>();
        for (TestContent testContent : testResult.content) {
            TestContentSend send = new TestContentSend();
            send.audio = testContent.audioRemote;
            send.score = testContent.score;
            send.sentence = testContent.sentence;
            send.duration = testContent.duration;
            result.add(send);
        }

        AbilityTestApi.sendTestReport(levels.get(CURRENT_LEVEL_INDEX).id, new Gson().toJson(result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        endAnimator = ValueAnimator.ofInt(0, 1);
                        endAnimator.setDuration(1500);
                        resetValueAnimator();
                        endAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                toCompleteActivity(id, levels, testResult, false);
                            }
                        });
                        endAnimator.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        mLogData.requestError += "quiz_report/send||"+e.getMessage();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                    }
                });
    }

    /**
     * 开始录音
     *
     * @param content
     */
    private synchronized void startRecord(final TestContent content) {
        // Shows the recording view and records to the record directory as content.id + ".wav". The
        // animator drives the recording: its start starts the recorder, whose start callback opens
        // a sentence evaluation on the engine. Captured buffers go to the engine as they arrive.
        // The animator's end stops the recorder, whose stop callback stores the file path and
        // stops the engine recording.
        secondPlayWrapper.setVisibility(View.GONE);
        audioItem.setVisibility(View.GONE);
        recordWrapper.setVisibility(View.VISIBLE);
        finishWrapper.setVisibility(View.GONE);
        mWavRecorder.setFilePath(AppConfig.getTestRecordDir() + content.id + ".wav");

        mWavRecorder.setOnStopListener(new WAVRecorder.OnStopListener() {
            @Override
            public void onStop(String filePath) {
                File file = new File(filePath);
                // A WAV header takes 44 bytes, so a file of that size or smaller holds no audio.
                // This check only changes the log text and does not stop the test.
                if (mWavRecorder.isWrote() && (!file.exists() || file.length()<=44)){
                    mLogData.checkInfo.recordContent = "录音功能检测异常...未写入有效文件";
                }else {
                    mLogData.checkInfo.recordContent = "录音功能状态良好...";
                }


                Log.e(TAG, "onStop: 停止当前录音");
                testResult.content.get(ALL_INDEX).audio = filePath;
                SkEgnManager.getInstance(AbilityTestActivity.this).stopRecord();
            }
        });
        mWavRecorder.setOnStartListener(new WAVRecorder.OnStartListener() {
            @Override
            public void onStart() {
                LogUtil.eWhenDebug(TAG,"开始录音");
                // Each whitespace character in the sentence is replaced by a plain space before
                // evaluation, and engine messages go to mHandler.
                SkEgnManager.getInstance(AbilityTestActivity.this).startRecord("sent.eval", content.content_en.replaceAll("\\s", " "), "",mHandler);
            }

            @Override
            public void onBeforeStart() {

            }
        });
        mWavRecorder.setmCallback(new WAVRecorder.Callback() {
            @Override
            public void run(byte[] data, int size, int sampleRateInHz) {
                SkEgnManager.getInstance(AbilityTestActivity.this).feed(data, size, sampleRateInHz);
            }
        });

        textDescribe.setText("录音中");

        // Recording lasts the sentence duration plus 2 s. A duration of 3000 ms gives a 5000 ms
        // animation, with the donut's maximum set to 5000.
        int totalDuration = (int) content.duration + 2000;

        resetValueAnimator();

        recordAnimator = ValueAnimator.ofInt(0, totalDuration);
        recordAnimator.setDuration(totalDuration);
        recordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                donutProgress.setMax(totalDuration);
                donutProgress.setProgress(value);
            }
        });
        recordAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mWavRecorder.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mWavRecorder.stop();
            }
        });
        recordAnimator.start();

    }

    /**
     * Closes the test. onPause, which runs as the screen leaves, stops any playback and recording.
     */
    @OnClick(R.id.return_view)
    void returnClick() {
        finish();
    }

    /**
     * mHandler is cleared and EventBus unregistered before the engine is released with recycle.
     */
    @Override
    protected void onDestroy() {
        mHandler = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        SkEgnManager.getInstance(this).recycle();
    }

    @OnClick(R.id.xiaomo_bt)
    void xiaomo() {
        StartUtil.help(this);
    }

    /**
     * Asks for microphone permission first. On grant, the description is hidden and the test
     * starts at level 0; on refusal nothing happens.
     */
    @OnClick(R.id.start_bt)
    void start() {
        MPermissionUtils.doRecordAudio(this, new MPermissionUtils.PermissionBackListener() {
            @Override
            public void onSucess() {
                mDescWrapper.setVisibility(View.GONE);
                CURRENT_LEVEL_INDEX = 0;
                doTestLevel(CURRENT_LEVEL_INDEX);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Receives engine messages during recording. A message with what -1 carries error text, which
     * is reported through CrashReport as a KouyuException and added to the errors of the latest
     * level log entry. Other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                CrashReport.postCatchedException(new KouyuException(msg.obj.toString()));
                if (mLogData.data.size()>0){
                    mLogData.data.get(mLogData.data.size()-1).error.add(msg.obj.toString());
                }
                AppConfig.appenTestLog(mLogData);
            }
        }
    };


    /**
     * Handles a score JSON posted on EventBus and delivered on the main thread. Empty strings are
     * ignored, and any exception is caught and reported. The score fields and the raw JSON are
     * stored on the current item, the recording is uploaded on an IO thread, and back on the main
     * thread both counters advance and the next sentence starts.
     */
    public void onEventMainThread(final String json) {
        try {


            if (!TextUtils.isEmpty(json)) {
                LogUtil.dWhenDebug(TAG, "返回json===>" + json);
                ScoreResult score = Api.apiGson().fromJson(json, ScoreResult.class);
                int total = score.result.overall;

                testResult.content.get(ALL_INDEX).score = score.result.overall;
                testResult.content.get(ALL_INDEX).fluency = score.result.fluency;
                testResult.content.get(ALL_INDEX).integrity = score.result.integrity;
                testResult.content.get(ALL_INDEX).pronunciation = score.result.pronunciation;
                testResult.content.get(ALL_INDEX).sentence = json;
                if (AppConfig.DEBUG) ToastUtils.show("当前分数是：" + total, Toast.LENGTH_SHORT);


                if (mLogData.data.size() > 0){
                    mLogData.data.get(mLogData.data.size()-1).scoreData.add("句子:"+testResult.content.get(ALL_INDEX).content_en+",分数:"+total);
                }
                AppConfig.appenTestLog(mLogData);

                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        try {
                            // When no audio path is set, nothing is uploaded and audioRemote stays
                            // unset.
                            if (!TextUtils.isEmpty(testResult.content.get(ALL_INDEX).audio)) {
                                UploadResult result = com.gallabex.me.server.Api.Upload().upload(new File(testResult.content.get(ALL_INDEX).audio), IUpload.FileType.wav, false);
                                testResult.content.get(ALL_INDEX).audioRemote = result.getFilename();
                            }


                        } catch (Exception e) {
                            // Signalling an error makes retry(3) subscribe again and repeat the
                            // upload, up to three more times.
                            subscriber.onError(e);
                            e.printStackTrace();
                            mLogData.requestError += "上传 == "+e.getMessage();
                            CrashReport.postCatchedException(e);
                        }

                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                })
                        .retry(3)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // ALL_INDEX must advance before startCurrentTest runs, because
                                // that method inserts the next item at this position.
                                ALL_INDEX++;
                                startCurrentTest(++CURRENT_ROUND_INDEX);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.eWhenDebug(TAG, "上传失败 " + throwable.getMessage());
                            }
                        });


            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * Opens level selection and closes the test screen.
     */
    @OnClick(R.id.select_level)
    void startSeletLeve() {
        LearningSelectLevelActivity.start(this);
        finish();
    }


    /**
     * Opens the test with TEST_FLAG set to true.
     */
    public static void startActivityAuto(final Context mContext) {
        Intent intent = new Intent(mContext, AbilityTestActivity.class);
        intent.putExtra(TEST_FLAG, true);
        mContext.startActivity(intent);
    }

    /**
     * Opens the test with no extras, so self_chose stays 0.
     */
    public static void startActivity(final Context mContext) {

        Intent intent = new Intent(mContext, AbilityTestActivity.class);
        mContext.startActivity(intent);
    }


    public static final String TEST_FLAG = "TEST_FLAG";

    /**
     * Opens the test with KEY_SELF set to 1, which onCreate reads into self_chose.
     */
    public static void startTrueActivity(final Context mContext) {
        Intent intent = new Intent(mContext, AbilityTestActivity.class);
        intent.putExtra(KEY_SELF,1L);
        mContext.startActivity(intent);
    }
}
