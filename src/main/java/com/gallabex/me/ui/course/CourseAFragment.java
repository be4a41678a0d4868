/*
 * Runs the first screen of a course: a 16:9 video area that plays the current section through the
 * host's shared media controller, a course info card with a start button, and a publish card for
 * replaying and posting the user's dubbed show. The host activity supplies the data bundle, the
 * controller and the screen switches. onCreateView wires the views and starts data loading, and
 * onDataInitSuccess, called back through the data bundle, loads the section and shows the info
 * card. Player events arrive in the onEventMainThread overloads, which drive the loading mask,
 * play indicator, seek bar and subtitles. An upload's completion event turns the publish card into
 * share mode and stores msg_id, which later makes the post button share instead of upload.
 */
package com.gallabex.me.ui.course;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.JsonObject;
import com.gallabex.me.R;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;
import com.gallabex.me.entities.UserInfo;
import com.gallabex.me.entities.parser.GsonHelper;
import com.gallabex.me.media.DubSeriesPlayer;
import com.gallabex.me.media.IMediaPlayer;
import com.gallabex.me.media.MECourseMediaController;
import com.gallabex.me.media.MEMediaPlayer;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.MidetiaShowUploader;
import com.gallabex.me.provider.course.ProgressSync;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.MidetiaShowShareParams;
import com.gallabex.me.util.ShareHelper;
import com.gallabex.me.widget.LoadingDialog;
import com.gallabex.me.widget.RecordingMask;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class CourseAFragment extends Fragment implements CourseDataBundle.IControlCallback {
    public static final String KEY_SHOW_PUBLISH_CARD = "showPublishCard";

    /**
     * Set in onAttach. Every later step reaches the data bundle, the media controller and screen
     * switching through it, so nothing here can run before attach.
     */
    ICourseHost courseHost;

    @ViewInject(id = R.id.course_a_root)
    FrameLayout course_a_root;

    @ViewInject(id = R.id.course_a_course_name)
    TextView course_a_course_name;

    @ViewInject(id = R.id.course_a_sectin_name)
    TextView course_a_sectin_name;

    @ViewInject(id = R.id.course_a_section_stat)
    TextView course_a_section_stat;

    @ViewInject(id = R.id.course_a_course_intro)
    TextView course_a_course_intro;

    @ViewInject(id = R.id.course_a_start)
    Button course_a_start;

    /**
     * Kept across onCreateView calls so a recreated view reuses the same inflated tree. The share
     * callbacks also test it for null before posting to it.
     */
    View viewRoot;

    @ViewInject(id = R.id.course_a_video_indicator)
    ImageButton video_indicator;

    @ViewInject(id = R.id.course_a_video_subtitle_cn)
    TextView  video_subtitle_cn;

    @ViewInject(id = R.id.course_a_video_subtitle_en)
    TextView video_subtitle_en;

    @ViewInject(id = R.id.course_a_video_surface_wrapper)
    FrameLayout video_surface_wrapper;

    @ViewInject(id = R.id.course_a_video_surface)
    SurfaceView video_surface;

    @ViewInject(id = R.id.course_a_video_mask)
    ImageView video_mask;

    @ViewInject(id = R.id.mediacontroller_progress)
    SeekBar progress;

    @ViewInject(id = R.id.time_current)
    TextView time_current;

    @ViewInject(id = R.id.time)
    TextView time;

    @ViewInject(id = R.id.course_a_publish_card)
    LinearLayout mCourseAPublishCard;

    @ViewInject(id = R.id.course_a_course_info_card)
    LinearLayout mCourseACourseInfoCard;

    @ViewInject(id = R.id.course_a_play_myshow)
    LinearLayout mCourseAPlayMyshow;

    @ViewInject(id = R.id.course_a_post_mfshow)
    Button mCourseAPostMfshow;

    @ViewInject(id = R.id.course_a_next_section)
    Button mCourseANextSection;

    @ViewInject(id = R.id.course_a_action_bar_return)
    View mCourseAActionBarReturn;

    @ViewInject(id = R.id.course_a_action_bar_list)
    View mCourseAActionBarList;

    @ViewInject(id = R.id.course_a_progress_container)
    LinearLayout progress_container;

    @ViewInject(id = R.id.course_a_play_myshow_duration)
    TextView mCourseAPlayMyshowDuration;

    @ViewInject(id = R.id.attach_download_progress)
    SeekBar mAttachDownloadProgress;

    @ViewInject(id = R.id.attach_download_progress_text)
    TextView mAttachDownloadProgressText;

    @ViewInject(id = R.id.textView)
    TextView textView;

    /**
     * Set by initVideoPart to 9/16 of the screen width, e.g. 1080 px wide gives 1080*9/16 = 607
     * after integer truncation.
     */
    public int movieShowHeight;

    /**
     * Non-null only while an upload started by PostOnClickListener is live. The loading dialog's
     * cancel listener cancels it and clears it.
     */
    private MidetiaShowUploader midetiaShowUploader;
    /**
     * Caches the subtitle line last matched to the play position, so most progress events skip the
     * search. showPublishCard clears it.
     */
    DialogItem curDialogItem;

    /**
     * Created lazily by onMyShowClick and released by showCourseInfoCard and onDetach. While it
     * exists, the Pause and Start handlers leave the indicator and section name alone.
     */
    private DubSeriesPlayer dialogDubSeriesPlayer;

    /**
     * Shown while media or data is loading. Click handlers refuse to act while it is shown.
     * PrepareEvent or a failure callback hides it.
     */
    private RecordingMask.LoadingMask videoLoadingMask;

    boolean isVideoPrepared = false;
    /**
     * Records whether the section player was playing when a seek-bar drag began, so the drag's end
     * resumes playback only in that case.
     */
    boolean isPlayingBeforeTracking = false;

    @Override
    public void onAttach(Activity activity) {
        // super.onAttach is reached only when the host check passes. Otherwise an
        // IllegalArgumentException is thrown, whose message says the activity must implement
        // ICourseHost.
        if (!(activity instanceof ICourseHost)) {
            throw new IllegalArgumentException("要求activity必须实现ICourseHost");
        } else {
            courseHost = (ICourseHost) activity;
            super.onAttach(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path. A view can have only one parent, so the kept tree is detached from its old
        // container before it is returned to be added again.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }

            // Puts a fresh SurfaceView in the old one's place, under the same parent. It gets
            // MATCH_PARENT params rather than the explicit width and height that initVideoPart
            // set.
            ViewGroup videoSurfaceResetParent = (ViewGroup) video_surface.getParent();
            if (video_surface != null && videoSurfaceResetParent != null) {
                videoSurfaceResetParent.removeView(video_surface);

                video_surface = new SurfaceView(getActivity());
                video_surface.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                videoSurfaceResetParent.addView(video_surface);
            }

            // Below SDK 11 the current section is loaded again. From 11 up, only the surface,
            // listeners and progress bar are rebound, and the section player's end position is set
            // to 0.
            bindMediaController(Build.VERSION.SDK_INT < 11);

            // If the publish card was showing, the pool is reset and the section player is paused,
            // set back to full volume and rewound to 0. Once the seek completes, the dubbed show
            // is toggled through onMyShowClick.
            if (mCourseAPublishCard != null && mCourseAPublishCard.getVisibility() == View.VISIBLE) {
                MediaPlayerPool.resetAll();
                MEMediaPlayer mediaPlayer = courseHost.getMediaController_2().getSectionMediaPlay();
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.setVolume(1, 1);

                    mediaPlayer.seekTo(0, new Runnable() {
                        @Override
                        public void run() {
                            onMyShowClick();
                        }
                    });
                }

            }

            return viewRoot;
        }

        // First creation. Inflating with a null root ignores the layout's root params.
        // initInjectedView must run next, because every @ViewInject field stays null until then.
        viewRoot = inflater.inflate(R.layout.course_a, null);
        FinalActivity.initInjectedView(this, viewRoot);

        // The mask covers the video wrapper from the start and stays until a PrepareEvent or a
        // failure callback hides it.
        videoLoadingMask = new RecordingMask.LoadingMask(getActivity());
        videoLoadingMask.attachTo(video_surface_wrapper);
        videoLoadingMask.show();

        // 初始化视频部分
        initVideoPart();

        // 初始化课程信息
        initCourseInfo();

        // 初始化发布区域
        initPublishCard();

        // 初始化底部ActionBar
        initBottomActionBar();

        // 准备数据（设置Callback并开始初始化数据）
        courseHost.getDataBundle().setCallback(this);
        // The callback is set before startInitData so that the start, success and failure
        // callbacks reach this fragment.
        courseHost.getDataBundle().startInitData();

        return viewRoot;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Frees the dubbed-show player when the fragment leaves its activity, and clears the field
        // so a later onMyShowClick builds a new one.
        if (dialogDubSeriesPlayer != null) {
            dialogDubSeriesPlayer.release();
            dialogDubSeriesPlayer = null;
        }
    }

    /**
     * Attaches video_surface to the host controller. It shows the mask on every clip change and
     * registers this fragment for player events. When needLoadSection is true, it loads the
     * current section; otherwise it sets the section player's end position to 0. Either way, the
     * seek bar is reset at the end.
     */
    private void bindMediaController(boolean needLoadSection) {
        MECourseMediaController mediaController = courseHost.getMediaController_2();
        mediaController.setSurfaceView(video_surface, false);

        mediaController.setOnMovieClipChangeListener(new MECourseMediaController.OnMovieClipChangeListener() {
            @Override
            public void onMovieClipChange() {
                videoLoadingMask.show();
            }
        });
        // Removing before adding keeps one registration of this fragment when binding runs again
        // from onCreateView and onDataInitSuccess.
        mediaController.unregisterEventListener(this);
        mediaController.registerEventListener(this);
        if (needLoadSection) {
            videoLoadingMask.show();
            Section curSec = courseHost.getDataBundle().getCurrentSection();
            mediaController.loadSection(curSec);
        }

        if (!needLoadSection) {
            mediaController.getSectionMediaPlay().setEndPosition(0);
        }

        // progress bar
        initProgressSyncBehavior();
    }

    /**
     * Toggles playback of the dubbed show. The player is built on first use from the host
     * controller and the current section. The button background and the indicator are switched to
     * match the new state.
     */
    private void onMyShowClick() {
        if (dialogDubSeriesPlayer == null) {
            Section curSec = courseHost.getDataBundle().getCurrentSection();
            dialogDubSeriesPlayer = new DubSeriesPlayer(courseHost.getMediaController_2(), curSec);
        }

        if (dialogDubSeriesPlayer.isPlaying()) {
            mCourseAPlayMyshow.setBackgroundResource(R.drawable.btn_section_recording_piece);
            dialogDubSeriesPlayer.pause();
            video_indicator.setVisibility(View.VISIBLE);
        } else {
            mCourseAPlayMyshow.setBackgroundResource(R.drawable.btn_section_recording_piece_play);
            dialogDubSeriesPlayer.start();
            video_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the wrapper, surface and thumbnail mask to a 16:9 strip that spans the screen.
     * Multiplying before dividing keeps precision, e.g. 720 px gives 405.
     */
    private void initVideoPart() {
        int realScreenWitdh  = getResources().getDisplayMetrics().widthPixels;

        movieShowHeight = realScreenWitdh * 9 / 16;

        video_surface_wrapper.getLayoutParams().height = movieShowHeight;
        video_surface_wrapper.requestLayout();

        video_surface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        video_surface.getLayoutParams().height = movieShowHeight;
        video_surface.requestLayout();

        video_mask.getLayoutParams().height = movieShowHeight;
        video_mask.requestLayout();
    }

    /**
     * The course must already be in the data bundle when the view is created, before startInitData
     * runs. Otherwise an IllegalArgumentException is thrown, whose message calls the bundle
     * invalid.
     */
    private void initCourseInfo() {
        Course curCourse = courseHost.getDataBundle().getCourse();
        if (curCourse == null) {
            throw new IllegalArgumentException("无效的CourseDataBundle");
        }

        course_a_course_name.setText(curCourse.getName());
        course_a_section_stat.setText(String.valueOf(curCourse.getUsed_count()));
        course_a_course_intro.setText(curCourse.getIntro());

        course_a_start.setOnClickListener(new MyOnClickListener());
    }

    /**
     * The next-section button starts as a return-to-editing action that opens cover B. After a
     * successful upload, the ExecuteCompletedEvent handler relabels it and rewires it to move to
     * the next section.
     */
    void initPublishCard() {
        mCourseAPlayMyshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyShowClick();
            }
        });

        mCourseAPostMfshow.setOnClickListener(new PostOnClickListener());

        mCourseANextSection.setText("返回修改一下");
        mCourseANextSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "返回修改录音");
                courseHost.switchToCoverB(null);
            }
        });
    }

    private void initBottomActionBar() {
        mCourseAActionBarReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        mCourseAActionBarList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseHost.openSlideMenu();
            }
        });
    }

    /**
     * Both time labels and the seek bar's max come from the controller's duration in milliseconds,
     * cast to int. The seek bar's progress is therefore a position in milliseconds.
     */
    private void initProgressSyncBehavior() {
        MECourseMediaController mediaController = courseHost.getMediaController_2();

        time_current.setText(DateUtil.msToFormatString(0));
        time.setText(DateUtil.msToFormatString((int) mediaController.getDuration()));

        progress.setMax((int) mediaController.getDuration());
        progress.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(mediaController));
    }

    /**
     * Pauses the section player during a drag, seeks on release, and resumes only if it was
     * playing before. onProgressChanged is left empty, so the position is applied only when the
     * drag ends.
     */
    private class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final MECourseMediaController mediaController;

        public MyOnSeekBarChangeListener(MECourseMediaController mediaController) {
            this.mediaController = mediaController;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cleared first so a true value left from an earlier drag cannot cause a resume.
            isPlayingBeforeTracking = false;
            if (mediaController == null || mediaController.getSectionMediaPlay() == null) {
                return;
            }

            if (mediaController.isPlaying()) {
                courseHost.getMediaController_2().getSectionMediaPlay().pause();
                isPlayingBeforeTracking = true;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The progress value is a position in milliseconds, because the seek bar's max was set
            // to the duration in milliseconds.
            final int progress = seekBar.getProgress();

            final MEMediaPlayer sectionMediaPlay = mediaController.getSectionMediaPlay();
            if (mediaController == null || sectionMediaPlay == null) {
                return;
            }

            // The time label is updated at once. The resume is deferred to the seek's completion
            // runnable, so playback does not restart from the old position.
            time_current.setText(DateUtil.msToFormatString(progress));
            sectionMediaPlay.seekTo(progress, new Runnable() {
                @Override
                public void run() {
                    if (isPlayingBeforeTracking && sectionMediaPlay != null) {
                        // Resumes whichever section player the host controller holds at that
                        // moment, not the captured instance.
                        courseHost.getMediaController_2().getSectionMediaPlay().start();
                    }
                }
            });
        }
    }

    @Override
    public void onDataInitSuccess() {
        // Reports the course and section ids, passing false as the third argument, before any
        // views are refreshed.
        ProgressSync progressSync = new ProgressSync();
        CourseDataBundle dataBundle = courseHost.getDataBundle();
        int courseId = dataBundle.getCourse().getId();
        int sectionId= dataBundle.getCurrentSection().getId();
        progressSync.sync(courseId, sectionId, false);

        // 刷新section name
        if (dataBundle.getCurrentSection() != null) {
            // The section name and thumbnail are set only when the section has at least one clip.
            // The thumbnail URL is the first clip's "800x450_jpg" entry, with a placeholder
            // drawable on load error.
            if( dataBundle.getCurrentSection().getMovieClips().getList().size() > 0) {
                course_a_sectin_name.setText(dataBundle.getCurrentSection().getName());
                String imgUrl = dataBundle.getCurrentSection().getMovieClips().getList().get(0).getThumbnail().get("800x450_jpg");
                 PicassoEx.with(getActivity()).load(imgUrl)
                        .error(getResources().getDrawable(R.drawable.home_banner_placeholder))
                        .into(video_mask);
            }
        }

        // 设置播放功能
        View.OnClickListener onClickListenerPlay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading. With the publish card visible, they toggle the
                // dubbed show; otherwise they toggle the section player.
                if (!videoLoadingMask.isShown()) {
                    // 播放myshow
                    if (mCourseAPublishCard.getVisibility() == View.VISIBLE) {
                        onMyShowClick();
                        return;
                    }

                    // 播放视频
                    MECourseMediaController mediaController = courseHost.getMediaController_2();
                    MEMediaPlayer mediaPlayer = mediaController.getSectionMediaPlay();
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                }
            }
        };
        video_surface_wrapper.setOnClickListener(onClickListenerPlay);
        video_indicator.setOnClickListener(onClickListenerPlay);

        // The section is loaded only now that its data exists. showCourseInfoCard then hides the
        // publish card and drops any dubbed-show player.
        bindMediaController(true);
        showCourseInfoCard();

        savePlayHistory();
    }

    @Override
    public void onDataInitFailed(Exception e) {
        // Hiding the mask matters, because while it shows, the start and play taps are refused.
        videoLoadingMask.hide();
        ExceptionUtil.handleException(getActivity(), e);
    }

    @Override
    public void onError(Exception e) {
        videoLoadingMask.hide();
        ExceptionUtil.handleException(getActivity(), e);
    }

    @Override
    public void onDataInitStart() {
        // Shows the mask as soon as the data bundle reports that loading has begun.
        videoLoadingMask.show();
    }

    /**
     * Start button handler. With no section it shows a load-failed toast, and while loading it
     * shows a still-loading toast. If the section's attachment is not buffered yet, it swaps the
     * button for download progress views, starts the download and begins polling after 200 ms.
     * Otherwise it prepares the player and opens cover B.
     */
    private class MyOnClickListener implements  View.OnClickListener {

        @Override
        public void onClick(View v) {
            Section curSection = courseHost.getDataBundle().getCurrentSection();
            if (curSection == null) {
                Toast.makeText(getActivity(), "Sorry，课程加载失败了～", Toast.LENGTH_SHORT).show();
                return;
            }

            if (videoLoadingMask.isShown()) {
                Toast.makeText(getActivity(), "小魔正在拼命加载～", Toast.LENGTH_SHORT).show();
                return;
            }

            SectionDownloader downloader = SectionDownloader.getSectionDownloader(curSection);
            if (!downloader.isAttachBuffered()) {
                course_a_start.setVisibility(View.GONE);

                mAttachDownloadProgress.setVisibility(View.VISIBLE);
                mAttachDownloadProgressText.setVisibility(View.VISIBLE);

                downloader.startDownloadAttach();
                mAttachDownloadProgress.postDelayed(new UpdateDownloadProgressTask(), 200);
            } else {
                // Pause, full volume and a rewind if not already at 0 leave the player in a known
                // state before the screen changes. UpdateDownloadProgressTask repeats the same
                // steps.
                MEMediaPlayer mediaPlayer = courseHost.getMediaController_2().getSectionMediaPlay();
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.setVolume(1, 1);

                    if (mediaPlayer.getCurrentPosition() > 0) {
                        mediaPlayer.seekTo(0);
                    }
                }

                courseHost.switchToCoverB(null);
                MobclickAgent.onEvent(getActivity(), "开启魔方");
            }
        }
    }

    /**
     * INVISIBLE keeps the publish card's layout space while it is hidden. Releasing the
     * dubbed-show player lets the Pause and Start handlers manage the indicator again.
     */
    public void showCourseInfoCard() {
        if (mCourseAPublishCard != null && mCourseACourseInfoCard != null) {
            mCourseAPublishCard.setVisibility(View.INVISIBLE);
            mCourseACourseInfoCard.setVisibility(View.VISIBLE);
        }

        if (dialogDubSeriesPlayer != null) {
            dialogDubSeriesPlayer.release();
            dialogDubSeriesPlayer = null;
        }
    }

    /**
     * Polls the attachment download once a second after the first 200 ms delay. Polling stops
     * silently once the fragment has no activity or the section is null. When buffering finishes,
     * it restores the start button and moves on exactly as the start button does.
     */
    private class UpdateDownloadProgressTask implements Runnable {

        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }

            Section curSection = courseHost.getDataBundle().getCurrentSection();
            if (curSection == null) {
                return;
            }

            SectionDownloader downloader = SectionDownloader.getSectionDownloader(curSection);
            if (downloader.isAttachBuffered()) {
                course_a_start.setVisibility(View.VISIBLE);

                mAttachDownloadProgress.setVisibility(View.GONE);
                mAttachDownloadProgressText.setVisibility(View.GONE);

                MEMediaPlayer mediaPlayer = courseHost.getMediaController_2().getSectionMediaPlay();
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.setVolume(1, 1);

                    if (mediaPlayer.getCurrentPosition() > 0) {
                        mediaPlayer.seekTo(0);
                    }
                }

                courseHost.switchToCoverB(null);
                MobclickAgent.onEvent(getActivity(), "开启魔方");
            } else {
                // The cast truncates any fraction, e.g. 42.7 becomes 42.
                int progress = (int) downloader.getAttachDownloadProgress();
                mAttachDownloadProgress.setProgress(progress);
                if (mAttachDownloadProgress != null) {
                    mAttachDownloadProgress.postDelayed(this, 1000);
                }
            }
        }
    }

    /**
     * Needs both the course and the current section to be non-null. It is called only after data
     * init has succeeded.
     */
    private void savePlayHistory() {
        // 更新最后访问的Course以及Section
        Personalization.get().getSelfInfoProvider().setLatestVisitedCourseId(courseHost.getDataBundle().getCourse().getId());
        Personalization.get().getSelfInfoProvider().setLatestVisitedSectionId(courseHost.getDataBundle().getCurrentSection().getId());
    }

    /**
     * 发布魔方秀，已发布的直接分享
     */
    private class PostOnClickListener implements View.OnClickListener {

        /**
         * With msg_id above 0 the show is already published, so it is shared: with the user's name
         * if the user info arrives, or without it if fetching fails. Otherwise an upload begins.
         */
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(), "发布魔方秀");

            // 暂停正在播放的配音
            if (dialogDubSeriesPlayer != null && dialogDubSeriesPlayer.isPlaying()) {
                dialogDubSeriesPlayer.pause();
            }

            // 上传成功的，直接分享
            if (msg_id > 0) {
                Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareMidetiaShow(null);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {

                        shareMidetiaShow(userInfo);
                    }
                });
                return;
            }

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }

            // Set on each click because the same dialog instance may be reused until a completion
            // or error event clears it.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (midetiaShowUploader != null) {
                        midetiaShowUploader.cancel(true);
                        midetiaShowUploader = null;
                    }
                }
            });
            loadingDialog.show();

            // The override only forwards to super, so upload progress does not change the UI here.
            midetiaShowUploader = new MidetiaShowUploader() {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                }
            };
            // Registering this fragment on the uploader's bus is what routes ExecuteCompletedEvent
            // and ErrorEvent to the handlers below.
            midetiaShowUploader.getEventBus().register(CourseAFragment.this);

            // 拿到curSection（认为只有一个MovieClip）
            Section section = courseHost.getDataBundle().getCurrentSection();
            // Only the first clip is uploaded. An empty clip list makes get(0) throw.
            MovieClip mc = section.getMovieClips().getList().get(0);

            midetiaShowUploader.create(mc, "求吐槽");
        }
    }

    /**
     * Stays 0 until an upload succeeds. The completion handler sets it from the response's
     * "msg_id" field, and any value above 0 switches the post button to sharing.
     */
    private int msg_id = 0;

    /**
     * Builds the share payload. The title is the course name, plus a bracketed dubbing credit when
     * userInfo is non-null. The content begins with the user's name unless userInfo is null or the
     * name is null or the literal text "null". The image is the course thumbnail under the key
     * "194x194". The result callbacks post their toasts through viewRoot so the toasts run on the
     * UI thread.
     */
    private void shareMidetiaShow(UserInfo userInfo) {
            Course course = courseHost.getDataBundle().getCourse();

            MidetiaShowShareParams params = new MidetiaShowShareParams(getActivity());
            params.setMsg_id(msg_id);
            params.setTitle(course.getName() + (userInfo == null ? "" : " 【" + userInfo.getName() + "配音】"));
            params.setImgUrl(course.getThumbnailMap().get("194x194"));
            params.setContent((userInfo == null || ("null").equals(userInfo.getName()) || userInfo.getName() == null ? "" : userInfo.getName()) + " 荣誉出品! 猛戳围观");
        params.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                 if (viewRoot != null) {
                     viewRoot.post(new Runnable() {
                         @Override
                         public void run() {
                             Toast.makeText(getActivity(),"分享成功", Toast.LENGTH_SHORT).show();
                         }
                     });
                 }
            }

            @Override
            public void onError(Platform platform, int i, final Throwable throwable) {
                if (viewRoot != null) {
                    viewRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is shown for a null throwable. A null message falls back to
                            // a fixed unknown-error text.
                            if(throwable != null) {
                                Toast.makeText(getActivity(), throwable.getMessage() == null ?"未知异常" :throwable.getMessage() , Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel(Platform platform, final int i) {
                if (viewRoot != null) {
                    viewRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("share", i+ "");
                            Toast.makeText(getActivity(),"分享已取消", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

            ShareHelper.shareMidetiaShow(params);
    }

    /**
     * Hides the mask, which re-enables the click handlers, and refreshes the time labels from the
     * now-known duration.
     */
    public void onEventMainThread(IMediaPlayer.PrepareEvent event) {
        videoLoadingMask.hide();
        video_indicator.setVisibility(View.VISIBLE);
        if (courseHost != null ) {
            if(courseHost.getMediaController_2() != null) {
                time_current.setText(DateUtil.msToFormatString(0));
                time.setText(DateUtil.msToFormatString((int) courseHost.getMediaController_2().getDuration()));
            }
        }

    }

    /**
     * The indicator is left to onMyShowClick whenever a dubbed-show player exists.
     */
    public void onEventMainThread(IMediaPlayer.PauseEvent event) {
        MobclickAgent.onEvent(getActivity(), "暂停视频");

        if (dialogDubSeriesPlayer == null) {
            video_indicator.setVisibility(View.VISIBLE);
            course_a_sectin_name.setVisibility(View.VISIBLE);
        }

    }


    /**
     * On start of plain section playback, the indicator, the thumbnail mask and the section name
     * are hidden.
     */
    public void onEventMainThread(IMediaPlayer.StartEvent event) {
        MobclickAgent.onEvent(getActivity(), "播放视频");

        if (dialogDubSeriesPlayer == null) {
            video_indicator.setVisibility(View.INVISIBLE);
            video_mask.setVisibility(View.GONE);
            course_a_sectin_name.setVisibility(View.GONE);
        }
    }

    /**
     * event.arg is the play position in milliseconds. The cached line is kept while the position
     * lies within its inclusive range; otherwise the clips are searched again. If that search
     * finds nothing, the old subtitle text stays on screen. Chinese text is updated only while the
     * setting is on, and is not cleared when it is off.
     */
    public void onEventMainThread(IMediaPlayer.ProgressUpdateEvent event) {
        progress.setProgress(event.arg);
        time_current.setText(DateUtil.msToFormatString(event.arg));

        if (curDialogItem == null) {
            curDialogItem = findDialogByTime(event.arg);
            if (curDialogItem == null) {
                return;
            }
        }

        // For example, a line spanning 1000 to 3000 stays cached at 2500, while 3200 triggers a
        // new search.
        if (event.arg >= curDialogItem.getRealBeginTimeInMovieClip() && event.arg <= curDialogItem.getRealEndTimeInMovieClip()) {
            video_subtitle_en.setText(curDialogItem.getContent_en());
            if (GlobalSettings.get().isDisplayChinese()) {
                video_subtitle_cn.setText(curDialogItem.getContent_cn());
            }
        } else {
            curDialogItem = findDialogByTime(event.arg);
            if (curDialogItem != null) {
                video_subtitle_en.setText(curDialogItem.getContent_en());
                if (GlobalSettings.get().isDisplayChinese()) {
                    video_subtitle_cn.setText(curDialogItem.getContent_cn());
                }
            }
        }
    }

    /**
     * Linear scan over every clip in list order and every dialog line within it. It returns the
     * first line whose inclusive range contains timeMill, or null when none does.
     */
    private DialogItem findDialogByTime(int timeMill) {
        Section curSec = courseHost.getDataBundle().getCurrentSection();

        for (int i = 0; i < curSec.getMovieClips().getList().size(); ++i) {
            MovieClip mc = curSec.getMovieClips().getList().get(i);

            for (DialogItem item : mc.getDialogList().getList()) {
                if (timeMill >= item.getRealBeginTimeInMovieClip() && timeMill <= item.getRealEndTimeInMovieClip()) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Only the seek bar is reset to 0 on completion. The current-time label keeps its last value.
     */
    public void onEventMainThread(IMediaPlayer.CompleteEvent event) {
        MobclickAgent.onEvent(getActivity(), "视频播放完毕");
        video_indicator.setVisibility(View.VISIBLE);
        progress.setProgress(0);
    }

    /**
     * Created on the first upload. The completion and error handlers dismiss it and null it, so
     * the next upload builds a new one.
     */
    public LoadingDialog loadingDialog;

    /**
     * Upload success: closes the dialog, shows the success text, gives the post button a share
     * background and turns the second button into next-section. msg_id is stored last.
     */
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent<JsonObject> event) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        textView.setText("魔方秀发布成功\n\n趁热分享，坐等小伙伴围观吧");

        mCourseAPostMfshow.setBackgroundResource(R.drawable.course_share);

        mCourseANextSection.setText("继续下一个Section");
        mCourseANextSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "下一个Section");
                // Moves on through the host. With no next section, a last-section toast is shown
                // instead.
                Section nextSec = courseHost.getDataBundle().getCurrentSection().getNextSection();
                if (nextSec != null) {
                    courseHost.switchSection(nextSec);
                } else {
                    Toast.makeText(getActivity(), "已经是最后一个Section", Toast.LENGTH_SHORT).show();
                }
            }
        });

        msg_id = GsonHelper.getAsInt(event.result, "msg_id");
    }

    /**
     * msg_id is left unchanged here, so the next post click tries the upload again.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog =null;
        }

        ExceptionUtil.handleException(getActivity(), event.e);
    }

    /**
     * Clears the subtitle cache so the next progress event searches afresh, then swaps in the
     * publish card. The duration label keeps one truncated decimal, e.g. 12345 gives 12345/100 =
     * 123 in integer math, then 123/10f = 12.3.
     */
    public void showPublishCard() {
        curDialogItem = null;
        if (mCourseAPublishCard != null && mCourseACourseInfoCard != null) {
            mCourseAPublishCard.setVisibility(View.VISIBLE);
            mCourseACourseInfoCard.setVisibility(View.INVISIBLE);

            long len = courseHost.getDataBundle().getCurrentSection().getAllRecordVoiceLength();
            mCourseAPlayMyshowDuration.setText(len / 100 / 10f + "");
        }
    }
}
