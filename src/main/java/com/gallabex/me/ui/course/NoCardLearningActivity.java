/*
 * Plays the video of one course section, whose id comes from the launching intent, and lets the
 * user mark that section as a favourite. onCreate binds the views, creates a SectionVideoLoader on
 * the surface and starts the section's SectionDownloader, whose events arrive through
 * onEventMainThread. PreparedEvent supplies the SectionDetail that fills the cover, and
 * CompleteEvent calls loadMedia, which starts playback once the player is prepared. onPause saves
 * the position and releases the player, and onResume builds a new loader and loads again, so
 * playback resumes where it stopped. The fullscreen switch and the back key swap between portrait
 * and landscape, and onConfigurationChanged resizes the surface to fit.
 */
package com.gallabex.me.ui.course;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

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
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * The activity is registered on two event buses: the private-message bus for its whole life, and
 * the section downloader's bus only between onResume and onPause.
 */
public class NoCardLearningActivity extends ActionBarBaseActivity {

    public static final String TAG = "NoCardLearningActivity";
    public static final String SAVED_POSITION = "savedPosition";

    public static final String KEY_SECTION_ID = "section_id";
    public static final String IS_PLAYING_BEFORE_CFG_CHANGES = "is_playing_before_cfg_changes";
    public static final String KEY_COURSE_ID = "course_id";
    @Bind(R.id.video_surface)
    SurfaceView mVideoSurface;
    @Bind(R.id.video_control_view)
    VideoControllerView mVideoControllerView;
    @Bind(R.id.course_a_root)
    FrameLayout mCourseARoot;

    @Bind(R.id.video_subtitle_en)
    TextView mVideoSubtitleEn;
    @Bind(R.id.video_subtitle_cn)
    TextView mVideoSubtitleCn;
    @Bind(R.id.section_name)
    TextView mSectionName;
    @Bind(R.id.nocard_des)
    TextView no_card_description;
    @Bind(R.id.fav_section_btn)
    ImageView mFavSection;
    @Bind(R.id.fav_section_container)
    LinearLayout mFavSectionWrapper;
    @Bind(R.id.float_return)
    View mFloatReturn;
    @Bind(R.id.float_title_bar)
    LinearLayout mFloatTitleBar;
    @Bind(R.id.video_gradient_mask)
    RelativeLayout mCourseGradientMaskContainer;
    @Bind(R.id.video_mask)
    ImageView mVideoMask;
    @Bind(R.id.surface_wrapper)
    FrameLayout mVideoSurfaceWrapper;
    @Bind(R.id.tv_play_speed)
    TextView mTvSpeed;
    @Bind(R.id.share_section_btn)
    RelativeLayout mSectionShareBtn;
    /**
     * Height in pixels given to the video area by the last orientation change: the full screen
     * height in landscape, and screen width × 9 / 16 in portrait.
     */
    public int movieShowHeight;

    private long mInputSectionId;
    private SectionDetail mSectionDetail;
    SectionVideoLoader mVideoLoader;
    private SectionDownloader mSectionDownloader;

    boolean mIsPlayingBeforeRelease;
    private boolean mNeedResumeFromPause;
    /**
     * Playback position in ms read back from a saved state bundle; it is copied into v_stop_pos,
     * which is what playback actually uses.
     */
    private long mSavedPosition;
    /**
     * Set by CompleteEvent and never cleared, so a later resume or tap can load the media without
     * downloading again.
     */
    private boolean mDownloadComplete;
    /**
     * True from the moment loadMedia hands the section to the loader until it is prepared, fails
     * or the activity pauses; it keeps a tap on the video from starting a second load.
     */
    private boolean mMediaLoading;

