/*
 * A debug screen that plays one video and lets a tester jump to and replay short time segments of
 * it. When a positive section id arrives in the intent extras, a SectionDownloader is started and
 * its bus events supply the section detail, the cover and the video load. Otherwise a text file of
 * "start-end" lines is downloaded and turned into segment buttons, and a handler message then
 * starts the video file download, or reuses the file if it is already on disk, and plays it. A
 * segment button seeks to its start and sets stopPoint, and onPositionUpdate pauses the player
 * once playback reaches that point. onPause releases the player and keeps its position. onResume
 * builds a new loader and reloads it, and the first onStart seeks back to the kept position.
 */
package com.gallabex.me.ui.debug;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.devspark.appmsg.AppMsg;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.media.SectionVideoLoader;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.FileUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.widget.SmoothlySeekBar;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * The onEventMainThread methods are the handlers for the event buses this activity registers with
 * in onCreate, startDownloadFiles and onResume.
 */
public class DebugSeekTestActivity extends ActionBarBaseActivity
{
    public final static String TAG = "NoCardLearningActivity";

    /**
     * Read in resolveInputArgs. When the extras or this key are missing, the id becomes -1, which
     * selects the text-file and local-video mode.
     */
    public final static String KEY_SECTION_ID = "section_id";
    public final static String KEY_COURSE_ID = "course_id";
    /**
     * Written in onSaveInstanceState. Only SAVED_POSITION is read back, in onRestoreInstanceState.
     */
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    public static final String SAVED_POSITION = "savedPosition";

    /**
     * Chooses the mode in onCreate: a value greater than 0 uses the section downloader, and
     * anything else uses the debug text and video files. loadMedia plays the local file only when
     * this value is negative.
     */
    private long mInputSectionId;


    @Bind(R.id.noCardPanelViewstub)
    ScrollView noCardPanelViewstub;
    @Bind(R.id.mCourseARoot)
    FrameLayout mCourseARoot;
    @Bind(R.id.loadingMask)
    RelativeLayout loadingMask;

    @Bind(R.id.video_mask)
    ImageView mVideoMask;

    @Bind(R.id.section_name)
    TextView mSectionName;

    @Bind(R.id.no_card_description)
    TextView no_card_description;

    @Bind(R.id.section_share_btn)
    RelativeLayout mSectionShareBtn;

