/*
 * Reads a section id from the intent, loads its SectionDetail, then builds the screen in initView:
 * header text, tags, a pager of one or two reference pages, and the video controls. Playback is
 * lazy: loadVideo creates at most one player, on a valid surface, preferring the downloaded file,
 * and VideoListener drives the controller bar from the player's events. onPause releases the
 * player and records its position; onSaveInstanceState keeps that position across recreation, and
 * onPrepared seeks back to it. The more menu toggles the favourite, opens sharing and queues an
 * offline download.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.media.vitamio.CommonMediaPlayerImpl;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.TipCard;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.CustomLoadingLayout;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.utils.FileUtil;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Section detail: the section's video with subtitles, uploader, tags and view count, and under them
 * two pages, the published dub shows (SectionDubReferenceFragment) and the programs
 * (SectionExplReferenceFragment). Both pages read the detail through getSectionDetail, so they are
 * added only after it has loaded. "Start" opens LearningActivity, through the role panel when the
 * section has several roles.
 */
public class SectionDetailActivity extends ActionBarBaseActivity {
    /**
     * Intent extra written by start and read in onCreate, where -1 stands for a missing id.
     */
    public static final String KEY_SECTION_ID = "section_id";

    SurfaceView mfsVideoSurface;
    ImageView mfsVideoMask;
    LinearLayout floatReturn;
    TextView mfsSectionName;
    RelativeLayout floatTitleBar;
    VideoControllerView videoControllerView;
    ImageButton itemVideoPlayBtn;
    CustomLoadingLayout mfsVideoSurfaceWrapper;
    LinearLayout materialFrom;
    TextView viewCount;
    TextView mGotoPlay;
    LinearLayout mGotoWrapper;
    TextView hasPublishTitle;
    TextView hasPublishNum;
    RelativeLayout hasPublishWrapper;
    View split;
    TextView notPublishTitle;
    TextView notPublishNum;
    RelativeLayout notPublishWrapper;
    ViewPager mofunshowPager;
    FrameLayout activityMainRoot;
    LinearLayout tipsWrapper;
    DrawableTextView uploadUserName;
    TextView videoSubtitleEn;
    TextView videoSubtitleCn;
    ImageView btnClipMore;
    LinearLayout btnClipMoreWrapper;
    LinearLayout mContentWrapper;
    TextView obligee;

    /**
     * onCreate finishes the activity for any negative value.
     */
    long mSectionId = -1;
    SectionDetail mSectionDetail;
    /**
     * Null until the user or Wi-Fi starts playback, and again after onPause released it.
     */
    MediaPlayerCompat mVideoPlayer;
    /**
     * Position saved in onPause; onPrepared of the next player seeks back to it.
     */
    long mStopPosition;
    /**
     * One share fragment for the activity's lifetime; its is_show flag lets the back key close it
     * first.
     */
    NewShareFragment mShareFragment = new NewShareFragment();
    /**
     * True while a favourite request is in flight, so further taps are ignored.
     */
    boolean mFavLocker;
    /**
     * Page 0 is the dub shows when the section has cards, else the programs only.
     */
    final List<Fragment> mPages = new ArrayList<>();

    public static void start(Context context, long sectionId) {
        Intent intent = new Intent(context, SectionDetailActivity.class);
        intent.putExtra(KEY_SECTION_ID, sectionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_detail_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        mSectionId = getIntent().getLongExtra(KEY_SECTION_ID, -1);
        if (savedInstanceState != null) {
            // Restores the position so that the first player prepared after recreation resumes
            // where the previous one stopped.
            mStopPosition = savedInstanceState.getLong(SAVED_POSITION_KEY);
        }
        // Called before the data arrives, so mGotoWrapper stays hidden because mSectionDetail is
        // still null; initView fits the area again once the data has loaded.
        fitVideoArea();
        videoControllerView.disableSubtitleSwitch();
        floatReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Checked after the views are bound and the back button is wired, so only the detail
        // request is skipped for a bad id.
        if (mSectionId < 0) {
            finish();
            return;
        }
        // A section saved for offline use is read from its file, otherwise it comes from the server.
        SectionDetail.getSectionDetail(mSectionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnNext(SectionDetail sectionDetail) {
                        // Stored before initView because fitVideoArea, getLocalVideo and loadVideo
                        // all read the field.
                        mSectionDetail = sectionDetail;
                        initView(sectionDetail);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        ExceptionUtil.handleException(SectionDetailActivity.this, e);
                    }
                });
    }