    private void initListener() {
        mSectionShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key only leaves fullscreen: unchecking the switch makes its
        // listener request portrait, and the activity stays open.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Stores v_stop_pos, the position that onPause read from the player, rather than
            // mSavedPosition.
            outState.putLong(SAVED_POSITION, v_stop_pos);
            outState.putBoolean(IS_PLAYING_BEFORE_CFG_CHANGES, mIsPlayingBeforeRelease);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mSavedPosition = savedInstanceState.getLong(SAVED_POSITION);
            // Copied into v_stop_pos so that the next onStart callback of the player seeks to the
            // saved point.
            v_stop_pos = mSavedPosition;

            LogUtil.eWhenDebug(TAG, "restore mSavedPosition:" + mSavedPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so private-message events reach this activity from the
        // start; onDestroy unregisters it.
        PushMsgReceiver.getNewPrimsgEventBus().register(this);
        super.onCreate(savedInstanceState);
        // The id must be read before chechCourseArg checks it; a missing extra gives -1, which
        // makes that check finish the activity.
        resolveInputArgs();
        chechCourseArg();
        setContentView(R.layout.nocard_section_detail);
        // Every @Bind field is null until this call, so all the init methods that follow must run
        // after it.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        initFloatReturn();
        initMediaController();
        initListener();

        bindVideoClickEventForLearning();
        // Started last, after the views and the video loader exist, because the downloader's
        // events fill views and call loadMedia.
        startDownloadFiles();
    }

    void hideMaskImg() {
        mVideoMask.setVisibility(View.GONE);
    }

    protected void showMaskImg() {
        mVideoMask.setVisibility(View.VISIBLE);
    }

    private void bindDataForVideoCover() {
        mSectionName.setText(mSectionDetail.name);
        no_card_description.setText(mSectionDetail.intro);
        // Picks the "800x450" entry from the thumbnail data; when the image fails to load, a
        // random placeholder drawable is shown in the mask instead.
        String thumbUrl = GsonHelper.getAsString(mSectionDetail.thumbnail, "800x450");
        PicassoEx.with(this)
                 .load(thumbUrl)
                 .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                 .into(mVideoMask);
        updateFavIconState();
    }

    private void startDownloadFiles() {
        // The loading animation stays up until the player reports onPrepared or onError, or a
        // DataFetcher.ErrorEvent arrives; progress events update its percentage in the meantime.
        showLoadingAnim("加载课程");
        mSectionDownloader = SectionDownloader.get(mInputSectionId);
        // The isRegistered check keeps the bus from getting a second registration if this object
        // is already on it.
        if (!mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        mSectionDownloader.start();
    }

    public void onDataInitSuccess() {
        bindDataForVideoCover();
    }


    private void initFloatReturn() {
        mFloatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavSectionClick();
            }
        });
    }

    void bindVideoClickEventForLearning() {
        // Showing the controller also shows the gradient mask and the floating title bar, and
        // hiding it hides both, so they always appear together.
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
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(
                onClickListenerPlay);
        mVideoControllerView.mVideoControllerRoot.setOnClickListener(onClickListenerShow);
        mVideoSurfaceWrapper.setOnClickListener(onClickListenerShow);
        mVideoSurface.setOnClickListener(onClickListenerShow);
        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(
                new OnSeekBarChangeListener());
        mVideoControllerView.disableSubtitleSwitch();

        // The fullscreen listener is attached inside a global-layout callback from
        // ViewUtil.onGlobalLayoutOnce, not directly here.
        ViewUtil.onGlobalLayoutOnce(mVideoControllerView.mVideoControllerFullscreenSwitch,
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mVideoControllerView.mVideoControllerFullscreenSwitch
                                .setOnCheckedChangeListener(
                                        new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView,
                                                    boolean isChecked) {
                                                // The orientation changes only when the switch
                                                // disagrees with the current one: checked while
                                                // portrait asks for landscape, and unchecked while
                                                // landscape asks for portrait. With any other
                                                // requested orientation, such as unspecified,
                                                // toggling the switch changes nothing.
                                                if (isChecked && getRequestedOrientation()
                                                        == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                                    setRequestedOrientation(
                                                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                } else if (!isChecked
                                                        && getRequestedOrientation()
                                                        == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                                    setRequestedOrientation(
                                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                }
                                            }
                                        });
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //横屏
        if (newConfig.orientation == 2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;

            movieShowHeight = screenHeight;

            RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(screenWidth,
                    screenHeight);
            mVideoSurfaceWrapper.setLayoutParams(layParams);
            if (getLoadingMaskOn(mVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mVideoSurfaceWrapper).getLayoutParams().width = screenWidth;
                getLoadingMaskOn(mVideoSurfaceWrapper).getLayoutParams().height = screenHeight;
            }

            // Example: on a 1920×1080 screen width = 1080 × 16 / 9 = 1920, which is not wider, so
            // the surface is 1920×1080. On a 1600×1080 screen width = 1920 > 1600, so the surface
            // becomes 1600×900 with a top margin of (1080 − 900) × 0.5 = 90.
            int width = screenHeight * 16 / 9;
            if (width > screenWidth) {
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);

                lp.topMargin = (int) ((screenHeight - screenWidth * 9 / 16) * 0.5);
                mVideoSurface.setLayoutParams(lp);
            } else {
                // When the 16:9 width fits, the surface keeps full height and gets no margin, so
                // on screens wider than 16:9 it sits at the start of the wrapper with empty space
                // beside it.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, screenHeight);
                mVideoSurface.setLayoutParams(lp);
            }

            mVideoSurface.requestLayout();
            mVideoMask.getLayoutParams().height = screenHeight;
            mVideoMask.requestLayout();
            mVideoSurfaceWrapper.requestLayout();
            mVideoSurfaceWrapper.getParent().requestLayout();
        }
        //竖屏
        else if (newConfig.orientation == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mVideoControllerView.disableSubtitleSwitch();
            movieShowHeight = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            mVideoSurfaceWrapper.getLayoutParams().height = movieShowHeight;
            mVideoSurfaceWrapper.requestLayout();
            mVideoSurface.getLayoutParams().width =
                    getResources().getDisplayMetrics().widthPixels;
            mVideoSurface.getLayoutParams().height = movieShowHeight;
            mVideoSurface.requestLayout();
            mVideoMask.getLayoutParams().height = movieShowHeight;
            mVideoMask.requestLayout();
        }
    }

    private void chechCourseArg() {
        // finish() does not stop onCreate, so the rest of onCreate still runs with the -1 id.
        if (mInputSectionId < 0) {
            finish();
        }
    }

    private void resolveInputArgs() {

        mInputSectionId = getIntent().getExtras().getLong(KEY_SECTION_ID, -1);
    }

    private void initMediaController() {

        if (AppConfig.DEBUG) LogUtil.dWhenDebug(TAG, "initMediaController");

        // Creates a new loader on the surface's holder; onResume calls this again because onPause
        // released the previous player.
        mVideoLoader = new SectionVideoLoader(mVideoSurface.getHolder());
    }

    private void loadMedia() {
        if (AppConfig.DEBUG) LogUtil.dWhenDebug(TAG, "loadMedia");

        if (mVideoLoader != null) {
            // A new listener is added to the player on each call, and this listener drives the
            // controller, the mask and the loading flags.
            mVideoLoader.getVideoPlayer(
            ).addListener(new MediaPlayerCompat.EventListener() {
                @Override
                public void onRelease() {
                }

                @Override
                public void onReset() {
                }

                @Override
                public void onPrepared() {
                    // Loading ends here: the flag is cleared, the overlay and cover image are
                    // hidden, and playback starts at once.
                    mMediaLoading = false;
                    hideLoadingAnim();
                    hideMaskImg();
                    mVideoLoader.getVideoPlayer().start();
                }

                @Override
                public void onStart() {
                    hideMaskImg();
                    mVideoControllerView.start();

                    // Resumes at a position saved by onPause or restored from a bundle. It is
                    // cleared afterwards, so later starts, such as the play button after a pause
                    // or a repeat, do not jump back. Example: pausing at 42000 ms stores 42000,
                    // and the reloaded player seeks to 42000 when it starts.
                    if (v_stop_pos > 0) {
                        mVideoLoader.getVideoPlayer().seekTo(v_stop_pos);
                        mVideoControllerView.mVideoControllerProgress.setProgress((int) v_stop_pos);
                        v_stop_pos = 0l;
                    }
                }

                @Override
                public void onPlayComplete() {
                    mVideoControllerView.show();
                    mVideoControllerView.stop();
                    showMaskImg();

                    // Rewinds to the beginning and shows the cover again; the player starts again
                    // on its own only when the repeat switch is checked.
                    mVideoLoader.getVideoPlayer().seekTo(0);
                    mVideoControllerView.mVideoControllerProgress.setProgress(0);

                    if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
                        mVideoLoader.getVideoPlayer().start();
                    }
                }

                @Override
                public void onPause() {
                    mVideoControllerView.stop();
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onBuffering(int percent) {
                }

                @Override
                public void onSeekComplete(long seekInMs) {
                }

                @Override
                public void onError(Exception e) {
                    // Clears the loading flag so that a tap on the video (onClickListenerShow) can
                    // try loadMedia again.
                    mMediaLoading = false;
                    hideLoadingAnim();
                    ExceptionUtil.handleException(NoCardLearningActivity.this, e);
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }

                @Override
                public void onVolumeChanged(float leftVolume, float rightVolume) {
                }

                @Override
                public void onPositionUpdate(long currentPositionMs, long totalDurationMs) {
                    // Durations and positions in ms are cast to int for the SeekBar, which holds
                    // values up to Integer.MAX_VALUE ms, about 24.8 days.
                    mVideoControllerView.mVideoControllerProgress.setMax((int) totalDurationMs);
                    mVideoControllerView.mVideoControllerProgress.setProgress(
                            (int) currentPositionMs);
                    mVideoControllerView.mVideoControllerTimeCurrent.setText(
                            DateUtil.msToFormatString((int) currentPositionMs));
                    mVideoControllerView.mVideoControllerDuration.setText(
                            DateUtil.msToFormatString((int) totalDurationMs));
                }
            });
            // Set before loadSection so a tap that arrives while loading does not call loadMedia a
            // second time.
            mMediaLoading = true;
            mVideoLoader.loadSection(mSectionDetail);
        }
    }


    /**
     * True only when a player exists and reports it is prepared; the tap handler uses this to
     * decide between toggling the controller and loading.
     */
    private boolean isMediaLoaded() {
        return mVideoLoader != null && mVideoLoader.getVideoPlayer() != null
                && mVideoLoader.getVideoPlayer()
                .isPrepared();
    }

    @Override
    protected void onResume() {
        // Registers only when not registered, so that the EventBus never sees a duplicate
        // registration. onPause unregisters, and the first resume after onCreate finds it
        // already registered (re-registering then would drop events already on their way).
        if (mSectionDownloader != null && !mSectionDownloader.getEventBus().isRegistered(this)) {
            mSectionDownloader.getEventBus().register(this);
        }
        // The flag is set only by onPause, so the first onResume after onCreate skips this block
        // and leaves loading to the downloader's CompleteEvent.
        if (mNeedResumeFromPause) {
            initMediaController();
            if (mDownloadComplete) {
                loadMedia();
            } else {
                // A CompleteEvent posted while paused was missed; start() posts it again once done.
                mSectionDownloader.start();
            }

            mNeedResumeFromPause = false;
        }
        // Acquired on each resume and released in onPause, so the wake lock is held only while the
        // activity is in the foreground.
        DisplayAdapter.aquireWakeLock(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private int currentMFSMSGId = 0;

    @Override
    protected void onPause() {
        // Unregistered first, so downloader events posted while paused are not delivered; onResume
        // registers again.
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
        super.onPause();
        if (AppConfig.DEBUG) LogUtil.dWhenDebug(TAG, "onPause");

        if (mVideoLoader != null && mVideoLoader.getVideoPlayer() != null) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, "before  call release");
            }
            // The position must be read before release(); onStart uses it to resume, and
            // onSaveInstanceState stores it.
            v_stop_pos = mVideoLoader.getVideoPlayer().getCurrentPosition();
            mVideoLoader.getVideoPlayer().release();
        }

        mNeedResumeFromPause = true;
        // Cleared because the released player can no longer report onPrepared or onError, which
        // would otherwise leave the flag stuck at true.
        mMediaLoading = false;

        DisplayAdapter.releaseWakeLock(this);
        MobclickAgent.onPause(this);
    }

    private long v_stop_pos = 0;

    @Override
    protected void onDestroy() {
        // MediaPlayerPool.releaseAll runs on an RxJava computation worker, not on the main thread.
        Schedulers.computation()
                .createWorker()
                .schedule(new Action0() {
                    @Override
                    public void call() {
                        MediaPlayerPool.releaseAll();
                    }
                });
        super.onDestroy();
        mVideoLoader.getVideoPlayer().release();
        if (AppConfig.DEBUG) LogUtil.dWhenDebug(TAG, "onDestroy");

        PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
        if (mSectionDownloader != null) {
            mSectionDownloader.getEventBus().unregister(this);
        }
    }

    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress,
                final boolean fromUser) {
            // Only user drags seek the player. The setProgress calls made from onPositionUpdate
            // arrive with fromUser false, so they never trigger a seek.
            if (fromUser) {
                mVideoLoader.getVideoPlayer().seekTo(progress);
                mVideoControllerView.mVideoControllerProgress.setProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
        }
    }

    /**
     * event.arg holds the section's SectionDetail, which onFavSectionClick and loadMedia need
     * later; storing it fills the cover.
     */
    public void onEventMainThread(SectionDownloader.PreparedEvent event) {
        this.mSectionDetail = (SectionDetail) event.arg;
        onDataInitSuccess();
    }

    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
    }

    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        // Recorded so that a resume or a retry tap can load the media without downloading again.
        mDownloadComplete = true;
        loadMedia();
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        // arg[0] is the total and arg[1] the amount done.
        LogUtil.dWhenDebug(TAG, "downloadProgressBar" + event.arg[1] + "/" + event.arg[0]);
        if (event.sender != null && event.arg[0] > 0) {
            // The check on arg[0] > 0 above avoids dividing by zero. Example: arg[1] = 3 and
            // arg[0] = 8 give 0.375 × 100 = 37.5, which is truncated to 37.
            int progress = (int) ((event.arg[1] * 1.0f / event.arg[0]) * 100.0f);
            setLoadingAnimProgress(progress);
        }
    }

    /**
     * Settles the favourite icon and is_fav after an add request, replacing the selected icon that
     * onFavSectionClick showed before the request.
     */
    private class OnAddSectionToFav extends SubscriberBase<Boolean> {
        @Override
        public void doOnCompleted() {
        }

        @Override
        public void doOnError(Throwable e) {
            if (NoCardLearningActivity.this == null) {
                return;
            }

            // error code 40307 is treated as the section being a favourite
            if (e instanceof MEException.MEUserFriendlyException
                    && ((MEException.MEUserFriendlyException) e).getErrorCode() == 40307) {
                mFavSection.setBackgroundResource(
                        R.drawable.btn_programvedio_collection_selected);
                mSectionDetail.rel_status.is_fav = true;
                return;
            }

            // Any other error undoes the early icon change, marks the section as not a favourite
            // and reports the error.
            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
            mSectionDetail.rel_status.is_fav = false;
            ExceptionUtil.handleException(NoCardLearningActivity.this, e);
        }

        @Override
        public void doOnNext(Boolean ret) {
            if (NoCardLearningActivity.this == null) {
                return;
            }

            if (ret) {
                mFavSection.setBackgroundResource(
                        R.drawable.btn_programvedio_collection_selected);
                mSectionDetail.rel_status.is_fav = true;
            } else {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                mSectionDetail.rel_status.is_fav = false;
            }
        }
    }

    /**
     * The reverse of OnAddSectionToFav: a failed removal, or a false result, puts back the
     * favourite state.
     */
    private class OnRemoveSectionFromFav extends SubscriberBase<Boolean> {
        @Override
        public void doOnCompleted() {
        }

        @Override
        public void doOnError(Throwable e) {
            if (NoCardLearningActivity.this == null) {
                return;
            }

            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            mSectionDetail.rel_status.is_fav = true;
            ExceptionUtil.handleException(NoCardLearningActivity.this, e);
        }

        @Override
        public void doOnNext(Boolean ret) {
            if (NoCardLearningActivity.this == null) {
                return;
            }
            if (ret) {
                mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
                mSectionDetail.rel_status.is_fav = false;
            } else {
                mFavSection.setBackgroundResource(
                        R.drawable.btn_programvedio_collection_selected);
                mSectionDetail.rel_status.is_fav = true;
            }
        }
    }

    void onFavSectionClick() {
        // Needs mSectionDetail and its rel_status, which a PreparedEvent supplies. The icon flips
        // at once, before the request, and the subscriber then confirms or reverts it.
        if (mSectionDetail.rel_status.is_fav) {
            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
            Api2.Course()
                    .removeFavSection(mSectionDetail.id)
                    .subscribe(new OnRemoveSectionFromFav());
        } else {
            mFavSection.setBackgroundResource(
                    R.drawable.btn_programvedio_collection_selected);
            Api2.Course()
                    .addSectionToFav(mSectionDetail.id)
                    .subscribe(new OnAddSectionToFav());
        }
    }

    private void updateFavIconState() {
        // A missing rel_status is shown as not a favourite.
        if (mSectionDetail.rel_status != null && mSectionDetail.rel_status.is_fav) {
            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
        } else {
            mFavSection.setBackgroundResource(R.drawable.btn_programvedio_collection);
        }
    }

    private void shareAddScore() {

        // The request is built inside an action scheduled on a main-thread worker. It sends
        // "<userId>,SCORE_SECTION_SHARE", the user id and the score type, and a toast shows the
        // returned value through create_moli_value.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                Api.SNS()
                        .addScore(
                                Personalization.get().getUserAuthInfo().getId() + ",SCORE_SECTION_SHARE",
                                Personalization.get().getUserAuthInfo().getId(),
                                "SCORE_SECTION_SHARE")
                        .subscribe(new SubscriberBase<Integer>() {
                            @Override
                            public void doOnError(Throwable e) {
                                ExceptionUtil.handleException(NoCardLearningActivity.this, e);
                            }

                            @Override
                            public void doOnNext(Integer moli) {
                                if (NoCardLearningActivity.this == null) {
                                    return;
                                }

                                Toast.makeText(NoCardLearningActivity.this,
                                        String.format(
                                                NoCardLearningActivity.this.getString(
                                                        R.string.create_moli_value), moli),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onEventMainThread(NewPrimsgEvent primsg) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most one task; the in-app message shows only when the list
        // is not empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo.size() > 0) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg), AppMsg.STYLE_INFO).show();
        }
    }

    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        // Hides the loading overlay that startDownloadFiles showed, then reports the error.
        hideLoadingAnim();
        ExceptionUtil.handleException(this, event.e);
    }




    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Toggles between pause and play; the player's onPause and onStart callbacks then
            // update the controller.
            if (mVideoLoader.getVideoPlayer().isPlaying()) {
                mVideoLoader.getVideoPlayer().pause();
            } else {
                mVideoLoader.getVideoPlayer().start();
            }
        }
    };

    View.OnClickListener onClickListenerShow = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Once the media is prepared, a tap toggles the controller. Before that, a tap starts
            // loading, but only if the download has finished and no load is running, which also
            // serves as a retry after an error.
            if (isMediaLoaded()) {
                if (mVideoControllerView.isShown()) {
                    mVideoControllerView.hide();
                } else {
                    mVideoControllerView.show();
                }
            } else if (mDownloadComplete && !mMediaLoading) {
                loadMedia();
            }
        }
    };

}