    @Bind(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;

    @Bind(R.id.course_gradient_mask_container)
    RelativeLayout mCourseGradientMaskContainer;
    @Bind(R.id.video_controller)
    VideoControllerView mVideoControllerView;

    @Bind(R.id.video_subtitle_cn)
    TextView mVideoSubtitleCn;

    @Bind(R.id.video_subtitle_en)
    TextView mVideoSubtitleEn;
    @Bind(R.id.float_return)
    View mFloatReturn;

    @Bind(R.id.video_surface_wrapper)
    FrameLayout mVideoSurfaceWrapper;
    @Bind(R.id.video_surface)
    SurfaceView mVideoSurface;
    @Bind(R.id.tv_speed)
    TextView mTvSpeed;
    /**
     * Replaced by initMediaController in onCreate, on the refresh-video button and in onResume.
     * loadMedia compares it with mListenedLoader and mLoadedLoader, so each new instance gets one
     * listener and one load.
     */
    SectionVideoLoader mVideoLoader;
    @Bind(R.id.starSupportBtnText)
    TextView starSupportBtnText;

    @Bind(R.id.time_change_text)
    TextView timeChangeText;

    @Bind(R.id.button_wrapper)
    LinearLayout buttonWrapper;

    @Bind(R.id.btnRefreshTime)
    Button btnRefreshTime;

    @Bind(R.id.btnRefreshVideo)
    Button btnRefreshVideo;

    @Bind(R.id.option_wrapper)
    LinearLayout optionWrapper;

    /**
     * Set from the PreparedEvent. Once it is non-null, loadMedia loads the section in preference
     * to any local video_path.
     */
    private SectionDetail mSectionDetail;
    private SectionDownloader mSectionDownloader;

    /**
     * The height in pixels of the video area, set in onConfigurationChanged. In landscape it is
     * the full display height. In portrait it is width*9/16, for example 1080 * 9 / 16 = 607 with
     * integer division.
     */
    public int movieShowHeight;
    private int currentMFSMSGId = 0;

    /**
     * In landscape, unchecking the fullscreen switch fires its checked-change listener, which
     * requests portrait. So Back first leaves fullscreen and only closes the screen from portrait.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * mSavedPosition is the position captured in onPause just before the player was released. The
     * try block keeps a failing put from breaking state saving.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putLong(SAVED_POSITION,mSavedPosition);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES,mIsPlayingBeforeRelease);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in every onPause, because onPause releases the player. The next onResume then builds a
     * new loader and calls loadMedia before clearing the flag.
     */
    private boolean mNeedResumeFromPause;
    /**
     * The playback position in milliseconds at the last onPause, or the value restored from the
     * saved state.
     */
    private long mSavedPosition;
    /**
     * Saved under IS_PLAYING_BEFORE_CFG_CHANGES. The methods here never assign it, so it stays
     * false.
     */
    boolean mIsPlayingBeforeRelease;


    /**
     * The restored position is also copied into v_stop_pos. After the media reloads, the onStart
     * callback seeks there once, so a recreated activity resumes where it stopped.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            mSavedPosition=savedInstanceState.getLong(SAVED_POSITION);
            v_stop_pos=mSavedPosition;
            LogUtil.eWhenDebug(TAG,"restore mSavedPosition:"+mSavedPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for new private-message events so the NewPrimsgEvent handler can show a
        // notice. onDestroy unregisters it.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);
        // resolveInputArgs must run first: chechCourseArg and the mode branch below both read
        // mInputSectionId.
        resolveInputArgs();
        chechCourseArg();
        setContentView(R.layout.debug_media_seek);
        // Fills every @Bind field. No view field may be used before this call.
        ButterKnife.bind(this);
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        initFloatReturn();
        initMediaController();
        initListener();
        bindVideoClickEventForLearning();
        if(mInputSectionId>0){
            // Downloader mode: cover data and media loading then follow from the downloader's
            // Prepared and Complete events.
            startDownloadFiles();
        }else{
            // Passing true makes the completion or error callback send handler message 1, which
            // starts the video step after the time file is handled.
            startDownloadTextFile(DebugOptionActivity.seekTimePath,"time.txt",true);
            btnRefreshTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Old segment buttons are removed first, because resolveText appends one
                    // button per valid line and would otherwise add duplicates.
                    buttonWrapper.removeAllViews();
                    startDownloadTextFile(DebugOptionActivity.seekTimePath, "time.txt", false);
                }
            });
            btnRefreshVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current player is stopped and released before a new loader is built on
                    // the same surface holder.
                    if(mVideoLoader!=null){
                    mVideoLoader.getVideoPlayer().stop();
                    mVideoLoader.getVideoPlayer().release();}
                    // The new loader differs from both mListenedLoader and mLoadedLoader, so the
                    // next loadMedia attaches a fresh listener and loads it.
                    initMediaController();
                    initListener();
                    bindVideoClickEventForLearning();
                    // If video.mp4 already exists under the test path, startDownloadVideoFile
                    // reuses it instead of downloading, so this reloads the existing file.
                    startDownloadVideoFile(DebugOptionActivity.seekMediaVideo,"video.mp4");
                }
            });
        }
    }

    /**
     * Adds the share score through shareAddScore.
     */
    public void onCompleteWX(){
        shareAddScore();
    }
    void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    protected void showMaskImg() {
        mVideoMask.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the title and intro from mSectionDetail and loads the "800x450" thumbnail into the
     * video mask. If the image fails to load, a random placeholder drawable is shown instead.
     */
    private void bindDataForVideoCover() {
        mSectionName.setText(mSectionDetail.name);
        no_card_description.setText(mSectionDetail.intro);
        String thumbnail_url = GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450");
        PicassoEx.with(this).load(thumbnail_url)
                .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                .into(mVideoMask);
    }
    /**
     * Shows the loading mask, then registers on the downloader's bus before starting it so that
     * its Prepared, Progress and Complete events reach this activity. The isRegistered check
     * avoids a second registration.
     */
    private void startDownloadFiles(){
        loadingMask.setVisibility(View.VISIBLE);
        if(mInputSectionId<=0 && AppConfig.DEBUG){mInputSectionId=DebugOptionActivity.sectionVirtualSeekTestID;}else{
            mSectionDownloader = SectionDownloader.get(mInputSectionId);
            if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
                mSectionDownloader.getEventBus().register(this);
            }
            // SectionDownloader.get may return null, and then no download starts and the mask
            // stays visible.
            if(mSectionDownloader!=null){mSectionDownloader.start();}
        }

    }
    /**
     * Called from the PreparedEvent handler. A non-negative id binds the section cover, and a
     * negative id blanks the title and description.
     */
    public void onDataInitSuccess() {
        if(mInputSectionId>=0){
            bindDataForVideoCover();
        }else{
            loadEmptyCover();
        }
    }
    /**
     * Clears the cover texts when there is no section to describe.
     */
    private void loadEmptyCover(){
        mSectionName.setText("");
        no_card_description.setText("");
    }
    /**
     * The floating return arrow goes through onBackPressed, so in landscape it also leaves
     * fullscreen first.
     */
    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugSeekTestActivity.this.onBackPressed();
            }
        });

    }

    /**
     * Auto-hide is switched off, so the controller changes visibility only through the taps
     * handled by onClickListenerShow. The event listener keeps the gradient mask and floating
     * title bar shown exactly while the controller is shown.
     */
    void bindVideoClickEventForLearning() {
        mVideoControllerView.setAutoHide(false);
        mVideoControllerView.setEventListener(new VideoControllerView.EventListener() {
            @Override
            public void onShow() {
                mCourseGradientMaskContainer.setVisibility(View.VISIBLE);
                mFloatTitleBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                mCourseGradientMaskContainer.setVisibility(View.GONE);
                mFloatTitleBar.setVisibility(View.GONE);
            }
        });
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);

        // The controller root, the surface wrapper and the surface all share one tap handler. A
        // tap anywhere on the video toggles the controller or retries loading.
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(onClickListenerShow);
        mVideoSurfaceWrapper.setOnClickListener(onClickListenerShow);
        mVideoSurface.setOnClickListener(onClickListenerShow);
        // User drags on the progress bar seek the player. The bar's range is in milliseconds, as
        // set in onPositionUpdate.
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
        mVideoControllerView.disableSubtitleSwitch();


        // The checked-change listener is attached only after the switch's first global layout.
        // Each branch requests the other orientation only when the current requested orientation
        // differs, so a repeated state changes nothing.
        ViewUtil.onGlobalLayoutOnce(mVideoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoControllerView.mVideoControllerFullscreenSwitch
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked && getRequestedOrientation() ==
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    setRequestedOrientation(ActivityInfo
                                            .SCREEN_ORIENTATION_LANDSCAPE);
                                } else if (!isChecked && getRequestedOrientation() ==
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                    setRequestedOrientation(ActivityInfo
                                            .SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Sizes the video area for the new orientation. Landscape hides the status bar and gives the
     * wrapper the whole display. Portrait restores the bar and gives the video a 16:9 strip across
     * the screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int deviceWidth = getResources().getDisplayMetrics().widthPixels;
            int deviceHeith = getResources().getDisplayMetrics().heightPixels;
            movieShowHeight = deviceHeith;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    deviceWidth,deviceHeith);
            mVideoSurfaceWrapper.setLayoutParams(lp);
            // If a loading mask is attached to the wrapper, it is stretched to cover the
            // full-screen area as well.
            if(getLoadingMaskOn(mVideoSurfaceWrapper)!=null){
                getLoadingMaskOn(mVideoSurfaceWrapper).getLayoutParams().width=deviceWidth;
                getLoadingMaskOn(mVideoSurfaceWrapper).getLayoutParams().height=movieShowHeight;
            }

            //resize surface view to 16:9

            int surfaceWidth = 0;
            // Fits a 16:9 surface inside the display. For 1280x800, 800*16/9 = 1422 > 1280, so the
            // height becomes 1280*9/16 = 720 with a top margin of (800-720)/2 = 40. For 2340x1080,
            // 1080*16/9 = 1920 <= 2340, so the surface is 1920x1080.
            if (deviceHeith * 16 / 9 > deviceWidth) {
                surfaceWidth = deviceWidth * 9 / 16;
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                        deviceWidth, surfaceWidth);
                lp2.topMargin = (int) ((deviceHeith - surfaceWidth) * 0.5);
                mVideoSurface.setLayoutParams(lp2);
            } else {
                surfaceWidth = deviceHeith * 16 / 9;
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                        surfaceWidth, deviceHeith);
                mVideoSurface.setLayoutParams(lp2);
            }
            mVideoSurface.requestLayout();
            // The cover image tracks the same height, so it still covers the surface before
            // playback starts or after it completes.
            mVideoMask.getLayoutParams().height=movieShowHeight;
            mVideoMask.requestLayout();
            mVideoSurfaceWrapper.requestLayout();
            ((View)mVideoSurfaceWrapper.getParent()).requestLayout();
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVideoControllerView.disableSubtitleSwitch();
            // For example, a 1080-pixel-wide portrait display gives 1080 * 9 / 16 = 607 pixels of
            // height for the wrapper, surface and mask.
            movieShowHeight = getResources().getDisplayMetrics().widthPixels*9/16;
            mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
            mVideoSurfaceWrapper.requestLayout();
            mVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mVideoSurface.getLayoutParams().height =movieShowHeight;
            mVideoSurface.requestLayout();
            mVideoMask.getLayoutParams().height = movieShowHeight;
            mVideoMask.requestLayout();
        }
    }

    /**
     * Shows a toast only when no section id was passed, which is the local test-file mode.
     */
    private void chechCourseArg() {
        if (mInputSectionId < 0) {
            ToastUtils.show("加载指定数据", Toast.LENGTH_SHORT);
        }
    }

    /**
     * getLong with a -1 default means a missing key and missing extras both give -1.
     */
    private void resolveInputArgs() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mInputSectionId = bundle.getLong(KEY_SECTION_ID, -1);
        } else {
            mInputSectionId = -1;
        }
    }

    /**
     * Each call makes a new SectionVideoLoader on the surface's holder. It does not release the
     * previous player. The refresh button and onPause do that before this is called again.
     */
    private void initMediaController() {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "initMediaController");
        }
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }
    /**
     * Set once video.mp4 exists under the test path. It is used only when mSectionDetail is null
     * and mInputSectionId is negative.
     */
    private String video_path;
    /**
     * The loader that already carries the event listener, so a second loadMedia on the same loader
     * does not add another listener.
     */
    private SectionVideoLoader mListenedLoader;
    /**
     * The loader whose load has started. onError clears it, so the next loadMedia, for example
     * from a tap on the video, starts the load again.
     */
    private SectionVideoLoader mLoadedLoader;
    /**
     * Called from the downloader's CompleteEvent, after the video file is ready, from onResume and
     * from a tap while nothing is prepared. The two identity checks make repeated calls cheap and
     * harmless.
     */
    private void loadMedia() {
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "loadMedia");
        }
        if (mVideoLoader != null ) {
            if (mVideoLoader != mListenedLoader) {
            mListenedLoader = mVideoLoader;
            mVideoLoader.getVideoPlayer().addListener(new MediaPlayerCompat.EventListener() {
                @Override
                public void onError(Exception e) {
                    mLoadedLoader = null;
                }

                @Override
                public void onVideoSizeChanged(int videoWidth, int videoHeight) {

                }

                @Override
                public void onBuffering(int percent) {

                }

                @Override
                public void onSeekComplete(long positionMs) {

                }

                @Override
                public void onVolumeChanged(float leftVolume, float rightVolume) {

                }

                @Override
                public void onPositionUpdate(long position, long duration) {
                    // Shows the raw millisecond position, so a tester can read exact seek targets
                    // for the time file.
                    timeChangeText.setText(String.valueOf(position));
                    // pause once the segment's stop point is reached
                    if(position >= stopPoint&&stopPoint>0&&mVideoLoader!=null){
                        mVideoLoader.getVideoPlayer().pause();
                        // Resetting to 0 makes the stop fire once. Pressing play again then
                        // continues past the segment end.
                        stopPoint=0L;
                    }
                    // Seek bar values are milliseconds cast to int, the same unit that
                    // OnSeekBarChangeListener passes to seekTo.
                    mVideoControllerView.mVideoControllerProgress.setMax((int) duration);
                    mVideoControllerView.mVideoControllerProgress.setProgress((int) position);
                    mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
                    mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
                }

                @Override
                public void onPrepared() {
                    // Playback starts as soon as the media is prepared, with no user action.
                    hideLoadingDialog();
                    hideMaskImg();
                    mVideoLoader.getVideoPlayer().start();
                }

                @Override
                public void onStart() {
                    hideMaskImg();
                    mVideoControllerView.start();
                    // Consumes a saved resume position once. For example, if onPause recorded
                    // 42000, the reload's first onStart seeks to 42000 ms and zeroes v_stop_pos,
                    // so later starts do not jump back.
                    if(v_stop_pos>0){
                        mVideoLoader.getVideoPlayer().seekTo(v_stop_pos);
                        mVideoControllerView.mVideoControllerProgress.setProgress((int)v_stop_pos);
                        v_stop_pos=0;
                    }
                }

                @Override
                public void onPause() {
                    mVideoControllerView.stop();

                }

                @Override
                public void onRelease() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onReset() {

                }

                // At the end, the controller is shown, the cover returns and the player rewinds to
                // 0. Playback restarts only when the repeat switch is checked.
                @Override
                public void onPlayComplete() {
                    mVideoControllerView.show();
                    mVideoControllerView.stop();
                    showMaskImg();
                    mVideoLoader.getVideoPlayer().seekTo(0);
                    mVideoControllerView.mVideoControllerProgress.setProgress(0);
                    if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
                        mVideoLoader.getVideoPlayer().start();
                    }
                }
            });
            }
            // Stops a second load of the same loader. The listener attachment above has its own
            // guard.
            if (mVideoLoader == mLoadedLoader) {
                return;
            }
            // Section data takes priority. The local file is tried only in the no-section mode,
            // and only once its path is known.
            if (mSectionDetail != null) {
                mLoadedLoader = mVideoLoader;
                mVideoLoader.loadSection(mSectionDetail);
            } else if(mInputSectionId<0 ){
                if(video_path!=null){
                    mLoadedLoader = mVideoLoader;
                    mVideoLoader.loadLocalVideo(video_path);
                }
            }
        }
    }

    /**
     * True only when a player exists and reports prepared. Taps use it to choose between toggling
     * the controller and retrying the load.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null && mVideoLoader.getVideoPlayer() != null && mVideoLoader.getVideoPlayer().isPrepared();
    }

    @Override
    protected void onResume() {
        // Unregistering first means register is never called while this activity is already on the
        // bus.
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
            mSectionDownloader.getEventBus().register(this);
        }
        if (mNeedResumeFromPause) {
            initMediaController();
            loadMedia();
            mNeedResumeFromPause = false;
        }
        // Holds a wake lock while the screen is in front. onPause releases it.
        DisplayAdapter.aquireWakeLock(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Downloader events stop reaching this activity while it is paused. onResume registers
        // again.
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        super.onPause();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "onPause");
        }
        if (mVideoLoader != null && mVideoLoader.getVideoPlayer() != null) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, "before  call release");
            }
            // The position must be read before release, because it seeds both the post-resume seek
            // and the saved instance state.
            v_stop_pos=mVideoLoader.getVideoPlayer().getCurrentPosition();
            mSavedPosition=v_stop_pos;
            mVideoLoader.getVideoPlayer().release();
        }
        mNeedResumeFromPause = true;
        DisplayAdapter.releaseWakeLock(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // MediaPlayerPool.releaseAll runs on a computation-scheduler worker, so it is not done on
        // the main thread during teardown.
        Schedulers.computation().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        super.onDestroy();
        this.mVideoLoader.getVideoPlayer().release();
        if (AppConfig.DEBUG) {
            LogUtil.dWhenDebug(TAG, "onDestroy");
        }
        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
    }

    /**
     * The prepared event carries the SectionDetail in arg. Storing it lets loadMedia pick the
     * section path.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
    }

    /**
     * The section files are on disk, so the media can be loaded.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        loadMedia();
    }

    /**
     * arg[0] is the total and arg[1] the amount done. For 2500 of 10000, 2500*1.0f/10000*100 gives
     * 25 percent. Events with a zero total are skipped.
     */
    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        LogUtil.dWhenDebug(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            setLoadingProgress((int) (event.arg[1] * 1.0f / event.arg[0] * 100.0f));
        }
    }

    /**
     * Runs on the main-thread scheduler. The score call uses the current user id twice, once in
     * the "<id>,SCORE_SECTION_SHARE" key, and toasts the returned Integer through the
     * create_moli_value format. Errors go to ExceptionUtil.
     */
    private void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId() + "," + "SCORE_SECTION_SHARE",
                        Personalization.get().getUserAuthInfo().getId(),
                        "SCORE_SECTION_SHARE").subscribe(new SubscriberBase<Integer>() {
                    @Override
                    public void doOnNext(Integer item) {
                        if (DebugSeekTestActivity.this == null) {
                            return;
                        }
                        Toast.makeText(DebugSeekTestActivity.this, String.format(getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        ExceptionUtil.handleException(DebugSeekTestActivity.this, e);
                    }
                });
            }
        });
    }

    /**
     * getRunningTasks(1) returns at most one task, so the in-app notice appears whenever that list
     * is non-empty.
     */
    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() > 0) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg), AppMsg.STYLE_INFO).show();
        }

    }

    /**
     * Any fetch error hides the loading dialog before it is reported, so the screen is not left
     * behind a spinner.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        hideLoadingDialog();
        ExceptionUtil.handleException(DebugSeekTestActivity.this, event.e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports errors through ExceptionUtil. Success and completion take no action.
     */
    private class OnRemoveSectionFromFav extends SubscriberBase<Boolean> {
        @Override
        public void doOnError(Throwable e) {
            DebugSeekTestActivity activity = DebugSeekTestActivity.this;
            if (activity == null) {
                return;
            }
            ExceptionUtil.handleException(activity, e);
        }

        @Override
        public void doOnNext(Boolean ret) {
            if (DebugSeekTestActivity.this == null) {
                return;
            }
        }

        @Override
        public void doOnCompleted() {
        }
    }

    /**
     * Seeks only on user drags. The setProgress calls from onPositionUpdate arrive with fromUser
     * false, so position updates never cause a seek loop.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            mVideoLoader.getVideoPlayer().seekTo(progress);
            mVideoControllerView.mVideoControllerProgress.setProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

        }
    }

    /**
     * The play button toggles between pause and start from the player's current playing state.
     */
    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoLoader.getVideoPlayer().isPlaying()) {
                mVideoLoader.getVideoPlayer().pause();
            } else {
                mVideoLoader.getVideoPlayer().start();
            }
        }
    };

    /**
     * A tap toggles the controller once media is prepared. Before that, it calls loadMedia, which
     * also acts as a manual retry after an error.
     */
    View.OnClickListener onClickListenerShow = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isMediaLoaded()) {
                if (mVideoControllerView.isShown()) {
                    mVideoControllerView.hide();
                } else {
                    mVideoControllerView.show();
                }
            } else {
                loadMedia();
            }
        }
    };

    /**
     * Created with the activity, so it is bound to the main thread's looper. Message 1 therefore
     * starts the video step on the UI thread, whatever thread the text-download callback used.
     */
    MyHandler handler = new MyHandler();

    /**
     * If the target file already exists, the download is skipped and the file is loaded at once.
     * Otherwise the file is downloaded and loaded on completion. The callbacks switch to the UI
     * thread with runOnUiThread for mask changes. On error, video_path stays unset, so loadMedia
     * has nothing local to play.
     */
    private void startDownloadVideoFile(final String video_url,final String video_name){
        FileUtil fileUtil=new FileUtil();
        File dirFile = new File(AppConfig.TEST_FILE_PATH+"/"+video_name);
        if(!dirFile.exists()){
            fileUtil.download(video_url, AppConfig.TEST_FILE_PATH+"/"+video_name);
            fileUtil.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
                @Override
                public void OnStart() {
                    DebugSeekTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.GONE) {
                                loadingMask.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    ToastUtils.show(getString(R.string.start_save), Toast.LENGTH_SHORT);
                }
                @Override
                public void OnComplete() {
                    video_path=AppConfig.TEST_FILE_PATH+"/"+video_name;
                    DebugSeekTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.VISIBLE) {
                                loadingMask.setVisibility(View.GONE);
                            }
                        }
                    });
                    loadMedia();
                }
                @Override
                public void OnError(MEException.MEUserFriendlyException e) {
                    DebugSeekTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.VISIBLE) {
                                loadingMask.setVisibility(View.GONE);
                            }
                        }
                    });

                }

                @Override
                public void OnProgress(int downloaded, int total) {

                }
            });
        }else{
            if(loadingMask.getVisibility()==View.VISIBLE){loadingMask.setVisibility(View.GONE);}
            video_path=AppConfig.TEST_FILE_PATH+"/"+video_name;
            loadMedia();
        }
    }
    /**
     * The resume position in milliseconds, consumed and zeroed by the onStart callback. 0 means no
     * pending seek.
     */
    private long v_stop_pos=0;
    /**
     * The end of the active segment in milliseconds. 0 means none, and onPositionUpdate ignores
     * it.
     */
    private long stopPoint=0;
    /**
     * Always downloads a new copy of the text file, creating the test directory first, unlike the
     * video step, which reuses an existing file. On completion the file is parsed into buttons. On
     * either completion or error, downloadVideo sends message 1 to continue with the video.
     */
    private void startDownloadTextFile(final String video_url,final String video_name,final boolean downloadVideo){
        FileUtil fileUtil=new FileUtil();
        File dirFile = new File(AppConfig.TEST_FILE_PATH);
        dirFile.mkdirs();
            fileUtil.download(video_url, AppConfig.TEST_FILE_PATH + "/" + video_name);
            fileUtil.setOnFileDownloadEventListener(new FileUtil.OnFileDownloadEvent() {
                @Override
                public void OnStart() {
                    DebugSeekTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.GONE) {
                                loadingMask.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    ToastUtils.show(getString(R.string.start_save), Toast.LENGTH_SHORT);
                }

                @Override
                public void OnProgress(int downloaded, int total) {

                }

                @Override
                public void OnComplete() {
                    // Parsing happens on the callback's thread. resolveText adds each button
                    // through runOnUiThread.
                    resolveText(AppConfig.TEST_FILE_PATH + "/" + video_name);
                    DebugSeekTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.VISIBLE){
                                loadingMask.setVisibility(View.GONE);
                            }
                        }
                    });

                    if(downloadVideo){handler.sendEmptyMessage(1);}
                }

                @Override
                public void OnError(final MEException.MEUserFriendlyException e) {
                    DebugSeekTestActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingMask.getVisibility() == View.VISIBLE){
                                loadingMask.setVisibility(View.GONE);
                            }
                            ExceptionUtil.handleException(DebugSeekTestActivity.this, e);
                        }
                    });
                    if(downloadVideo){handler.sendEmptyMessage(1);}
                }
            });
    }

    /**
     * Message 1 is the only one handled. It starts the video download or reuse after the time file
     * step.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startDownloadVideoFile(DebugOptionActivity.seekMediaVideo,"video.mp4");
            }
        }
    }

    // each "start-end" line (seconds) becomes a button that plays that segment
    private void resolveText(String sFileName){
        try  {

            File file = new File(sFileName);
            // The reader is closed in finally even if reading stops early. A missing or unreadable
            // file raises IOException, and the catch below shows a toast, so no buttons appear.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // Only lines with exactly one '-' become buttons. For example, "1.5-3" plays from
                // 1500 ms and pauses at 3000 ms. A negative value or an extra dash gives more than
                // two pieces, so that line is skipped. A non-numeric piece makes Float.valueOf
                // throw NumberFormatException, and that line is skipped too.
                if (tempString.split("-").length == 2) {
                    // Final copies of the text and the parsed times are captured by the runnable
                    // that adds the button.
                    final String line = tempString;
                    final float start;
                    final float end;
                    try {
                        start=Float.valueOf(tempString.split("-")[0]);
                        end=Float.valueOf(tempString.split("-")[1]);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buttonWrapper.addView(getNewButton(line,start,end));
                        }
                    });
                }
            }
            } finally {
                reader.close();
            }

        } catch (IOException e) {
            ToastUtils.show("写入文件失败了", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The button shows the raw line. A click converts seconds to milliseconds: "12.25-15" seeks to
     * 12250, sets stopPoint to 15000 and starts playing. If end is not after start, the first
     * position update after the seek pauses at once.
     */
    private Button getNewButton(String btnText,final float start,final float end){

        Button btn=new Button(this);
        btn.setBackgroundResource(R.drawable.common_yellow_btn);
        btn.setPadding(5,5,5,5);
        btn.setTextColor(getResources().getColor(R.color.text_color_white));
        btn.setText(btnText);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        params.gravity = Gravity.CENTER;
        btn.setLayoutParams(params);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens if no loader exists. The seek target and stopPoint are set
                // before start, so the stop check applies from the first update.
                if(mVideoLoader!=null){
                    mVideoLoader.getVideoPlayer().seekTo((long) (start * 1000));
                    stopPoint=(long)(end*1000);
                    mVideoLoader.getVideoPlayer().start();
                }
            }
        });
        return btn;
    }

    private void initListener(){
    }

}
