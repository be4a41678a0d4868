/*
 * Plays one section video full screen on a SurfaceView, with a seek bar, subtitle overlay,
 * play/pause, repeat, favourite and download controls. onCreate reads the launch extras, then
 * initData waits one second before bindMediaController builds an MEMfsDetailMediaController, which
 * loads the URL once the surface is valid. The MPCListener callbacks then seek to the saved
 * position, drive the controller view and update the subtitles. onPause writes position and play
 * state into MEApplication fields and releases the player, so onResume rebuilds it through
 * initData; onStop posts a play-statistics record, and the back key returns VIDEO_CLOSE with the
 * repeat switch state.
 */
package com.gallabex.me.ui.section;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.dto.section.SubTitle;
import com.gallabex.me.dto.statistics.StatVideo;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.CommonApi;
import com.gallabex.me.server.api3.SectionApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.widget.ViewUtil;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VideoFullScreenActivity extends ActionBarBaseActivity{
	@Bind(R.id.mfs_video_surface_wrapper) RelativeLayout mMfsVideoSurfaceWrapper;
	@Bind(R.id.mfs_video_surface) SurfaceView mMfsVideoSurface;
	@Bind(R.id.mfs_video_controller_view) VideoControllerView mVideoControllerView;
	@Bind(R.id.mfs_section_name) TextView mMfsSectionName;
	@Bind(R.id.video_subtitle_cn) TextView mVideoSubtitleCn;
	@Bind(R.id.video_subtitle_en) TextView mVideoSubtitleEn;
  @Bind(R.id.mfs_fav_dubbing_show) ImageView mFavDubbingShow;
  @Bind(R.id.mfs_video_mask) ImageView mMfsVideoMask;

	/**
	 * Intent extra keys read in onCreate; only VIDEO_URL is required, and a missing optional key
	 * leaves the field initialiser's value in place.
	 */
	public static final String VIDEO_URL = "video_url";
	public static final String SECTION_ID = "section_id";
    public static final String SECTION_NAME = "section_name";
    public static final String SEEK_POSITION = "seek_position";
    public static final String ISLOOP = "isloop";
    public static final String VIDEO_STATE = "video_state";
    public static final String SELECTED_ITEM_POSITION = "selected_item_position";
	public static final String VIDEO_SUBTITLE = "subtitle";
	public static final String REFERER = "referer";
    public static final String SECTION_IS_FAV = "section_is_fav";
	/**
	 * Last position reported by onPositionUpdate, in ms; onPause copies it to
	 * gSelectedPlayPosition.
	 */
	private long mCurrentVideoPosition = 0;
	/**
	 * Where onPrepared seeks once a player is ready: the SEEK_POSITION extra at first, then the
	 * stop position saved by onPause if the player was prepared by then.
	 */
	private long mSeekPosition = 0;
	private StatVideo mVideoStatistics = new StatVideo();
	/**
	 * Position read from the player in onPause just before it is released.
	 */
	private long mStopPosition = 0l;
	/**
	 * Only VIDEO_START (1) makes onPrepared start playback; any other value leaves the video
	 * paused at the seek position.
	 */
	private int mVideoState = 1;
	/**
	 * Recreated by each initData call; onPause clears its callbacks so a pending delayed bind
	 * cannot run while paused.
	 */
	private Handler handler;
	private boolean isloop;
  LinearLayout mFloatReturn;
  RelativeLayout mFloatTitleBar;
  FrameLayout mDownloadVideoWrapper;
  LinearLayout mFavSectionWrapper;
	private String mVideoUrl;
	private String mSectionName;
	private int mSelectedItemPosition;
    /**
     * -1 hides the favourite icon, 1 marks the section as a favourite, and any other value shows
     * it as not a favourite; the favourite handlers update it after each server reply.
     */
    private int mIsSectionFav;
    /**
     * True while a favourite add or remove request is in flight; clicks are ignored until
     * onCompleted or onError clears it.
     */
    private boolean mFavLocker;
    /**
     * Kept so onDestroy can unregister this activity from the same downloader's event bus.
     */
    private SectionDownloader mRegisteredDownloader;
	private String referer;
	private long mSectionId;
	/**
	 * Null until parsed from the VIDEO_SUBTITLE extra or filled by fetchSubTitle; onPositionUpdate
	 * skips subtitle text while it is null.
	 */
	private List<SubTitle> mSubTitles;
    /**
     * VIDEO_START and VIDEO_PAUSE are written to gVideoPlayState in onPause; VIDEO_CLOSE is the
     * result code set by onBackPressed.
     */
    public static final int VIDEO_START = 1;
    public static final int VIDEO_PAUSE = 2;
    public static final int VIDEO_CLOSE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag must be set before setContentView, so they come
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_full_screen);
		ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        mVideoUrl = bundle.getString(VIDEO_URL);
        mSectionId = bundle.getLong(SECTION_ID);
        mSectionName = bundle.getString(SECTION_NAME);

        if (bundle.containsKey(SEEK_POSITION)) {
            mSeekPosition = bundle.getLong(SEEK_POSITION);
        }

		if (bundle.containsKey(VIDEO_SUBTITLE)) {
			String subTitleString = bundle.getString(VIDEO_SUBTITLE);
			// The TypeToken keeps the generic element type, which Gson needs to build a
			// List<SubTitle> rather than a list of maps.
			mSubTitles = Api.apiGson().fromJson(subTitleString, new TypeToken<List<SubTitle>>(){}.getType());
		} else {
			// The subtitles then arrive asynchronously; until they do, no subtitle text is shown.
			fetchSubTitle();
		}

        if (bundle.containsKey(VIDEO_STATE)) {
            mVideoState = bundle.getInt(VIDEO_STATE);
        }

        if (bundle.containsKey(SELECTED_ITEM_POSITION)) {
            mSelectedItemPosition = bundle.getInt(SELECTED_ITEM_POSITION);
        }

        if (bundle.containsKey(SECTION_IS_FAV)) {
            mIsSectionFav = bundle.getInt(SECTION_IS_FAV);
        }

		if (bundle.containsKey(REFERER)) {
			referer = bundle.getString(REFERER);
		}

		if(bundle.containsKey(ISLOOP)){
			isloop = bundle.getBoolean(ISLOOP);
        }

        // Without a URL the activity shows an error and stops here, so no player is created and
        // none of the click handlers below are set.
        if (TextUtils.isEmpty(mVideoUrl)){
            ToastUtils.show(getResources().getString(R.string.fullscreen_data_err),Toast.LENGTH_SHORT);
            return;
        }
		mMfsSectionName.setText(mSectionName);
		if (getSupportActionBar() != null) getSupportActionBar().hide();
		initData();
		// Attached before any player exists; OnSeekBarChangeListener only seeks once a controller
		// is present.
		if (mVideoControllerView != null && mVideoControllerView.mVideoControllerProgress != null) {
			mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
		}

        // The global mirror starts from the launch value; only the non-dubshow favourite handlers
        // update it later.
        MEApplication.get().gSelectedSectionFavState = mIsSectionFav;
        if (mIsSectionFav == -1){
            mFavDubbingShow.setVisibility(View.GONE);
        }else if (mIsSectionFav == 1){
            mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
        }else{
            mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
        }


        // no need for download section from the dubshow fav.
		// show collect icon || download icon.
		if (TextUtils.isEmpty(referer) || referer.equals("dubshow") || referer.equals("fav_dubshow")){
			mFavDubbingShow.setVisibility(View.GONE);
			mDownloadVideoWrapper .setVisibility(View.GONE);
		}else{
			mFavDubbingShow .setVisibility(View.VISIBLE);
			if (SectionDetail.syncRestoreFromFile(mSectionId) == null){
				mDownloadVideoWrapper.setVisibility(View.VISIBLE);
			}else{
				mDownloadVideoWrapper.setVisibility(View.GONE);
			}
		}

      // A tap hides the button, queues a SectionItem that carries only the section id, and
      // registers this activity on that section's downloader event bus.
      mDownloadVideoWrapper.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mDownloadVideoWrapper.setVisibility(View.GONE);
          ToastUtils.show(getString(R.string.downloaded), Toast.LENGTH_SHORT);
          SectionItem item = new SectionItem();
          item.section_id = mSectionId;
          //start dealwith download...
          SectionDownloadQueueManager.get().addToQueue(item);
          //register
          SectionDownloader downloader = SectionDownloader.get(mSectionId);
          // The isRegistered check keeps this activity registered at most once, however many times
          // the button is tapped.
          if (downloader != null && downloader.getEventBus() != null &&
                  !downloader.getEventBus().isRegistered(VideoFullScreenActivity.this)){
            downloader.getEventBus().register(VideoFullScreenActivity.this);
            mRegisteredDownloader = downloader;
          }
        }
      });

		// Favourite taps do nothing without a referer; the dubshow referer uses the CommonApi
		// message favourites and any other referer uses Api2 course favourites.
		mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(referer)){
					return;
				}

				if (referer.equals("dubshow")) {//来自配音秀
					if (!mFavLocker) {
						mFavLocker = true;
						// A value of 0 adds the favourite; any other value, -1 included, takes the
						// remove path.
						if (mIsSectionFav == 0) {
							mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
							// The selected icon is shown before the reply arrives; onError
							// restores the plain icon.
							CommonApi.createMsgFav((int)mSectionId, 4).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap>() {
								@Override
								public void onCompleted() {
									mFavLocker = false;
								}

								@Override
								public void onError(Throwable e) {
									mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
									mFavLocker = false;
								}

								@Override
								public void onNext(HashMap hashMap) {
									// Only a "result" value of "ok" commits the new state; any
									// other reply restores the plain icon and leaves mIsSectionFav
									// at 0.
									if (hashMap.get("result").equals("ok")) {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
										mIsSectionFav = 1;
									} else {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
									}
								}
							});
						} else {
							mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
							CommonApi.removeMsgFav((int)mSectionId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HashMap>() {
								@Override
								public void onCompleted() {
									mFavLocker = false;
								}

								@Override
								public void onError(Throwable e) {
									mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
									mFavLocker = false;
								}

								@Override
								public void onNext(HashMap hashMap) {
									if (hashMap.get("result").equals("ok")) {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
										mIsSectionFav = 0;

									} else {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
									}
								}
							});
						}
					}
				} else {
					if (!mFavLocker) {
						mFavLocker = true;
						// Here 1 removes and any other value adds; a true reply flips both
						// mIsSectionFav and the global state, while false restores the icon and
						// global state to what they were before the tap.
						if (mIsSectionFav == 1) {//如果已经收藏，则删除收藏
							Api2.Course().removeFavSection(mSectionId).subscribe(new SubscriberBase<Boolean>() {
								@Override
								public void doOnCompleted() {
									mFavLocker = false;
								}

								@Override
								public void doOnError(Throwable throwable) {
									mFavLocker = false;
								}

								@Override
								public void doOnNext(Boolean aBoolean) {
									if (aBoolean) {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
										MEApplication.get().gSelectedSectionFavState = 0;
										mIsSectionFav = 0;
									} else {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
										MEApplication.get().gSelectedSectionFavState = 1;
									}
								}
							});
						} else {//如果未收藏，则添加收藏
							Api2.Course().addSectionToFav(mSectionId).subscribe(new SubscriberBase<Boolean>() {
								@Override
								public void doOnCompleted() {
									mFavLocker = false;
								}

								@Override
								public void doOnError(Throwable throwable) {
									mFavLocker = false;
								}

								@Override
								public void doOnNext(Boolean aBoolean) {
									if (aBoolean) {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
										MEApplication.get().gSelectedSectionFavState = 1;
										mIsSectionFav = 1;

									} else {
										mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
										MEApplication.get().gSelectedSectionFavState = 0;
									}
								}
							});
						}
					}
				}
			}
		});
	}

	/**
	 * Each call cancels earlier pending work and schedules the player bind one second later.
	 */
	private void initData(){
		//延时一秒加载视频
		if (handler != null) {
			// onCreate and then onResume both call initData before the delay elapses, because the
			// controller is still null; clearing the first runnable here means only one bind runs.
			handler.removeCallbacksAndMessages(null);
		}
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
					bindMediaController();
					initListener();
					if (mVideoControllerView!= null){
						if (mVideoControllerView.mVideoControllerRepeatSwitch!= null){
							mVideoControllerView.mVideoControllerRepeatSwitch.setChecked(isloop);
						}
					}
			}
		},1000);
	}

	/**
	 * Finishes without setting a result, unlike onBackPressed.
	 */
	public void back2SectionList(){
		finish();
	}

	/**
	 * A tap on the surface wrapper toggles the controller overlay.
	 */
	private void initListener() {
		mMfsVideoSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mVideoControllerView.isShown()) {
					mVideoControllerView.show();
				} else {
					mVideoControllerView.hide();
				}
			}
		});
	}

	private void bindVideoData() {
		maybeSetSurfaceAndLoadMedia(meMfsDetailMediaController);
	}

	private MEMfsDetailMediaController meMfsDetailMediaController;

	/**
	 * Builds a fresh controller and registers MPCListener under "media" before loading, so
	 * loadMediaInterner copies the listener onto the new player. Each call adds another surface
	 * callback to the same holder.
	 */
	public void bindMediaController() {
		meMfsDetailMediaController = new MEMfsDetailMediaController();
		getMfsDetailMediaController().addListener(new MPCListener(), "media");
		mMfsVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				bindVideoData();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}
		});
		// On a rebuild after onResume the surface may already exist, so surfaceCreated may not
		// fire again; binding here covers that case. If both paths run, the mIsPreparing guard
		// drops the second load.
		if (mMfsVideoSurface.getHolder() != null && mMfsVideoSurface.getHolder().getSurface() != null
				&& mMfsVideoSurface.getHolder().getSurface().isValid()) {
			bindVideoData();
		}
	}

	/**
	 * Does nothing unless the surface is valid and a controller exists; otherwise it wires the
	 * controls, hands the holder to the controller and starts loading.
	 */
	private void maybeSetSurfaceAndLoadMedia(final MEMfsDetailMediaController meMfsDetailMediaController) {
		Surface surface = mMfsVideoSurface.getHolder().getSurface();
		if (surface != null && surface.isValid() && meMfsDetailMediaController != null) {

			// The subtitle switch is enabled only for a positive section id.
			if (mSectionId > 0) {
				mVideoControllerView.enableSubtitleSwitch();
			} else {
				mVideoControllerView.disableSubtitleSwitch();
			}

			// A checked subtitle switch hides both subtitle lines.
			mVideoControllerView.mVideoControllerSubtitleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mVideoSubtitleCn.setVisibility(View.GONE);
						mVideoSubtitleEn.setVisibility(View.GONE);
					} else {
						mVideoSubtitleCn.setVisibility(View.VISIBLE);
						mVideoSubtitleEn.setVisibility(View.VISIBLE);
					}
				}
			});
			// The listener only fires on later changes, so the switch's current state is applied
			// once here.
			if (mVideoControllerView.mVideoControllerSubtitleSwitch.isChecked()) {
				mVideoSubtitleCn.setVisibility(View.GONE);
				mVideoSubtitleEn.setVisibility(View.GONE);
			} else {
				mVideoSubtitleCn.setVisibility(View.VISIBLE);
				mVideoSubtitleEn.setVisibility(View.VISIBLE);
			}
			// 切换全屏/窗口模式
			mVideoControllerView.mVideoControllerFullscreenSwitch.setChecked(true);
			mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);
			// No player exists yet, so the holder is stored and applied when loadMediaInterner
			// creates the player.
			meMfsDetailMediaController.setDisplay(mMfsVideoSurface.getHolder());
			// 第一次布局完成后监听Toggle切换全屏的事件
			ViewUtil.onGlobalLayoutOnce(mVideoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					mVideoControllerView.mVideoControllerFullscreenSwitch
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									if (meMfsDetailMediaController != null) {
										// 直接返回前一个页面(Activity)
										onBackPressed();
									}
								}
							});
				}
			});
			if (!TextUtils.isEmpty(mVideoUrl)){
				meMfsDetailMediaController.loadMedia(mVideoUrl);
			}

		}
	}

	/**
	 * Toggles between pause and start based on the player's current playing state.
	 */
	View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getMfsDetailMediaController().isVideoPlaying()) {
				getMfsDetailMediaController().pauseVideo();
			} else {
				getMfsDetailMediaController().startVideo();
			}
		}
	};

	private MEMfsDetailMediaController getMfsDetailMediaController() {
		return meMfsDetailMediaController;
	}

    /**
     * Releases the player and unregisters from the downloader bus before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }
        if (mRegisteredDownloader != null && mRegisteredDownloader.getEventBus() != null &&
                mRegisteredDownloader.getEventBus().isRegistered(this)) {
            mRegisteredDownloader.getEventBus().unregister(this);
        }
        super.onDestroy();
    }

	/**
	 * Publishes the list position, the play position and the play state, then releases the player
	 * and drops the controller, so onResume rebuilds it through initData. Example: paused at 42000
	 * ms with a prepared player, mSeekPosition becomes 42000 and the new player's onPrepared seeks
	 * there.
	 */
	@Override
	protected void onPause() {
        MEApplication.get().gSelectedItemPosition = mSelectedItemPosition;
        MEApplication.get().gSelectedPlayPosition = mCurrentVideoPosition;
        if (getMfsDetailMediaController() != null) {
            MEApplication.get().gVideoPlayState = getMfsDetailMediaController().isVideoPlaying() ?
                    VIDEO_START : VIDEO_PAUSE;
        }
        if(getMfsDetailMediaController()!=null){
            getMfsDetailMediaController().pauseVideo();
            mStopPosition = getMfsDetailMediaController().getCurrentVideoPosition();
            if (getMfsDetailMediaController().isVideoPrepared()) {
                mSeekPosition = mStopPosition;
            }
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }
        // Stops a delayed bind from creating a player while the activity is paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Paired with aquireWakeLock in onResume.
        DisplayAdapter.releaseWakeLock(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When onPause has dropped the controller, initData rebuilds it one second later and
		// onPrepared seeks to mSeekPosition.
		if(getMfsDetailMediaController()!=null){
            getMfsDetailMediaController().seekVideoTo(mStopPosition);
			getMfsDetailMediaController().startVideo();
		}else{
			initData();
		}
        DisplayAdapter.aquireWakeLock(this);
	}

	/**
	 * Sends one play record each time the activity stops; item id 2 marks the dubshow referer and
	 * 1 any other, buffer times is always 0, and the reply and errors are ignored.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mVideoStatistics.setUser_id(Personalization.get().getAuthInfo().getId());
		mVideoStatistics.setBuffer_times(0);
		if("dubshow".equals(referer)){
			mVideoStatistics.setItem_id(2);
		}else{
			mVideoStatistics.setItem_id(1);
		}
		CommonApi.sendVideoPlayRecord(mVideoStatistics).subscribe(new Observer<Boolean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Boolean aBoolean) {
			}
		});
	}

    /**
     * Wraps one video player and an optional audio player. It keeps listener lists so listeners
     * added before a player exists are attached when it is created, and its video calls do nothing
     * when no player exists and log any exception, returning 0 or false.
     */
    public class MEMfsDetailMediaController {
        public MediaPlayerCompat mVideoPlayer;
        public MediaPlayerCompat audioMediaPlay;
        String videoUrl = "";

        public void loadMedia(String sURL) {
            loadMediaInterner(sURL);
        }

        boolean mIsPreparing;
        private SurfaceHolder mSurfaceHolder;

        /**
         * A controller loads at most one source: mIsPreparing is set here and cleared only when loading fails, so a
         * different URL needs a new controller.
         */
        private synchronized void loadMediaInterner(final String sURL) {
            if (mIsPreparing) {
                return;
            }
            try {
                mIsPreparing = true;

                // The loading mask stays up until onStart, a paused onPrepared, or a load failure
                // hides it.
                showLoadingMaskOn(mMfsVideoSurfaceWrapper, true);

                videoUrl = sURL;
                mVideoPlayer = new CommonMediaPlayerImpl();
                for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                    mVideoPlayer.addListener(eventListener);
                }
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                // Applies a holder that setDisplay stored while no player existed.
                if (mSurfaceHolder != null) {
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }
                // Preparation is asynchronous; MPCListener.onPrepared continues the flow.
                mVideoPlayer.prepareAsync();
                // The statistics URL is recorded only after prepareAsync returns without throwing.
                mVideoStatistics.setVideo_url(sURL);

            } catch (Exception e) {
                // On failure the player is released and the flag cleared, so a later loadMedia
                // call on this controller can try again.
                e.printStackTrace();
                releaseVideo();
                mIsPreparing = false;
                hideLoadingMaskOn(mMfsVideoSurfaceWrapper);
                ToastUtils.show(getResources().getString(R.string.fullscreen_data_err), Toast.LENGTH_SHORT);
            }
        }

        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<MediaPlayerCompat.EventListener>();
        private List<MediaPlayerCompat.EventListener> aEventListeners = new ArrayList<MediaPlayerCompat.EventListener>();

        public synchronized void releaseVideo() {
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        /**
         * Calls handleMessage directly with a null message, so the audio player is created at once
         * on the calling thread and nothing is queued.
         */
        public void loadAudioMedia() {
            audioDelayToPrepare.handleMessage(null);
        }

        public void audioPlayerUrl(String aURL) {
            audioPlayInit(aURL);
        }

        /**
         * Each call replaces audioMediaPlay with a new system player before setting the source and
         * preparing it.
         */
        public void audioPlayInit(final String aURL) {
            loadAudioMedia();
            getAudioMediaPlay().setDataSource(MEApplication.get(), aURL);
            getAudioMediaPlay().prepareAsync();
        }

        /**
         * Type is "audio" or "media"; any other string is ignored. With a live player the whole
         * stored list is added to it again, not only the new listener.
         */
        public void addListener(MediaPlayerCompat.EventListener listener, String type) {

            if (type.equals("audio")) {
                aEventListeners.add(listener);
                if (audioMediaPlay != null) {
                    for (MediaPlayerCompat.EventListener eventListener : aEventListeners) {
                        audioMediaPlay.addListener(eventListener);
                    }
                }
            } else if (type.equals("media")) {
                mEventListeners.add(listener);
                if (mVideoPlayer != null) {
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }
        }

        /**
         * Removes the listener from both the stored list and the current player, if one exists.
         */
        public void removeListener(MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {
                aEventListeners.remove(listener);
                if (audioMediaPlay != null) {
                    audioMediaPlay.removeListener(listener);
                }

            } else if (type.equals("media")) {
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }

            }
        }

        private Handler audioDelayToPrepare = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                audioMediaPlay = MediaPlayerCompat.sysMediaPlayerInstance();
                audioMediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        };

        public synchronized MediaPlayerCompat getAudioMediaPlay() {
            return audioMediaPlay;
        }

        /**
         * A type of "other" leaves the audio player running.
         */
        public void audioPause(String type) {
            if (!type.equals("other")) {
                getAudioMediaPlay().pause();
            }
        }

        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void seekVideoTo(long v_stop_pos) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(v_stop_pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void startVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public boolean isVideoPlaying() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.isPlaying();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public long getVideoDuration() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getDuration();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        public long getCurrentVideoPosition() {
            try {
                if (mVideoPlayer != null) {
                    return mVideoPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Reports false while no player exists.
         */
        public synchronized boolean isVideoPrepared() {
            if (mVideoPlayer == null) {
                return false;
            }

            return mVideoPlayer.isPrepared();
        }

        /**
         * Applied at once when a player exists, otherwise kept for the next load.
         */
        public void setDisplay(SurfaceHolder surfaceHolder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(surfaceHolder);
                } else {
                    mSurfaceHolder = surfaceHolder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	class MPCListener extends MPCEvtListenerBase {
		@Override
		public void onPrepared() {

			// Seeks to mSeekPosition (0 unless set), then either starts playback or just hides the
			// mask according to mVideoState, and shows the controls.
			if (getMfsDetailMediaController() != null) {
				meMfsDetailMediaController.seekVideoTo(mSeekPosition);
                if (mVideoState == VIDEO_START) {
                    getMfsDetailMediaController().startVideo();
                } else {
                    hideLoadingMaskOn(mMfsVideoSurfaceWrapper);
                }
				mVideoControllerView.show();
			}

			mVideoStatistics.setBuffer_complete_timestamp(System.currentTimeMillis());
		}

        @Override
        public void onStart() {
            // Playback has started, so the mask is removed; the player is seeked to its own
            // reported position (cast to int), the controller starts updating, and the play time
            // is recorded.
            hideLoadingMaskOn(mMfsVideoSurfaceWrapper);
            getMfsDetailMediaController().seekVideoTo((int) getMfsDetailMediaController().getCurrentVideoPosition());
            mVideoControllerView.start();
            mVideoStatistics.setPlay_timestamp(System.currentTimeMillis());
        }

		@Override
		public void onPause() {
            mVideoControllerView.stop();
		}

		@Override
		public void onVolumeChanged(float volume, float max) {
		}

		/**
		 * Resets the bar and time text to 0, rewinds and pauses, then restarts only if the repeat
		 * switch is checked.
		 */
		@Override
		public void onPlayComplete() {
            mVideoControllerView.mVideoControllerProgress.setProgress(0);
			mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
			if (getMfsDetailMediaController() != null) {
				getMfsDetailMediaController().seekVideoTo(0);
				getMfsDetailMediaController().pauseVideo();
			}
			mVideoStatistics.setPlay_complete_timestamp(System.currentTimeMillis());
			if(mVideoControllerView.mVideoControllerRepeatSwitch.isChecked() && getMfsDetailMediaController()!=null){
				getMfsDetailMediaController().startVideo();
			}
		}

		/**
		 * The seek bar max is the total duration in ms, so progress values are ms and map straight
		 * to seekVideoTo. Example: 90000 ms total and 30000 ms current puts the thumb one third
		 * along; dragging it to 45000 seeks to 45000 ms.
		 */
		@Override
		public void onPositionUpdate(long curMs, long totalMs) {
			mCurrentVideoPosition = curMs;
			mVideoControllerView.mVideoControllerProgress.setMax((int)totalMs);
			mVideoControllerView.mVideoControllerProgress.setProgress((int)curMs);
			mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) curMs));
			mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) totalMs));

			// Entries are scanned in list order and each one before the first match clears both
			// lines. The first entry with time_begin <= curMs <= time_end sets the text and leaves
			// the block, and if none match both lines end empty. Example: entries [0,2000] and
			// [2000,4000] at 3000 ms: the first clears, the second matches, while 2000 ms matches
			// the first, since both bounds are inclusive.
			if (mSubTitles != null) {
				EM:
				{
					for (SubTitle subTitle : mSubTitles) {
						if (subTitle.time_begin <= curMs && subTitle.time_end >= curMs) {
							// When Chinese display is off, a match leaves the Chinese line as it
							// was, empty only if an earlier entry cleared it.
							if (GlobalSettings.get().isDisplayChinese()) {
								mVideoSubtitleCn.setText(subTitle.content_cn);
							}
							mVideoSubtitleEn.setText(subTitle.content_en);
							break EM;
						} else {
							mVideoSubtitleCn.setText("");
							mVideoSubtitleEn.setText("");
						}
					}
				}

			}
		}

		@Override
		public void onBuffering(int percent) {
		}

		@Override
		public void onError(Exception e) {
		}


		@Override
		public void onVideoSizeChanged(int width, int height) {
		}
	}

    /**
     * Hands the repeat switch state back under the same "isloop" key that onCreate reads, with
     * VIDEO_CLOSE as the result code.
     */
    @Override
    public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("isloop",mVideoControllerView.mVideoControllerRepeatSwitch.isChecked());
		setResult(VIDEO_CLOSE, intent);
        finish();
	}

	/**
	 * Only user-driven changes seek, so the setProgress calls in onPositionUpdate do not feed back
	 * into the player.
	 */
	private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStopTrackingTouch(final SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(final SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			if (fromUser) {
				if (getMfsDetailMediaController() != null) {
					getMfsDetailMediaController().seekVideoTo(progress);
				}
				mVideoControllerView.mVideoControllerProgress.setProgress(progress);
			}
		}
	}

	/**
	 * When online, the subtitle list replaces mSubTitles once it arrives and errors are only
	 * logged; offline shows a toast and leaves mSubTitles null, so no subtitles appear.
	 */
	private void fetchSubTitle() {
		if (NetworkUtil.isNetConnecting()){
			SectionApi.getSubtitle(mSectionId).subscribe(new Observer<List<SubTitle>>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
				}

				@Override
				public void onNext(List<SubTitle> subTitles) {
					mSubTitles = subTitles;
				}
			});
		} else{
			ToastUtils.show(getResources().getString(R.string.offline),Toast.LENGTH_SHORT);
		}
	}
}
