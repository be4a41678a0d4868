/*
 * Full-screen player for lesson audio that drives the shared PlayService reached through PlayTools
 * and mirrors its state in the UI. onCreate registers this activity as the service's event
 * listener, requests a bind if no service exists yet, and runs init 500 ms later. init either
 * loads a course section's audio list into the queue and plays it, or shows whatever track is
 * already playing. Playback callbacks (onPositionUpdate, onChange, pause and resume) update the
 * seek bar, times and play button. The same screen also starts downloads, whose Aria callbacks
 * move the download button between its states, and offers sharing with a score reward.
 */
package com.gallabex.me.ui.study4audio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.audio.DownStateView;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.photoAlbum.MPhotoPagerActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.ui.study4audio.core.PlayModeEnum;
import com.gallabex.me.ui.study4audio.receiver.RemoteControlReceiver;
import com.gallabex.me.ui.study4audio.service.OnPlayerEventListener;
import com.gallabex.me.ui.study4audio.service.PlayService;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.midetia.widget.SmoothlySeekBar;
import com.squareup.picasso.PicassoEx;

import java.util.Objects;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PlayActivity extends ActionBarBaseActivity implements OnPlayerEventListener,
        SeekBar.OnSeekBarChangeListener{
    private static final String TAG = "PlayActivity";

    public static final String COURSE_ID = "course_id";
    public static final String SECTION_ID = "section_id";


    @Bind(R.id.image)
    SimpleDraweeView mImage;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.time_length)
    TextView mTimeLength;
    @Bind(R.id.time_position)
    TextView mTimePosition;
    @Bind(R.id.progress)
    SmoothlySeekBar mProgress;

    @Bind(R.id.action_audio_play)
    ImageView mActionAudioPlay;

    @Bind(R.id.action_mode_image)
    ImageView mActionModeImage;

    @Bind(R.id.action_mode_text)
    TextView mActionModeText;

    @Bind(R.id.action_show_details_wrapper)
    LinearLayout mActionShowDetailsWrapper;

    @Bind(R.id.moli_menu)
    FrameLayout mMenu;

    @Bind(R.id.activity_main_root)
    FrameLayout mActivityMainRoot;

    /**
     * Read from the launch intent in init; -1 when the extra is missing.
     */
    private long mCourseId;
    private long mSectionId;

    /**
     * Track shown on screen; refreshState always replaces it with the service's current track.
     */
    private LessonAudio mAudio;

    /**
     * Last position and duration in milliseconds from onPositionUpdate; the ±10 second buttons
     * seek relative to these.
     */
    private long mPlayPosition = 0;
    private long mDuration = 0;
    /**
     * Target position of the last ±10 second jump, kept after clamping.
     */
    private long mSeek;

    private ComponentName mRemoteReceiver;
    private AudioManager mAudioManager;

    //下载组件
    @Bind(R.id.down_state)
    DownStateView mDownState;

    /**
     * Created on the first list click and reused; it is hidden rather than removed, so later
     * clicks only show it again.
     */
    PlayListFragmentDialog mFragmentDialog;

    private NewShareFragment shareFragment= new NewShareFragment();

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_detail_activity);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // Listener is set here when the service already exists and set again in init, which covers
        // a service bound only after this point.
        if(PlayTools.getPlayService() != null) {
            PlayTools.getPlayService().setOnPlayEventListener(this);
        }
        mProgress.setOnSeekBarChangeListener(this);

        if(PlayTools.getPlayService() == null) {
            // Bind request is posted to the main looper, so it runs before the delayed init posted
            // below.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PlayTools.bindService(getApplicationContext());
                }
            });
        }
        // init runs once; if the service is still null at that time, no audio is loaded and only
        // the media receiver and play-mode UI are set up.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        },500);
        // Registers this activity with Aria so the @Download-annotated methods below receive task
        // events through the listener proxy.
        Aria.download(this).register();
    }

    private void init(){
        if(PlayTools.getPlayService() != null) {
            PlayTools.getPlayService().setOnPlayEventListener(this);
            Intent intent = getIntent();
            mCourseId = intent.getLongExtra(COURSE_ID, -1);
            mSectionId = intent.getLongExtra(SECTION_ID, -1);
            // Both ids must be positive to fetch a section's audio; start(Context) supplies
            // neither, so that path only shows the current track.
            if (mCourseId > 0 && mSectionId > 0) {
                showLoadingAnim();
                //先播放课程音频
                StudyApi.getLessonAudio(mCourseId, mSectionId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RxBaseData<LessonAudio>>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingAnim();
                        ExceptionUtil.handleException(PlayActivity.this, e);
                    }

                    @Override
                    public void onNext(RxBaseData<LessonAudio> lessonAudioRxBaseData) {
                        // A non-empty result replaces the whole play queue and starts at index 0;
                        // an empty list leaves the queue and UI as they were.
                        if (lessonAudioRxBaseData != null && lessonAudioRxBaseData.list.size() > 0) {
                            PlayTools.clearAudioList();
                            PlayTools.addAudioList(lessonAudioRxBaseData.list);
                            PlayTools.getPlayService().play(0);
                            mAudio = PlayTools.getPlayService().getPlayingMusic();
                            refreshState();
                        }
                    }
                });
            } else {
                if(PlayTools.getPlayService().getPlayingMusic() !=null){
                    mAudio = PlayTools.getPlayService().getPlayingMusic();
                    refreshState();
                }
            }
        }

        // Runs on every init call, even when the service was null and no audio was loaded.
        registerReceiver();

        //初始化音频模式 顺序还是 列表还是单曲
        PlayModeEnum playMode = AppConfig.getPlayMode();
        // Any mode other than LOOP or SINGLE leaves the mode icon and text at their layout
        // defaults.
        switch (playMode){
            case LOOP:
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_normal);
                mActionModeText.setText("列表播放");
                break;
            case SINGLE:
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_selected);
                mActionModeText.setText("单曲循环");
                break;
        }

        //初始化播放还是停止,
        if(PlayTools.getPlayService() != null && PlayTools.getPlayService().isPlaying()) {
            mActionAudioPlay.setSelected(true);
        }
    }

    /**
     * Unlike the direct PlayTools calls elsewhere, this throws NullPointerException with a message
     * when no service is bound.
     */
    public PlayService getPlayService() {
        PlayService musicService = PlayTools.getPlayService();
        Objects.requireNonNull(musicService, "play service is null");
        return musicService;
    }

    /**
     * Routes hardware media buttons to RemoteControlReceiver; onDestroy unregisters the same
     * component.
     */
    private void registerReceiver() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mRemoteReceiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(mRemoteReceiver);
    }

    @OnClick({R.id.action_next_10, R.id.action_pre_audio, R.id.action_next_audio, R.id.action_back_10,
            R.id.action_audio_play, R.id.action_mode_wrapper,R.id.action_list_wrapper})
    public void click(View v) {
        switch (v.getId()) {
            //上一个
            case R.id.action_pre_audio:
                PlayTools.getPlayService().prePostion();
                mActionAudioPlay.setSelected(true);
                break;

            //下一个
            case R.id.action_next_audio:
                PlayTools.getPlayService().nextPostion();
                mActionAudioPlay.setSelected(true);
                break;

            //前进10秒
            case R.id.action_next_10:
                // Example: at 55,000 ms of a 60,000 ms track, 65,000 is clamped to 60,000.
                // mDuration is 0 until the first position update, so before that the jump clamps
                // to 0.
                mSeek = mPlayPosition + 1000 * 10;
                if (mSeek > mDuration) {
                    mSeek = mDuration;
                }
                PlayTools.getPlayService().seekTo((int) mSeek);
                break;

            //后退10秒
            case R.id.action_back_10:
                // Example: at 4,000 ms, 4,000 − 10,000 = −6,000 is clamped to 0.
                mSeek = mPlayPosition - 1000 * 10;
                if (mSeek < 0) {
                    mSeek = 0;
                }
                PlayTools.getPlayService().seekTo((int) mSeek);
                break;

            //播放或者暂停
            case R.id.action_audio_play:
                // getPlayService here throws if the service is null, before the direct PlayTools
                // calls below are reached.
                if (getPlayService().getPlayingMusic() != null) {
                    LogUtil.dWhenDebug(TAG, "play: name:" + PlayTools.getPlayService().getPlayingMusic().name);
                }
                LogUtil.dWhenDebug(TAG, "play: " + PlayTools.getPlayService().isPlaying());
                mActionAudioPlay.setSelected(true);
                // When the service is neither playing nor paused, mAudio is started fresh;
                // otherwise playPause toggles the current track.
                if (!PlayTools.getPlayService().isPlaying() && !PlayTools.getPlayService().isPausing()) {
                    PlayTools.getPlayService().play(mAudio);
                } else {
                    PlayTools.getPlayService().playPause();
                }
                break;

            //列表播放还是单曲播放
            case R.id.action_mode_wrapper:
                switchPlayMode();
                break;

            //展示列表
            case R.id.action_list_wrapper:
                // The fragment goes into content_list_wrapper on first use; after that it is only
                // shown, and hideList or the back key hide it again.
                if(mFragmentDialog ==null){
                    mFragmentDialog = new PlayListFragmentDialog();
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                if(fragmentManager !=null){
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    if(ft !=null){
                        if(!mFragmentDialog.isAdded()){
                            Bundle bundle = new Bundle();
                            mFragmentDialog.setArguments(bundle);
                            ft.add(R.id.content_list_wrapper,mFragmentDialog).commit();
                        }else {
                            ft.show(mFragmentDialog).commit();
                        }
                    }
                }
                break;
        }
    }

    /**
     * A progress below 100 enqueues and starts the download; a finished file instead asks whether
     * to download it again, and only the right-hand choice restarts it.
     */
    public void down(){
        if(DownUtils.getProgress(mAudio) < 100){
            DownUtils.addAndStart(this,mAudio);
            // Checked after addAndStart, so the toast depends on what isAddDownList reports once
            // the task has been added.
            if(!DownUtils.isAddDownList(mAudio)) {
                ToastUtils.show("已经添加到下载队列中", Toast.LENGTH_SHORT);
            }
        }else{
            ExplianDialog.getInstance(this,false,true).setTileAndDes("是否覆盖下载 ?","").setLeftAndRightName("否","是").setListener(new ExplianDialog.DoAction() {
                @Override
                public void doLeft() {

                }

                @Override
                public void doRight() {
                    DownUtils.addAndStartR(PlayActivity.this, mAudio);
                }
            });

        }
    }



    /**
     * 切换播放模式
     */
    private void switchPlayMode() {
        // Toggles between LOOP and SINGLE and saves the result; any other stored mode is written
        // back unchanged.
        PlayModeEnum mode = AppConfig.getPlayMode();
        switch (mode) {
            case LOOP:
                mode = PlayModeEnum.SINGLE;
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_selected);
                mActionModeText.setText("单曲循环");
                break;

            case SINGLE:
                mode = PlayModeEnum.LOOP;
                mActionModeImage.setImageResource(R.drawable.btn_player_circle_normal);
                mActionModeText.setText("列表播放");
                break;
        }
        AppConfig.setPlayMode(mode.value());
    }

    /**
     * Hides only when the list fragment exists and is visible; the fragment stays attached for
     * later show calls.
     */
    public void hideList(){
        if(mFragmentDialog !=null && !mFragmentDialog.isHidden()){
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(fragmentManager !=null){
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if(ft !=null){
                    ft.hide(mFragmentDialog).commit();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible play list; only when none is showing does it leave the
        // activity.
        if(mFragmentDialog !=null && !mFragmentDialog.isHidden()){
            FragmentManager fragmentManager = getSupportFragmentManager();
            if(fragmentManager !=null){
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if(ft !=null){
                    ft.hide(mFragmentDialog).commit();
                }
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPublish(double progress) {
        LogUtil.dWhenDebug(TAG, "onPublish: " + ((int) (progress * 100)));
    }

    @Override
    public void onPositionUpdate(long position, long duration) {
        LogUtil.dWhenDebug(TAG,"onPositionUpdate: position-"+position+"，duration="+duration);

        // Caches the duration for seeks from the seek bar.
        time_length = duration;
        // Adding 0.0 forces floating-point division. Example: position 30,000 of 120,000 gives
        // 0.25, so progress becomes 25. With duration 0 the division is by 0.0, and the int cast
        // turns NaN into 0 and infinity into Integer.MAX_VALUE.
        mProgress.setProgress((int) (100 * (position / (duration + 0.0))));
        mTimePosition.setText(DateUtil.msToFormatString((int)position));
        mTimeLength.setText(DateUtil.msToFormatString((int)duration));
        if(mFragmentDialog !=null){
            mFragmentDialog.notifyChangePosition();
        }
        mPlayPosition = position;
        mDuration = duration;
        // The play button shows as playing at every position except exactly the end of the track.
        if(position != duration) {
            mActionAudioPlay.setSelected(true);
        }else {
            mActionAudioPlay.setSelected(false);
        }
    }

    @Override
    public void onChange(LessonAudio music) {
        LogUtil.dWhenDebug(TAG, "onChange: music="+music.name);
        // refreshState immediately re-reads the service's current track, so mAudio ends up as the
        // service's value, not necessarily this argument.
        mAudio = music;
        refreshState();
        mActionAudioPlay.setSelected(true);

    }

    @Override
    public void onPlayerPause() {
        LogUtil.dWhenDebug(TAG, "onPlayerPause: ");
        mActionAudioPlay.setSelected(false);
    }

    @Override
    public void onPlayerResume() {
        mActionAudioPlay.setSelected(true);
    }

    @Override
    public void onTimer(long remain) {
        LogUtil.dWhenDebug(TAG, "onTimer: " +remain);
    }


    /**
     * Opens without course or section extras, so init only shows the track already playing.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,PlayActivity.class));
    }

    public static void startForResult(Activity ac){
        // Request code is 1.
        ac.startActivityForResult(new Intent(ac,PlayActivity.class),1);
    }

    /**
     * Track length in ms, set only by onPositionUpdate; it is 0 before the first update, so
     * earlier drags seek to 0.
     */
    private long time_length;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek; programmatic setProgress calls from onPositionUpdate fall
        // through.
        if (fromUser){
            LogUtil.dWhenDebug(TAG,"onProgressChanged: progress="+progress);
            // Progress is a percentage and time_length is a long, so the product is computed in
            // long arithmetic. Example: progress 25 of a 120,000 ms track seeks to 30,000 ms.
            getPlayService().seekTo((int)(progress * time_length/100));
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed init and bind runnables so they cannot run after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Unregisters only if init reached registerReceiver; otherwise nothing was registered.
        if(mRemoteReceiver != null){
            mAudioManager.unregisterMediaButtonEventReceiver(mRemoteReceiver);
        }
        super.onDestroy();
    }

    private void refreshState(){
        // Always takes the service's current track; with nothing playing, the UI is left
        // untouched.
        mAudio = PlayTools.getPlayService().getPlayingMusic();
        if (mAudio !=null){
            mTitle.setText(mAudio.name);
            mImage.setImageURI(Uri.parse(mAudio.getThumbnail_720x405()));

            // The full-screen viewer opens only for a non-empty thumbnail URL; with an empty one,
            // no click listener is set here.
            if(!TextUtils.isEmpty(mAudio.getThumbnail_720x405())){
                mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MPhotoPagerActivity.startActivity(PlayActivity.this, mAudio.getThumbnail_720x405());
                    }
                });
            }

            //先判断是否已经下载了 判断下载安钮的状态，

            long percent = DownUtils.getProgress(mAudio);

            if(mAudio.binding_audio != null) {
                // A zero time_length is filled from duration × 1000 and cached on the object, e.g.
                // 95 becomes 95,000, which is then shown as the total length.
                if(mAudio.binding_audio.time_length==0){
                    mAudio.binding_audio.time_length = mAudio.binding_audio.duration * 1000;
                }
                int time = Double.valueOf(mAudio.binding_audio.time_length).intValue();
                mTimeLength.setText(DateUtil.msToFormatString(time));
            }

            // 1–99 shows downloading, exactly 100 shows finished, and any other value, 0 included,
            // shows the initial state.
            if(percent > 0 && percent < 100){
                mDownState.setDowningState();
            }else if(percent ==100){
                mDownState.setFinishState();
            }else {
                mDownState.setInitState();
            }

            // Tracks with a positive binding_id show the menu and a details entry; type_id 10
            // opens the lesson detail page and any other type opens the content page with
            // binding_id and the track id.
            if(mAudio.binding_id > 0) {
                mMenu.setVisibility(View.VISIBLE);
                mActionShowDetailsWrapper.setVisibility(View.VISIBLE);
                mActionShowDetailsWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mAudio.type_id == 10){
                            LessonDetailActivity.startActivity(PlayActivity.this,mAudio.binding_id);
                        }else {
                            MicroblogContentActivity.start(PlayActivity.this, mAudio.binding_id, mAudio.id);
                        }
                    }
                });
            }else {
                mActionShowDetailsWrapper.setVisibility(View.GONE);
                mMenu.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shares the track the service is playing now, and does nothing when no service or no track
     * exists.
     */
    public void share(){
        if(PlayTools.getPlayService() != null){
            mAudio = PlayTools.getPlayService().getPlayingMusic();
            if(mAudio != null){
                share(mAudio);
            }
        }
    }

    private void share(final LessonAudio a) {
        shareFragment.isShareFriend=true;
        CommonShareParamsEx p = new CommonShareParamsEx();

        String url = null;
        if(a != null) {
            // Types 10 and 11 share a lesson page whose URL carries the user, section and course
            // ids plus the app version; other types get content_type 10 and no share URL.
            if(a.type_id == 11 || a.type_id == 10) {
                p.content_type = 2;
                url = AppConfig.getShareLesson() +
                        "user_id=" + Personalization.get().getAuthInfo().getId() +
                        "&section_id=" + a.id +
                        "&course_id=" + a.course_id +
                        "&v=android_" + MEApplication.getPackageInfo().versionName;
            } else {
                p.content_type=10;
            }
            p.user_name= Personalization.get().getAuthInfo().getName();
            p.setTitle(a.name);
            p.msg_id = a.binding_id;
            p.setThumb(null);
            if(a.share_img != null) {
                p.setThumb_url(a.share_img.file);
            }
            p.setShare_url(url);
            // Type 12 shows an image share card with a QR link built from binding_id instead of
            // the standard share panel.
            if(a.type_id == 12) {
                final String qr_url = AppConfig.getShareShowUrl() + "&msg_id=" + a.binding_id + "&v=android_" + MEApplication.getPackageInfo().versionName;
                //一个字的logo下载
                Observable.create(new Observable.OnSubscribe<Bitmap>() {
                    @Override
                    public void call(Subscriber<? super Bitmap> subscriber) {
                        try {
                            Bitmap b = null;
                            // Loaded on an io thread; with no share_img the bitmap is null, and
                            // onNext below then shows nothing.
                            if(a.share_img != null) {
                                b = PicassoEx.with(PlayActivity.this).load(a.share_img.file).get();
                            }
                            subscriber.onNext(b);
                        } catch(Exception e) {
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Bitmap>(){
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ExceptionUtil.handleException(PlayActivity.this, e);
                            }

                            @Override
                            public void onNext(final Bitmap b) {
                                if(b != null) {
                                    // The card receives the bitmap, its stored width and height,
                                    // the QR URL and binding_id as a string.
                                    OneWordShareFragment.newInstance(b, a.share_img.w, a.share_img.h, qr_url, a.binding_id + "").show(getSupportFragmentManager(), "sign_share");
                                }
                            }
                        });
            } else {
                // Opens or closes the share panel inside activity_main_root; only a completed
                // share awards score.
                shareFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, p, new ShareContentRouter.OnShareListener() {
                    @Override
                    public void onShareStart() {
                    }

                    @Override
                    public void onShareComplete() {
                        hideLoadingDialog();
                        shareAddScore();

                    }

                    @Override
                    public void onShareCancel() {
                        hideLoadingDialog();
                    }
                });
            } }
    }

    /**
     * Scheduled on the main-thread worker; the request's first argument joins the two user ids
     * with the share and receive score keys, comma-separated, and the returned value is shown in a
     * toast.
     */
    public void shareAddScore(){
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId() + "," + "SCORE_EXPL_SHARE" + "," + Personalization.get().getAuthInfo().getId() + "," + "SCORE_EXPL_GET_SHARE"
                        , Personalization.get().getUserAuthInfo().getId(), "SCORE_EXPL_SHARE").subscribe(new SubscriberBase<Integer>(){
                    @Override
                    public void doOnNext(Integer r) {
                        Toast.makeText(PlayActivity.this, String.format(getString(R.string.create_moli_value), r), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        ExceptionUtil.handleException(PlayActivity.this, e);
                    }
                });


            }
        });
    }

    //监听下载进度
    @Download.onTaskStart
    public void taskStart(DownloadTask task){
        LogUtil.dWhenDebug(TAG, "download taskStart");
        mDownState.setDowningState();
    }

    @Download.onTaskStop
    public void taskStop(DownloadTask task){
        LogUtil.dWhenDebug(TAG, "download taskStop");
        mDownState.setInitState();
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task){
        // Marks the entity's state as 1 before the button shows finished.
        task.getDownloadEntity().setState(1);
        mDownState.setFinishState();
    }

    @Download.onTaskFail
    public void taskFail(DownloadTask task){
        LogUtil.dWhenDebug(TAG, "download fail");
        mDownState.setInitState();
    }

    /**
     * Passes both ids as extras, so init fetches that section's audio list and plays it from the
     * start.
     */
    public static void start(Context context, long courseId, long sectionId){
        Intent intent = new Intent(context,PlayActivity.class);
        intent.putExtra(COURSE_ID,courseId);
        intent.putExtra(SECTION_ID,sectionId);
        context.startActivity(intent);
    }
}