    static final String SAVED_POSITION_KEY = "savePosition";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SAVED_POSITION_KEY, mStopPosition);
    }

    /**
     * Portrait: a 16:9 area over the pages, for example 1080 wide gives 607. Landscape: the whole
     * screen, with the pages and the start button hidden.
     */
    void fitVideoArea() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Integer arithmetic truncates; for example a width of 720 gives 720 * 9 / 16 = 405.
        mfsVideoSurfaceWrapper.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT
                : getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mfsVideoSurfaceWrapper.requestLayout();
        mContentWrapper.setVisibility(landscape ? View.GONE : View.VISIBLE);
        // The start button shows only in portrait, and only once the detail is loaded and has
        // cards.
        mGotoWrapper.setVisibility(!landscape && mSectionDetail != null && mSectionDetail.has_card ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitVideoArea();
    }

    public SectionDetail getSectionDetail() {
        return mSectionDetail;
    }

    /**
     * Called by the dub page whenever it binds a row, with the total the server reported.
     */
    public void setMicroBlogCount(int count) {
        hasPublishNum.setText(String.valueOf(count));
    }

    /**
     * Called by the program page whenever it binds a row.
     */
    public void setProgramCount(int count) {
        notPublishNum.setText(String.valueOf(count));
    }

    public void mGotoPlay() {
        if (mSectionDetail == null) {
            return;
        }
        // With several roles the role panel is shown instead of LearningActivity; its onSelected
        // callback does nothing here.
        if (mSectionDetail.has_multi_role) {
            RoleSelectPanel panel = new RoleSelectPanel(this, mSectionId, mSectionDetail.role_list, new RoleSelectPanel.OnSelectListener() {
                @Override
                public void onSelected() {
                }
            });
            panel.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(this, LearningActivity.class);
            intent.putExtra(LearningActivity.KEY_SECTION_ID, mSectionId);
            startActivity(intent);
        }
    }

    private void initView(final SectionDetail sectionDetail) {
        mfsSectionName.setText(sectionDetail.name);
        // The 690x370 thumbnail covers the video area until the first position update hides it; a
        // random placeholder is used if loading fails.
        PicassoEx.with(this).load(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "690x370"))
                .error(ColorfulPlaceHolder.randomPlaceHolderRID()).into(mfsVideoMask);
        fitVideoArea();
        uploadUserName.setText(sectionDetail.owner_name);
        materialFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(v.getContext(), sectionDetail.owner_id);
            }
        });
        viewCount.setText(sectionDetail.view_count + "人已参与配音");
        obligee.setText(sectionDetail.obligee);
        // The rights line is hidden when obligee is null or empty.
        obligee.setVisibility(sectionDetail.obligee == null || sectionDetail.obligee.length() == 0 ? View.GONE : View.VISIBLE);
        TipCard tipCard = new TipCard(this);
        tipCard.addTips(sectionDetail.tags);
        tipsWrapper.addView(tipCard);

        // Dubbing needs cards, so a section without them lists its programs only.
        if (sectionDetail.has_card) {
            // The dub page is added first, so it is page 0 whenever it exists.
            mPages.add(new SectionDubReferenceFragment());
        } else {
            hasPublishWrapper.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }
        mPages.add(new SectionExplReferenceFragment());
        // Pages are fixed once added; this adapter returns the same fragment instance for each
        // position.
        mofunshowPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });
        mofunshowPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        hasPublishWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable when the dub page exists, because the wrapper is hidden
                // otherwise, so index 0 is the dub page.
                mofunshowPager.setCurrentItem(0);
            }
        });
        notPublishWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The programs page is always last: index 1 with cards, index 0 without.
                mofunshowPager.setCurrentItem(mPages.size() - 1);
            }
        });
        // Setting the adapter fires no page-selected event for the first page, so the tab state is
        // set by hand.
        selectTab(0);

        mfsVideoSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video toggles the controller, and the controller's onShow and onHide
                // below toggle the floating title bar with it.
                if (videoControllerView.isShown()) {
                    videoControllerView.hide();
                } else {
                    videoControllerView.show();
                }
            }
        });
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
        videoControllerView.mVideoControllerPlayController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No player yet loads one; a playing player pauses; a prepared but paused player
                // resumes; a player still preparing ignores the tap.
                if (mVideoPlayer == null) {
                    loadVideo();
                } else if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                } else if (mVideoPlayer.isPrepared()) {
                    mVideoPlayer.start();
                }
            }
        });
        videoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; onPositionUpdate's setProgress also triggers this
                // listener, but with fromUser false.
                if (fromUser && mVideoPlayer != null) {
                    mVideoPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fullscreen switch drives the orientation; onBackPressed in landscape returns
                // to portrait and unchecks the switch.
                setRequestedOrientation(isChecked ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        btnClipMoreWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        itemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideo();
            }
        });
        // Plays at once on Wi-Fi or from the offline copy; otherwise the play button waits for a tap.
        if (NetworkUtil.isWifiConnecting() || (sectionDetail.video_mp4 != null && getLocalVideo().exists())) {
            loadVideo();
        } else {
            itemVideoPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    void selectTab(int position) {
        // Tabs are chosen by the page's class, not its index, since page 0 may be either page.
        boolean dubSelected = mPages.get(position) instanceof SectionDubReferenceFragment;
        hasPublishTitle.setSelected(dubSelected);
        hasPublishNum.setSelected(dubSelected);
        notPublishTitle.setSelected(!dubSelected);
        notPublishNum.setSelected(!dubSelected);
    }

    /**
     * Where SectionDownloader stores the section's video: media dir + section id + "/" + file name.
     */
    File getLocalVideo() {
        // For section 42, for example, the path is the media dir, then "42/", then the file name
        // taken from the video URL.
        return new File(AppConfig.getMediaDir() + mSectionDetail.id + "/"
                + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file));
    }

    /**
     * Waits for the surface when it is not valid yet, so setDisplay always gets a live one.
     */
    void loadVideo() {
        // The play button is hidden even when the guard below returns early.
        itemVideoPlayBtn.setVisibility(View.GONE);
        // At most one player at a time, and only when a non-empty video URL is known.
        if (mVideoPlayer != null || mSectionDetail == null || mSectionDetail.video_mp4 == null
                || mSectionDetail.video_mp4.file == null || mSectionDetail.video_mp4.file.length() == 0) {
            return;
        }
        final SurfaceHolder holder = mfsVideoSurface.getHolder();
        // The surface may not exist yet, for example when initView runs before layout; the
        // callback retries once the surface has been created.
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // The callback removes itself, so a later surface re-creation does not start
                    // another load.
                    holder.removeCallback(this);
                    loadVideo();
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                }
            });
            return;
        }
        mfsVideoSurfaceWrapper.showLoading();
        File local = getLocalVideo();
        mVideoPlayer = new CommonMediaPlayerImpl();
        mVideoPlayer.addListener(new VideoListener());
        mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The downloaded file is preferred, so an offline section plays without the network.
        mVideoPlayer.setDataSource(MEApplication.get(), local.exists() ? local.getAbsolutePath() : mSectionDetail.video_mp4.file);
        mVideoPlayer.setDisplay(holder);
        // Preparation is asynchronous; VideoListener.onPrepared seeks and starts playback.
        mVideoPlayer.prepareAsync();
    }

    @Override
    protected void onPause() {
        if (mVideoPlayer != null) {
            // Read before release; onSaveInstanceState saves this value and the next onPrepared
            // seeks to it.
            mStopPosition = mVideoPlayer.getCurrentPosition();
            mVideoPlayer.release();
            mVideoPlayer = null;
            // Shown so the user can start playback again after returning, since the player is
            // gone.
            itemVideoPlayBtn.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The back key closes the share panel first, then leaves landscape, and only then leaves
        // the screen.
        if (mShareFragment.is_show) {
            mShareFragment.removeFragment();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Unchecking fires onCheckedChanged, which requests portrait again to the same effect.
            videoControllerView.mVideoControllerFullscreenSwitch.setChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Favourite, share and offline, as on the other section detail screens.
     */
    void showMoreMenu() {
        View menu = getLayoutInflater().inflate(R.layout.section_detail_more_list, null);
        final PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        // A null rel_status counts as not favourite, and the favourite item then does nothing when
        // tapped.
        final boolean isFav = mSectionDetail.rel_status != null && mSectionDetail.rel_status.is_fav;
        ((TextView) menu.findViewById(R.id.fav_text)).setText(isFav ? R.string.section_detail_already_favorite : R.string.section_detail_favorite);
        ((TextView) menu.findViewById(R.id.offline_text)).setText(new File(SectionDetail.getSectionEntityFilePath(mSectionDetail.id)).exists()
                ? R.string.section_detail_already_offline : R.string.section_detail_offline);
        menu.findViewById(R.id.fav_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // mFavLocker is set before the request, so taps during the request are ignored.
                if (!mFavLocker && mSectionDetail.rel_status != null) {
                    mFavLocker = true;
                    (isFav ? MyFavoritiesApi.removeFavSection(mSectionDetail.id) : MyFavoritiesApi.createFavs(mSectionDetail.id + ""))
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnNext(HashMap ret) {
                            // The flag flips only on success, so the next time the menu opens its
                            // label matches the server state.
                            mSectionDetail.rel_status.is_fav = !isFav;
                        }

                        @Override
                        public void doOnCompleted() {
                            // The lock is released on both completion and error, so a failed
                            // request does not block later taps.
                            mFavLocker = false;
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            mFavLocker = false;
                            ExceptionUtil.handleException(SectionDetailActivity.this, e);
                        }
                    });
                }
            }
        });
        menu.findViewById(R.id.share_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showSharePanel();
            }
        });
        menu.findViewById(R.id.offline_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                SectionItem item = new SectionItem();
                item.section_id = mSectionDetail.id;
                // SectionItem takes 1/0 flags, so the booleans are converted here.
                item.has_multi_role = mSectionDetail.has_multi_role ? 1 : 0;
                item.video = mSectionDetail.video_mp4 != null ? mSectionDetail.video_mp4.file : null;
                item.thumbnail = mSectionDetail.thumbnail;
                item.has_bg_audio = mSectionDetail.has_bg_audio ? 1 : 0;
                SectionDownloadQueueManager.get().addToQueue(item);
                // The toast appears when the section is queued, not when the download finishes.
                ToastUtils.show(R.string.offline_success, Toast.LENGTH_LONG);
            }
        });
        popup.showAsDropDown(btnClipMoreWrapper);
    }

    void showSharePanel() {
        CommonShareParamsEx params = new CommonShareParamsEx();
        params.content_type = 3;
        params.msg_id = (int) mSectionDetail.id;
        params.section_name = mSectionDetail.name;
        params.video_name = mSectionDetail.movie_name;
        params.setTitle(mSectionDetail.name);
        params.setThumb_url(DisplayAdapter.getThumbnailBySize(mSectionDetail.thumbnail, "100x100"));
        // For section 42 this appends "section_id=42&v=android_" followed by the app's versionName
        // to the share base URL.
        params.setShare_url(AppConfig.getShareSectionUrl() + "section_id=" + mSectionDetail.id
                + "&v=android_" + MEApplication.getPackageInfo().versionName);
        mShareFragment.toggleFragment(getSupportFragmentManager(), this, activityMainRoot, R.id.activity_main_root, params,
                new ShareContentRouter.OnShareListener() {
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

    /**
     * Drives the controller bar, the mask and the subtitles from the player's events.
     */
    class VideoListener extends MPCEvtListenerBase {
        @Override
        public void onPrepared() {
            // The player may have been released in onPause or onError while it was preparing, and
            // then there is nothing to start.
            if (mVideoPlayer == null) {
                return;
            }
            // Seeking before start resumes at the saved position; a position of 0 starts from the
            // beginning.
            if (mStopPosition > 0) {
                mVideoPlayer.seekTo(mStopPosition);
            }
            mVideoPlayer.start();
            videoControllerView.show();
        }

        @Override
        public void onStart() {
            mfsVideoSurfaceWrapper.hideLoading();
            videoControllerView.start();
        }

        @Override
        public void onPause() {
            videoControllerView.stop();
        }

        /**
         * Rewinds and shows the controller; plays again only with the repeat switch on.
         */
        @Override
        public void onPlayComplete() {
            // Cleared so that a later reload starts from the beginning rather than the old
            // position.
            mStopPosition = 0;
            videoControllerView.mVideoControllerProgress.setProgress(0);
            videoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
            videoControllerView.show();
            videoControllerView.stop();
            if (mVideoPlayer != null) {
                mVideoPlayer.seekTo(0);
                // Without the repeat switch the player stays rewound and paused until the play
                // button is tapped.
                if (videoControllerView.mVideoControllerRepeatSwitch.isChecked()) {
                    mVideoPlayer.start();
                }
            }
        }

        /**
         * Shows the line whose [time_begin, time_end] holds the position, or none.
         */
        @Override
        public void onPositionUpdate(long position, long duration) {
            // The maximum is refreshed on every update, so progress and seeks are both in
            // milliseconds of this duration.
            videoControllerView.mVideoControllerProgress.setMax((int) duration);
            videoControllerView.mVideoControllerProgress.setProgress((int) position);
            videoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) position));
            videoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString((int) duration));
            // The thumbnail mask is hidden from the first position update onward.
            mfsVideoMask.setVisibility(View.GONE);
            // Both lines are cleared first, so positions between dialog lines show no subtitle.
            videoSubtitleEn.setText("");
            videoSubtitleCn.setText("");
            if (mSectionDetail.dialog_list != null) {
                for (DialogItem item : mSectionDetail.dialog_list) {
                    // Both bounds are inclusive and the first match wins; for example a line
                    // spanning 1000 to 2500 ms shows at positions 1000, 2000 and 2500.
                    if (item.time_begin <= position && item.time_end >= position) {
                        videoSubtitleEn.setText(item.content_en);
                        // The Chinese line is shown only while the global setting to display
                        // Chinese is on.
                        if (GlobalSettings.get().isDisplayChinese()) {
                            videoSubtitleCn.setText(item.content_cn);
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            mfsVideoSurfaceWrapper.hideLoading();
            // The play button returns so the user can retry, and clearing mVideoPlayer lets
            // loadVideo's guard create a new player.
            itemVideoPlayBtn.setVisibility(View.VISIBLE);
            if (mVideoPlayer != null) {
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }
    }
}
