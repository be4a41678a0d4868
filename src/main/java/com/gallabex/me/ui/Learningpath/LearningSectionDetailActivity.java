/*
 * Shows one learning section: a video player on top and, below it, a paged list of MicroBlogDetail
 * items loaded by getSectionDubReference, with a menu for favourite, share and offline download.
 * onCreate sizes the video area and registers a surface callback. initData then zips the section
 * detail with its ads, and on arrival initView fills the header and the list, while fetchData
 * pages items in tens. Playback starts through bindMediaController once both the surface is ready
 * and the data is loaded: automatically on Wi-Fi, and behind a play button otherwise.
 * MEMfsDetailMediaController wraps the player, and MPCListener drives the controller view and the
 * subtitles. onPause releases the player after saving its position, and onResume builds a new one
 * that seeks back to that position once it is prepared.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.card.LearningSectionHeadCard;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.CustomLoadingLayout;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class LearningSectionDetailActivity extends ActionBarBaseActivity {

    /**
     * Height in pixels of the video area. It is width × 9 / 16 in portrait and the full screen
     * height in landscape, and it is recomputed on each orientation change.
     */
    private int MEDIA_SHOW_HEIGHT = 0;
    /**
     * Set in surfaceChanged and cleared in surfaceDestroyed. initData's completion binds the
     * player only while this is true.
     */
    private boolean SURFACE_IS_READY = false;
    /**
     * True once bindMediaController found a valid surface and started loading. surfaceChanged
     * binds only while this is false, and onResume resets it before rebinding.
     */
    private boolean DATA_IS_BIND = false;
    /**
     * Set when the section detail arrives, so that a later surfaceChanged knows it may bind the
     * player.
     */
    private boolean DATA_IS_LOAD = false;
    /**
     * Playback position in milliseconds, saved in onPause and in the instance state.
     * MPCListener.onPrepared seeks to it when it is above zero.
     */
    private long v_stop_pos = 0;

    @BindView(R.id.float_return) LinearLayout floatReturn;
    @BindView(R.id.float_title_bar) RelativeLayout floatTitleBar;
    @BindView(R.id.activity_main_root) FrameLayout activityMainRoot;
    @BindView(R.id.mfs_section_name) TextView mfsSectionName;
    @BindView(R.id.activity_mfs_detail_video_surface_wrapper) CustomLoadingLayout mfsVideoSurfaceWrapper;
    @BindView(R.id.activity_mfs_detail_video_surface) SurfaceView mfsVideoSurface;
    @BindView(R.id.activity_mfs_detail_video_mask) ImageView mfsVideoMask;
    @BindView(R.id.activity_mfs_detail_video_control) VideoControllerView videoControllerView;
    @BindView(R.id.videoSubtitleCn) TextView videoSubtitleCn;
    @BindView(R.id.videoSubtitleEn) TextView videoSubtitleEn;
    @BindView(R.id.goto_play) TextView gotoPlay;
    @BindView(R.id.item_video_play_btn) ImageButton itemVideoPlayBtn;
    @BindView(R.id.btn_clip_more) ImageView btnClipMore;
    @BindView(R.id.goto_wrapper) LinearLayout gotoWrapper;
    @BindView(R.id.btn_clip_more_wrapper) LinearLayout btnClipMoreWrapper;
    @BindView(R.id.listView) PullToRefreshListView listView;

    /**
     * Rebuilt on each tap of the more button, so its labels reflect the favourite and offline
     * state at that moment.
     */
    private TipsPopupWin mTipPopupWin;
    /**
     * Total item count reported by the last page response. Pull-up stops requesting pages once the
     * adapter holds this many.
     */
    private int tatalCount;
    /**
     * Offset passed to the page request: 0 for a pull-down refresh, and the adapter count for a
     * pull-up.
     */
    private int cursor;
    /**
     * Created once in initView. Its count also serves as the offset for the next pull-up page.
     */
    BaseCardAdapter<MicroBlogDetail, AudioCard> mAdapter;
    LearningSectionHeadCard mHeadCard;
    RoleSelectPanel mSelectRolesPopupWin;

    public static final String LEARNING_PREPARE_SECTION_ID = "section_id";

    /**
     * Created with the activity and reused by every share. onBackPressed also uses it to close an
     * open panel.
     */
    NewShareFragment shareFragment = new NewShareFragment();
    /**
     * Section id from the launch intent, or -1 when the extra is absent. mGotoPlay does nothing
     * while it is -1.
     */
    public long SECTION_ID = -1;

    /**
     * Null until initData's onNext runs. The listeners that read it without a null check are
     * attached only after it arrives.
     */
    SectionDetail sectionDetail;
    /**
     * Current player wrapper. It is null before binding and after onPause or onDestroy release it,
     * and every use goes through a null check.
     */
    MEMfsDetailMediaController meMfsDetailMediaController;

    /**
     * Static, so it is shared by all instances of this activity. It is set while a favourite add
     * or remove request is in flight and cleared by either subscriber on completion or error; taps
     * made in between are dropped.
     */
    public static boolean favourite_locker;

    /**
     * Needs a section id and loaded detail. A single-role section opens LearningActivity with the
     * id. A multi-role section shows a RoleSelectPanel at the bottom of the window with the
     * section's role list; its selection callback does nothing here.
     */
    public void mGotoPlay() {
        if (SECTION_ID != -1) {
            if (sectionDetail != null) {
                if (!sectionDetail.has_multi_role) {
                    Intent intent = new Intent(this, LearningActivity.class);
                    intent.putExtra(LEARNING_PREPARE_SECTION_ID, SECTION_ID);
                    startActivity(intent);
                } else {
                    mSelectRolesPopupWin = new RoleSelectPanel(this, SECTION_ID, sectionDetail.role_list, new RoleSelectPanel.OnSelectListener() {
                        @Override
                        public void onSelected() {

                        }
                    });
                    mSelectRolesPopupWin.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    mSelectRolesPopupWin.update();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_section_detail_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Views must be bound here, before initVideoPart and the surface callback below touch
        // them.
        ButterKnife.bind(this);
        SECTION_ID = getIntent().getLongExtra(LEARNING_PREPARE_SECTION_ID, -1);
        if (SECTION_ID == -1) {
            SECTION_ID = getIntent().getLongExtra(LEARNING_PREPARE_SECTION_ID, -1);
        }
        initVideoPart();
        // The surface and the section data can arrive in either order, and whichever comes second
        // starts binding. This callback therefore checks DATA_IS_LOAD, and initData's completion
        // checks SURFACE_IS_READY.
        mfsVideoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                LogUtil.dWhenDebug("surfaceCreated", "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                LogUtil.dWhenDebug("surfaceChanged", "surfaceChanged");

                SURFACE_IS_READY = true;
                // Binds only if the data has arrived and nothing is bound yet. On Wi-Fi it starts
                // at once; otherwise the play button is shown and wired to start on tap.
                if (!DATA_IS_BIND && DATA_IS_LOAD) {
                    if (NetworkUtil.isWifiConnecting()) {
                        bindMediaController();
                    } else {
                        itemVideoPlayBtn.setVisibility(View.VISIBLE);
                        initPlay();
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                SURFACE_IS_READY = false;
                LogUtil.dWhenDebug("surfaceDestroyed", "surfaceDestroyed");
            }
        });
        // initData is called only from here, so when there is no network at creation this instance
        // loads no data and only shows a toast.
        if (!NetworkUtil.isNetConnecting()) {
            ToastUtils.show(getString(R.string.network_unreachable), Toast.LENGTH_SHORT);
        } else {
            initData();
        }
    }

    /**
     * Arms the play button. On mobile data, while Personalization reports a first open, a
     * confirmation dialog appears. Its left button leaves everything as it is; its right button
     * records the first open, hides the play button and binds the player. In every other case a
     * tap hides the button and binds the player right away.
     */
    private void initPlay() {
        itemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (NetworkUtil.isConectMobile(LearningSectionDetailActivity.this) &&Personalization.get().isFirstOpen()) {
                    ExplianDialog.getInstance(LearningSectionDetailActivity.this, true, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "").setTitleGP(3, 40, 0, 40, 0).setLeftAndRightName("取消", "继续").setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doLeft() {

                        }

                        @Override
                        public void doRight() {
                            Personalization.get().setFirstOpened();
                            v.setVisibility(View.GONE);
                            bindMediaController();
                        }

                    });
                } else {
                    v.setVisibility(View.GONE);
                    bindMediaController();
                }

            }
        });
    }

    /**
     * Fills the header views from the detail and builds the list. The adapter and header card are
     * created only while mAdapter is null, so a second call adds no second header, but every call
     * fetches the current page.
     */
    private void initView(final SectionDetail sectionDetail) {
        mfsSectionName.setText(sectionDetail.name);
        // has_card decides whether the goto_play button and its wrapper are shown.
        if (sectionDetail.has_card) {
            gotoWrapper.setVisibility(View.VISIBLE);
            gotoPlay.setVisibility(View.VISIBLE);
        } else {
            gotoWrapper.setVisibility(View.GONE);
            gotoPlay.setVisibility(View.GONE);
        }
        // Loads the 690x370 thumbnail into the mask that covers the surface until the first
        // position update; a random placeholder is shown if the load fails.
        PicassoEx.with(this).load(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "690x370")).error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(mfsVideoMask);
        floatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In landscape the return button leaves fullscreen and unchecks the fullscreen
                // switch instead of finishing the activity.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    videoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
                } else {
                    finish();
                }
            }
        });

        if (mAdapter == null) {
            mAdapter = new BaseCardAdapter<MicroBlogDetail, AudioCard>(this) {
                @Override
                public View setConvertView() {
                    // Each row is a new AudioCard, which setData fills from one MicroBlogDetail.
                    return new AudioCard(LearningSectionDetailActivity.this, 1);
                }

                @Override
                public void setData(MicroBlogDetail item, int position) {
                    mViewHolder.mCard.setData(item);
                }
            };
            if (mHeadCard == null) {
                mHeadCard = new LearningSectionHeadCard(this);
            }
            mHeadCard.setData(sectionDetail);
            listView.getRefreshableView().addHeaderView(mHeadCard);
            listView.setAdapter(mAdapter);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    cursor = 0;
                    fetchData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // 滚动到底部
                    cursor = mAdapter.getCount();
                    // Example with pages of 10: after two pages the adapter holds 20. With
                    // tatalCount 25, the third request asks from offset 20. Once 25 are held, a
                    // pull only ends the refresh animation.
                    if (cursor < tatalCount) {
                        fetchData();
                    } else {
                        listView.onRefreshComplete();
                    }

                }
            });
        }
        fetchData();


    }

    /**
     * Requests up to 10 items from offset cursor for this section, with the id cast to int, and
     * handles the result on the main thread. Every outcome ends the pull-to-refresh animation.
     */
    private void fetchData() {
        MicroBlogApi.getSectionDubReference((int) sectionDetail.id, 10, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RxBaseData<MicroBlogDetail>>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                listView.onRefreshComplete();
                // Copies the total into the header's publish count only while that count still
                // reads 0.
                if ("0".equals(mHeadCard.hasPublishNum.getText().toString())){
                    mHeadCard.hasPublishNum.setText(tatalCount + "");
                }
            }
            @Override
            public void doOnError(Throwable throwable) {
                super.doOnError(throwable);
                listView.onRefreshComplete();
            }

            @Override
            public void doOnNext(RxBaseData<MicroBlogDetail> microBlogDetailRxBaseData) {
                super.doOnNext(microBlogDetailRxBaseData);
                tatalCount = microBlogDetailRxBaseData.count;
                // Offset 0 means a refresh, so the old rows are dropped before the new page is
                // appended; any other offset appends.
                if (cursor == 0){
                    mAdapter.mList.clear();
                }
                mAdapter.mList.addAll(microBlogDetailRxBaseData.list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests the section detail and its ads together. zip pairs the two responses, so onNext
     * runs only when both have arrived, and an error from either one goes to onError.
     */
    private void initData() {
        /**
         * zip results
         */
        Observable<SectionDetail> sectionDetailObservable = SectionDetail.getSectionDetail(SECTION_ID);
        Observable<RxBaseData<SectionDetail.Ads>> adsObserva = LearningPathApi.getAds(SECTION_ID);
        Observable<SectionDetail> observable = Observable.zip(sectionDetailObservable, adsObserva, new Func2<SectionDetail, RxBaseData<SectionDetail.Ads>, SectionDetail>() {
            @Override
            public SectionDetail call(SectionDetail sectionDetail, RxBaseData<SectionDetail.Ads> ads) {
                // The ad list is stored on the detail, so the combined stream emits a single
                // SectionDetail.
                sectionDetail.ads = ads.list;
                return sectionDetail;
            }
        });
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SectionDetail>() {

                    @Override
                    public void onCompleted() {
                        // Picks how playback starts based on the network. On Wi-Fi the play button
                        // is hidden and the player binds if the surface is ready; otherwise
                        // surfaceChanged binds it later. On other connections the play button
                        // waits for a tap. With no network only a toast appears, and the surface
                        // and menu listeners are not set.
                        if (NetworkUtil.isWifiConnecting()) {
                            itemVideoPlayBtn.setVisibility(View.GONE);
                            if (SURFACE_IS_READY) {
                                bindMediaController();
                            }
                            initListener();
                        } else if (NetworkUtil.isNetConnecting()) {
                            itemVideoPlayBtn.setVisibility(View.VISIBLE);
                            initPlay();
                            initListener();
                        } else {
                            ToastUtils.show(getString(R.string.net_unreachable), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtil.handleException(LearningSectionDetailActivity.this, e);
                    }

                    @Override
                    public void onNext(SectionDetail mSectionDetail) {
                        // DATA_IS_LOAD is set here, before onCompleted, so a surfaceChanged that
                        // arrives in between can bind the player.
                        sectionDetail = mSectionDetail;
                        DATA_IS_LOAD = true;
                        initView(sectionDetail);
                    }
                }
        );

    }

    /**
     * Wires taps on the video area to show or hide the controller view, the more button to open a
     * fresh TipsPopupWin, and the progress bar to seeking.
     */
    private void initListener() {
        mfsVideoSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!videoControllerView.isShown()) {
                    videoControllerView.show();
                } else {
                    videoControllerView.hide();
                }
            }
        });
        btnClipMoreWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline label depends on whether the section's entity file already exists on
                // disk.
                mTipPopupWin = new TipsPopupWin(LearningSectionDetailActivity.this, sectionDetail.rel_status.is_fav, new File(SectionDetail.getSectionEntityFilePath(sectionDetail.id)).exists());
                mTipPopupWin.setOnMenuClickListener(new TipsPopupWin.OnMenuClickListener() {
                    @Override
                    public void onFavourite() {
                        // Drops the tap while another favourite request is pending. The subscriber
                        // chosen by the current is_fav value clears the lock.
                        if (favourite_locker == false) {
                            favourite_locker = true;
                            if (sectionDetail.rel_status.is_fav) {
                                MyFavoritiesApi.removeFavSection(sectionDetail.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnRemoveSectionFromFav());
                            } else {
                                MyFavoritiesApi.createFavs(sectionDetail.id + "").observeOn(AndroidSchedulers.mainThread()).subscribe(new OnAddSectionToFav());

                            }
                        }
                    }

                    @Override
                    public void onShare() {
                        showSharePanel();
                    }

                    @Override
                    public void onOffline() {
                        ToastUtils.show(R.string.offline_success, Toast.LENGTH_LONG);
                        // Copies the fields the download queue needs, turning the boolean flags
                        // into 1 or 0.
                        SectionItem item = new SectionItem();
                        item.section_id = sectionDetail.id;
                        item.has_multi_role = sectionDetail.has_multi_role ? 1 : 0;
                        item.video = sectionDetail.video_mp4.file;
                        item.thumbnail = sectionDetail.thumbnail;
                        item.has_bg_audio = sectionDetail.has_bg_audio ? 1 : 0;
                        SectionDownloadQueueManager.get().addToQueue(item);
                    }
                });
                mTipPopupWin.showAsDropDown(btnClipMoreWrapper);
                mTipPopupWin.update();
            }
        });
        // Seek positions are in milliseconds, because MPCListener sets the bar's maximum to the
        // duration.
        videoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the last paused position in milliseconds, so a recreated activity can resume
            // near it.
            outState.putLong("savePosition", v_stop_pos);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            v_stop_pos = (int) savedInstanceState.getLong("savePosition");
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.dWhenDebug("onStop", "onStop");
        // onPause already releases and nulls the controller, so after a pause only the wake lock
        // is released here.
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }
        super.onDestroy();
        DisplayAdapter.releaseWakeLock(this);
    }

    private void initVideoPart() {
        // Applies only when landscape was not requested; landscape sizing is done in
        // onConfigurationChanged. Example: a screen 1080 pixels wide gives 1080 × 9 / 16 = 607
        // pixels of height for the wrapper, the surface and the mask.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoControllerView.disableSubtitleSwitch();
            MEDIA_SHOW_HEIGHT = getResources().getDisplayMetrics().widthPixels * 9 / 16;
            mfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoSurfaceWrapper.requestLayout();
            mfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoSurface.requestLayout();

            mfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoMask.requestLayout();

        }
    }

    public SectionDetail getSectionDetail() {
        return sectionDetail;
    }


    /**
     * Passes the current controller explicitly so the helper can check it for null.
     */
    private void bindVideoData() {
        maybeSetSurfaceAndLoadMedia(meMfsDetailMediaController);
    }

    /**
     * Play/pause toggle: it pauses while playing, and otherwise starts only if the player is
     * prepared. Taps before preparation, or with no controller, do nothing.
     */
    View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getMfsDetailMediaController() != null) {
                if (getMfsDetailMediaController().isVideoPlaying()) {
                    getMfsDetailMediaController().pauseVideo();
                } else {
                    if (getMfsDetailMediaController().isVideoPrepared()) {
                        getMfsDetailMediaController().startVideo();
                    }
                }
            }
        }
    };

    /**
     * Creates a new controller each time and registers MPCListener before loading, so the listener
     * is attached to the player as soon as loadMedia creates it. Loading starts only when the
     * surface is valid; otherwise DATA_IS_BIND stays false and a later surfaceChanged can retry.
     */
    public void bindMediaController() {
        meMfsDetailMediaController = new MEMfsDetailMediaController();
        getMfsDetailMediaController().addListener(new MPCListener(), "media");

        if (mfsVideoSurface.getHolder() != null && mfsVideoSurface.getHolder().getSurface() != null && mfsVideoSurface.getHolder().getSurface().isValid()) {
            DATA_IS_BIND = true;
            bindVideoData();
        }
    }


    /**
     * Does nothing unless the surface is valid and a controller exists. It wires the play button,
     * shows or hides the floating title bar together with the controller, and hands over the
     * surface holder, which is stored until a player exists. It then loads the MP4 URL if that URL
     * is not empty.
     */
    private void maybeSetSurfaceAndLoadMedia(MEMfsDetailMediaController meMfsDetailMediaController) {
        final Surface surface = mfsVideoSurface.getHolder().getSurface();

        if (surface != null && surface.isValid() && meMfsDetailMediaController != null) {
            videoControllerView.mVideoControllerPlayController.setOnClickListener(onClickListenerPlay);
            videoControllerView.setEventListener(new VideoControllerView.EventListener() {
                @Override
                public void onShow() {
                    floatTitleBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHide() {
                    floatTitleBar.setVisibility(View.GONE);
                }
            });
            meMfsDetailMediaController.setDisplay(mfsVideoSurface.getHolder());
            videoControllerView.disableSubtitleSwitch();
            // The fullscreen switch listener is attached once, after the next layout pass.
            // Checking the switch in portrait requests landscape, and unchecking it in landscape
            // requests portrait.
            ViewUtil.onGlobalLayoutOnce(videoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    videoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else if (!b && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }
                    });
                }
            });

            // With no video URL the controller exists but nothing loads, so the loading indicator
            // is never shown.
            if (sectionDetail.video_mp4.file != null && !sectionDetail.video_mp4.file.equals("")) {
                meMfsDetailMediaController.loadMedia(sectionDetail.video_mp4.file);
            }

        }
    }

    public MEMfsDetailMediaController getMfsDetailMediaController() {
        return meMfsDetailMediaController;
    }

    /**
     * Resizes the video area for the new orientation and sets or clears the window's fullscreen
     * flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In landscape the wrapper fills the screen and the surface is fitted inside it at
            // 16:9.
            int S_W = getResources().getDisplayMetrics().widthPixels;
            int S_H = getResources().getDisplayMetrics().heightPixels;
            MEDIA_SHOW_HEIGHT = S_H;

            LinearLayout.LayoutParams mfsVideoWrapperLP = new LinearLayout.LayoutParams(S_W, S_H);
            mfsVideoSurfaceWrapper.setLayoutParams(mfsVideoWrapperLP);
            // The loading mask, when there is one, is resized to match the wrapper.
            if (getLoadingMaskOn(mfsVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mfsVideoSurfaceWrapper).getLayoutParams().width = S_W;
                getLoadingMaskOn(mfsVideoSurfaceWrapper).getLayoutParams().height = S_H;
            }
            //video surface layout setup
            int source_real_width = S_H * 16 / 9;
            //video surface layout setup
            if (source_real_width > S_W) {
                // Example: a 1600×1080 screen gives 1080 × 16 / 9 = 1920, which is wider than
                // 1600. The surface therefore becomes 1600×900, with a top margin of (1080 − 900)
                // × 0.5 = 90 to centre it vertically.
                FrameLayout.LayoutParams mfsVideoSurfaceLP = new FrameLayout.LayoutParams(S_W, S_W * 9 / 16);
                mfsVideoSurfaceLP.topMargin = (int) ((S_H - S_W * 9 / 16) * 0.5);
                mfsVideoSurface.setLayoutParams(mfsVideoSurfaceLP);
            } else {
                // Example: a 2340×1080 screen gives 1920, which fits, so the surface is 1920×1080
                // at full height. No horizontal margin is set.
                FrameLayout.LayoutParams mfsVideoSurfaceLP = new FrameLayout.LayoutParams(source_real_width, S_H);
                mfsVideoSurface.setLayoutParams(mfsVideoSurfaceLP);
            }
            mfsVideoSurface.requestLayout();
            //video mask layout setup
            mfsVideoMask.getLayoutParams().height = S_H;
            mfsVideoMask.requestLayout();
            mfsVideoSurfaceWrapper.requestLayout();
            // The parent is asked to lay out again as well, because the wrapper received new
            // LinearLayout params.
            mfsVideoSurfaceWrapper.getParent().requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the width × 9 / 16 height on the wrapper, the mask and the
            // surface, and resets the top margin left over from landscape.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControllerView.disableSubtitleSwitch();
            int S_W = getResources().getDisplayMetrics().widthPixels;
            MEDIA_SHOW_HEIGHT = S_W * 9 / 16;

            mfsVideoSurfaceWrapper.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoSurfaceWrapper.getLayoutParams().width = S_W;
            mfsVideoSurfaceWrapper.requestLayout();

            if (getLoadingMaskOn(mfsVideoSurfaceWrapper) != null) {
                getLoadingMaskOn(mfsVideoSurfaceWrapper).getLayoutParams().width = S_W;
                getLoadingMaskOn(mfsVideoSurfaceWrapper).getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            }

            mfsVideoSurface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            mfsVideoSurface.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            FrameLayout.LayoutParams mfsVideoSurfaceLP = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, MEDIA_SHOW_HEIGHT);
            mfsVideoSurfaceLP.topMargin = 0;
            mfsVideoSurface.setLayoutParams(mfsVideoSurfaceLP);
            mfsVideoMask.getLayoutParams().height = MEDIA_SHOW_HEIGHT;
            mfsVideoMask.requestLayout();
        }
    }

    @Override
    protected void onPause() {
        // Saves the position and releases the player entirely. onResume then builds a new
        // controller, and MPCListener.onPrepared seeks back to v_stop_pos.
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().pauseVideo();
            v_stop_pos = getMfsDetailMediaController().getCurrentVideoPosition();
            getMfsDetailMediaController().releaseVideo();
            meMfsDetailMediaController = null;
        }
        LogUtil.dWhenDebug("onPause", "onPause");
        DisplayAdapter.releaseWakeLock(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        LogUtil.dWhenDebug("onResume", "onResume");
        super.onResume();
        hideLoadingDialog();
        // A wake lock is held while the activity is in the foreground: it is acquired on resume
        // and released in onPause and onDestroy.
        DisplayAdapter.aquireWakeLock(this);
        // The controller is null both after onCreate and after onPause, so the else branch runs.
        // It rebinds only once the section detail has loaded.
        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().seekVideoTo(v_stop_pos);
            getMfsDetailMediaController().startVideo();
        } else {
            if (sectionDetail != null) {
                // Marks the data as loaded but not bound, so bindMediaController can set
                // DATA_IS_BIND again when the surface is valid.
                DATA_IS_BIND = false;
                DATA_IS_LOAD = true;
                bindMediaController();
            }
        }
        DisplayAdapter.aquireWakeLock(this);
    }


    /**
     * 组装分享参数
     */
    private CommonShareParamsEx getShareParams(CommonShareParamsEx params) {
        // Leaves params unchanged unless the detail and its name are loaded. The share URL carries
        // the section id and the app's version name as query parameters, and the thumbnail is
        // requested at 100x100.
        if (sectionDetail != null && sectionDetail.name != null) {
            String shareUrl = AppConfig.getShareSectionUrl() + "section_id=" + sectionDetail.id + "&v=android_" + MEApplication.getPackageInfo().versionName;

            params.content_type = 3;
            params.msg_id = (int) sectionDetail.id;
            params.section_name = sectionDetail.name;
            params.video_name = sectionDetail.movie_name;
            params.setTitle(sectionDetail.name);
            params.setThumb_url(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail,
                    "100x100"));
            params.setShare_url(shareUrl);
        }
        return params;
    }

    private void showSharePanel() {
        CommonShareParamsEx params = getShareParams(new CommonShareParamsEx());
        // The panel is placed inside activityMainRoot. The share start, complete and cancel
        // callbacks do nothing here.
        shareFragment.toggleFragment(getSupportFragmentManager(), LearningSectionDetailActivity.this, activityMainRoot, R.id.activity_main_root, params, new ShareContentRouter.OnShareListener() {
            @Override
            public void onShareStart() {

            }

            @Override
            public void onShareComplete() {

            }

            @Override
            public void onShareCancel() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the share panel, then leaves landscape, and only after that finishes
        // as usual.
        if (shareFragment != null && shareFragment.is_show) {
            shareFragment.removeFragment();
        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 用户拖动进度条时跳转播放位置
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Reacts only to user drags, and progress is in milliseconds because the bar's maximum is
         * the duration. Example: dragging to 45000 of 90000 seeks to 45 s. Updates made by
         * onPositionUpdate pass fromUser as false and are ignored.
         */
        @Override
        public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                if (meMfsDetailMediaController != null && meMfsDetailMediaController.mVideoPlayer != null && videoControllerView != null && videoControllerView.mVideoControllerProgress != null) {
                    meMfsDetailMediaController.mVideoPlayer.seekTo(progress);
                    videoControllerView.mVideoControllerProgress.setProgress(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * MEMfsDetailMediaController是对api的进一封包，方便实现
     */
    public class MEMfsDetailMediaController {
        /**
         * Set on the first load and cleared only if setup fails, so one controller loads at most one source.
         * Callers create a new controller instead.
         */
        boolean mIsPreparing;
        /**
         * Holder remembered by setDisplay while no player exists yet. It is applied to the next
         * player that loadMediaInterner creates.
         */
        private SurfaceHolder mSurfaceHolder;
        String videoUrl = "";
        public MediaPlayerCompat mVideoPlayer;
        /**
         * Listeners registered with type "media". Each player created in loadMediaInterner
         * receives all of them.
         */
        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();

        public void loadMedia(final String dataSource) {
            loadMediaInterner(dataSource);
        }

        /**
         * Synchronized together with the mIsPreparing check, so a concurrent or repeated call
         * returns early. Exceptions from setup are printed and the loading state is cleared.
         */
        private synchronized void loadMediaInterner(final String dataSource) {
            if (mIsPreparing) {
                return;
            }
            try {
                mIsPreparing = true;
                // The loading indicator shown here is hidden by MPCListener.onStart, or by the
                // catch block below if setup throws.
                mfsVideoSurfaceWrapper.showLoading();
                videoUrl = dataSource;
                mVideoPlayer = new CommonMediaPlayerImpl();
                for (com.lsjwzh.media.exoplayercompat.MediaPlayerCompat.EventListener listener : mEventListeners) {
                    mVideoPlayer.addListener(listener);
                }
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mVideoPlayer.setDataSource(MEApplication.get(), videoUrl);
                if (null != mSurfaceHolder) {
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }
                // Preparation is asynchronous, and MPCListener.onPrepared starts playback when it
                // finishes.
                mVideoPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
                mIsPreparing = false;
                mfsVideoSurfaceWrapper.hideLoading();
            }
        }


        /**
         * Releasing nulls the player, so later calls on this controller find no player and do
         * nothing.
         */
        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");
            if (mVideoPlayer != null) {
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        /**
         * Only type "media" is kept; "audio" and any other type are ignored. If a player already
         * exists, every stored listener, not only the new one, is passed to it again.
         */
        public void addListener(com.lsjwzh.media.exoplayercompat.MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {
            } else if (type.equals("media")) {
                mEventListeners.add(listener);
                if (mVideoPlayer != null) {
                    for (com.lsjwzh.media.exoplayercompat.MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }
        }

        /**
         * Removes the listener from both the stored list and the current player, so a later load
         * does not attach it again.
         */
        public void removeListener(com.lsjwzh.media.exoplayercompat.MediaPlayerCompat.EventListener listener, String type) {
            if (type.equals("audio")) {
            } else if (type.equals("media")) {
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }
        }

        public synchronized MediaPlayerCompat getDetailMediaPlay() {
            return mVideoPlayer;
        }

        /**
         * This method, seekVideoTo, startVideo and the getters below do nothing when there is no
         * player and print any exception. In those cases the getters return false or 0.
         */
        public void pauseVideo() {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void seekVideoTo(long time) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starting before preparation does nothing. MPCListener.onPrepared calls this again once
         * the player is ready.
         */
        public void startVideo() {
            try {
                if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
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
         * Synchronized like loadMediaInterner and releaseVideo, so it sees the player those
         * methods set or clear.
         */
        public synchronized boolean isVideoPrepared() {
            if (mVideoPlayer == null) {
                return false;
            }
            return mVideoPlayer.isPrepared();
        }

        /**
         * Before loadMedia there is no player, so the holder is stored and applied when a player
         * is created. Afterwards the holder goes straight to the player.
         */
        public void setDisplay(SurfaceHolder holder) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setDisplay(holder);
                } else {
                    mSurfaceHolder = holder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MPC事件发生变化的处理方法
     */
    class MPCListener extends MPCEvtListenerBase {
        boolean isDelayComplete;

        /**
         * Starts playback and shows the controller. When a saved position exists, from onPause or
         * from restored state, it seeks there and moves the bar to match.
         */
        @Override
        public void onPrepared() {
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().startVideo();
                videoControllerView.show();
                if (v_stop_pos > 0) {
                    meMfsDetailMediaController.mVideoPlayer.seekTo(v_stop_pos);
                    videoControllerView.mVideoControllerProgress.setProgress((int) v_stop_pos);
                }
            }
        }

        @Override
        public void onStart() {
            // Playback has begun, so the loading indicator set by loadMediaInterner is removed and
            // the controller view is started.
            mfsVideoSurfaceWrapper.hideLoading();
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().seekVideoTo((int) getMfsDetailMediaController().getCurrentVideoPosition());
                videoControllerView.start();
            }
        }

        @Override
        public void onVolumeChanged(float newVolume1, float newVolume2) {

        }

        @Override
        public void onPause() {
            videoControllerView.stop();
        }

        /**
         * Resets the bar and the time to zero, shows the controller and rewinds the player.
         * Playback restarts only if the repeat switch is checked.
         */
        @Override
        public void onPlayComplete() {
            isDelayComplete = false;

            videoControllerView.mVideoControllerProgress.setProgress(0);
            videoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
            videoControllerView.show();
            videoControllerView.stop();
            if (getMfsDetailMediaController() != null) {
                getMfsDetailMediaController().seekVideoTo(0);
            }
            LogUtil.dWhenDebug("mediaplayer", "onPlayComplete");
            if (videoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
                if (getMfsDetailMediaController() != null) {
                    getMfsDetailMediaController().startVideo();
                }
            }
        }


        /**
         * Position and duration arrive in milliseconds. The bar's maximum is reset to the duration
         * on every update, and the mask covering the surface is removed.
         */
        @Override
        public void onPositionUpdate(long position, long duration) {
            videoControllerView.mVideoControllerProgress.setMax((int) duration);
            videoControllerView.mVideoControllerProgress.setProgress((int) position);
            videoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
            videoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
            mfsVideoMask.setVisibility(View.GONE);
            // Walks dialog_list in order. The first item whose begin–end range contains the
            // position sets the subtitles and stops the scan, and each item passed before it
            // clears both lines. Example: at 5000 ms with items 0–3000 and 4000–6000, the first
            // clears the lines and the second shows its text. The Chinese line is set only when
            // isDisplayChinese is true.
            if (sectionDetail.dialog_list != null) {
                for (DialogItem item : sectionDetail.dialog_list) {
                    if (item.time_begin <= position && item.time_end >= position) {
                        if (GlobalSettings.get().isDisplayChinese()) {
                            videoSubtitleCn.setText(item.content_cn);
                        }
                        videoSubtitleEn.setText(item.content_en);
                        return;
                    } else {
                        videoSubtitleCn.setText("");
                        videoSubtitleEn.setText("");
                    }
                }
            }


        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onBuffering(int percentage) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * Handles the result of adding a favourite. A non-null response marks is_fav true and a null
     * one marks it false; completion and error both release favourite_locker.
     */
    private class OnAddSectionToFav extends SubscriberBase<HashMap> {
        @Override
        public void doOnCompleted() {
            favourite_locker = false;
        }

        @Override
        public void doOnError(Throwable e) {
            favourite_locker = false;
            if (e instanceof MEException.MEUserFriendlyException) {
                MEException.MEUserFriendlyException exp = (MEException.MEUserFriendlyException) e;
                // 已收藏过
                if (exp.getErrorCode() == 40307) {
                    // This error code is treated as success: is_fav becomes true and no error is
                    // shown.
                    sectionDetail.rel_status.is_fav = true;
                    return;
                }
            }
            // Any other failure leaves the section unfavourited and is passed to the shared
            // exception handler.
            sectionDetail.rel_status.is_fav = false;
            ExceptionUtil.handleException(LearningSectionDetailActivity.this, e);
        }

        @Override
        public void doOnNext(HashMap ret) {
            if (ret != null) {
                sectionDetail.rel_status.is_fav = true;
            } else {
                sectionDetail.rel_status.is_fav = false;
            }
        }

    }

    /**
     * Clears the favourite lock on completion or error. An error keeps is_fav true and is
     * reported. A null result sets it true.
     */
    private class OnRemoveSectionFromFav extends SubscriberBase<HashMap> {
        @Override
        public void doOnCompleted() {
            favourite_locker = false;
        }

        @Override
        public void doOnError(Throwable e) {
            favourite_locker = false;
            sectionDetail.rel_status.is_fav = true;
            ExceptionUtil.handleException(LearningSectionDetailActivity.this, e);

        }

        @Override
        public void doOnNext(HashMap ret) {
            if (ret != null) {
                sectionDetail.rel_status.is_fav = false;
            } else {
                sectionDetail.rel_status.is_fav = true;
            }
        }
    }

    /**
     * Popup menu with favourite, share and offline entries. Its labels come from the states passed
     * in, and each entry calls the matching listener method, if one is set, and then dismisses the
     * popup.
     */
    static class TipsPopupWin extends PopupWindow {

        @BindView(R.id.fav_text) TextView favText;
        @BindView(R.id.fav_wrapper) LinearLayout favWrapper;
        @BindView(R.id.share_wrapper) LinearLayout shareWrapper;
        @BindView(R.id.offline_text) TextView offlineText;
        @BindView(R.id.offline_wrapper) LinearLayout offlineWrapper;

        private View mTipView;

        /**
         * Optional; without a listener, a tap only dismisses the popup.
         */
        OnMenuClickListener onMenuClickListener;

        public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
            this.onMenuClickListener = onMenuClickListener;
        }

        public interface OnMenuClickListener {
            void onFavourite();

            void onShare();

            void onOffline();
        }


        public TipsPopupWin(final Context context, boolean fav_state, boolean offline_state) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.section_detail_more_list, null);
            // ButterKnife binding happens before the labels are set, and it throws if the layout
            // lacks any of the required ids.
            ButterKnife.bind(this, mTipView);
            setOutsideTouchable(true);
            // 设置弹出窗体的布局
            this.setContentView(mTipView);
            // 设置弹出窗体的宽和高
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(new BitmapDrawable());

            // The labels reflect the state at construction only; they are not updated after a
            // favourite request completes.
            favText.setText(context.getString(fav_state ? R.string.section_detail_already_favorite : R.string.section_detail_favorite));
            offlineText.setText(context.getString(offline_state ? R.string.section_detail_already_offline : R.string.section_detail_offline));

            favWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onMenuClickListener != null) {
                        onMenuClickListener.onFavourite();
                    }
                    dismiss();
                }
            });
            shareWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onShare();
                    }
                    dismiss();
                }
            });
            offlineWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onOffline();

                    }
                    dismiss();
                }
            });
        }


    }

    /**
     * Launches this screen for a section. onCreate reads the id back from the same extra key.
     */
    public static void start(Context context, long sectionId) {
        Intent intent = new Intent(context, LearningSectionDetailActivity.class);
        intent.putExtra(LearningSectionDetailActivity.LEARNING_PREPARE_SECTION_ID, sectionId);
        context.startActivity(intent);
    }
}
