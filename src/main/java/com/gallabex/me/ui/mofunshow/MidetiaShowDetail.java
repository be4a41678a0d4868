/*
 * Plays one published dubbing show and lists either its comments or its cooperating shows beneath
 * the player. The video is used unless its field is "false", in which case the audio is used. The
 * show comes from msg_id or mofunshow_id, taken from the intent or from a mofunshow deep link.
 * onCreate requests the first comment page and the detail; the first detail response runs init()
 * to build the header views, and its completion creates MEMfsDetailMediaController, attaches
 * MPCListener and binds the surface. Player events flow through MPCListener into
 * VideoControllerView, the loading mask and a StatVideo record that onStop uploads. Text and voice
 * comments go through MessageInputer and CommentSender, and CommentSender's completion events
 * insert the new comment into commentListItems, which MutilListAdapter renders. onPause releases
 * the players and keeps the position, and onResume builds a new controller.
 */
package com.gallabex.me.ui.mofunshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.FeedBack;
import com.gallabex.me.dto.MfsDetail;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.dto.MidetiaShowPartner;
import com.gallabex.me.dto.RoleInfo;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.statistics.StatVideo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.media.MPCEvtListenerBase;
import com.gallabex.me.media.vitamio.VitamioMediaPlayerImpl;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.DbOpWithCache;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.CommentSender;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.ui.personal.UserHomePageActivity;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.MidetiaShowShareParams;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ShareHelper;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.MessageInputer;
import com.gallabex.me.widget.RecordingMask;
import com.gallabex.me.widget.VideoControllerView;
import com.midetia.utils.UrlUtil;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.midetia.widget.ViewUtil;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Implements the MessageInputer callbacks for the comment composer, plus both emoji grid callbacks
 * so the EmojiconsFragment added in onCreate types into the composer.
 * FinalActivity.initInjectedView in onCreate binds the ViewInject fields, and fields with a click
 * attribute send their taps to click(View).
 */
public class MidetiaShowDetail extends MEActionBarActivity implements MessageInputer.EventListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconGridFragment.OnEmojiconBackspaceClickedListener {

    @ViewInject(id = R.id.mfs_video_surface_wrapper)
    FrameLayout video_surface_wrapper;
    @ViewInject(id = R.id.mfs_video_surface)
    SurfaceView video_surface;
    @ViewInject(id = R.id.mfs_video_mask)
    ImageView video_mask;
    @ViewInject(id = R.id.mfs_placeholder)
    FrameLayout mfs_placeholder;
    @ViewInject(id = R.id.mfs_deleted)
    ImageView mfs_deleted;

    /**
     * Holds comments or cooperating shows depending on tab_position. The user info and tab bar
     * header rows are added in init(), and the loading footer in onCreate.
     */
    @ViewInject(id = R.id.mfs_comment_list)
    PullToRefreshListViewExtend listViewExtend;
    @ViewInject(id = R.id.mfs_section_name)
    TextView section_name;
    @ViewInject(click = "click", id = R.id.float_return)
    View float_return;

    @ViewInject(id = R.id.video_controller_view)
    VideoControllerView mVideoControllerView;

    @ViewInject(id = R.id.comment_bar_separate)
    View comment_bar_separate;

    @ViewInject(click = "click", id = R.id.send_comment)
    LinearLayout send_comment;

    @ViewInject(click = "click", id = R.id.to_record_this)
    LinearLayout to_record_this;

    @ViewInject(click = "click", id = R.id.mfs_detail_share)
    LinearLayout mfs_detail_share;


    @ViewInject(id = R.id.comment_bar_wrapper)
    ViewSwitcher cmt_bar_wrapper;
    @ViewInject(id = R.id.comment_bar_part1)
    FrameLayout cmt_bar_p1;
    @ViewInject(id = R.id.comment_bar_part2)
    FrameLayout cmt_bar_p2;
    @ViewInject(id = R.id.countdownPanel)
    RelativeLayout count_down_panel;
    @ViewInject(id = R.id.countdownCountNum)
    TextView count_down_num;
    @ViewInject(id = R.id.mic)
    AudioRecordMicView mic;

    @ViewInject(click = "click", id = R.id.comment_mask)
    LinearLayout cmt_mask;

    /**
     * Copy of the tab bar fixed above the list. The scroll listener in init() shows it once the
     * in-list rows have scrolled away, and all four tab handlers keep both copies' indicators in
     * step.
     */
    @ViewInject(id = R.id.mfs_tab_pinned)
    LinearLayout mfs_tab_pinned;

    private MessageInputer msg_inputer;
    private StatVideo statVideo_statistics;
    private AlertDialog alert_dialog;
    private String score_type;
    private String user_type;

    private PhotoPopupWindow photo_popwin;
    /**
     * Playback position in ms, taken in onPause and saved across instance state.
     * MPCListener.onStart seeks to it when is_back_mfs_detail is set.
     */
    private int v_stop_pos;
    private int movie_show_height;

    private RecordingMask.LoadingMask v_loading_mask;
    private UserAuthInfo u_auth_info;

    private String target_user_name;
    private CommentListItem selected_comment_item;

    public static final String KEY_MSG_ID = "msg_id";
    public static final String KEY_MOFUNSHOW_ID = "mofunshow_id";

    private static final String TAG = "MidetiaShowDetail";

    private MEMfsDetailMediaController mfs_detail_med_ctrl;
    private MfsDetail cur_mfs_detail;


    private PowerManager.WakeLock mWakeLock;
    private boolean is_playing_before_tracking = false;
    private boolean is_self_mfs = false;
    private boolean audio_play_state = false;
    /**
     * Set by onPause when a controller existed and its players were released. onResume then builds
     * a fresh controller and clears this flag.
     */
    private boolean reset_media = false;
    private boolean invite_friend = false;
    /**
     * Separates the first detail response, which builds the page through init(), from polled
     * responses, which only copy the video field.
     */
    private boolean is_first_get_mfs = false;
    /**
     * Prevents overlapping comment page requests from the end-of-list listener.
     * OnReceiveCommentItemData clears it on completion or error.
     */
    private boolean is_comment_loading = false;
    private boolean is_cooperation_loading = false;
    /**
     * Set when a voice clip plays to its end, so that switching to another clip does not save a
     * resume position for the finished one.
     */
    private boolean is_last_play_complete = false;
    /**
     * Set in onDestroy. The detail callbacks check it so that no controller or surface binding is
     * set up once the activity is gone.
     */
    private boolean is_detory = false;
    private boolean is_back_mfs_detail = false;
    /**
     * True while a detail request is outstanding; the poll runnable only issues a new fetch when
     * this is false.
     */
    private boolean is_mfs_loading = false;
    private boolean is_popuped = false;
    private boolean is_display_comment_bar = false;
    private boolean is_sending = false;
    /**
     * Taken from the user info fetched in onCreate (approve == 1). It enables the pin-to-top
     * option and the taller comment bar.
     */
    private boolean is_approve = false;

    /**
     * Adapter position of the comment last tapped, or -1 when none is selected. removeComment uses
     * it to drop the row from commentListItems.
     */
    private int comment_item_position = -1;
    /**
     * Adapter position of the voice comment currently loaded in the audio player, or -1. It drives
     * the state checks in setOnCommentVoiceClick.
     */
    private int cur_voice_comment_ctx = -1;
    private int last_voice_comment_ctx = -1;
    /**
     * Counter raised by 5 on each poll tick; the poll stops once it reaches 5000.
     */
    private int compound_video_time = 0;
    private int mofunshow_id;
    private int mofunshow_author;
    private int last_cooperation_item_id = 0;


    /**
     * Status values stamped on a CommentListItem. WAIT_SEND shows the row's sending spinner and
     * HAS_SENDED hides it.
     */
    public static final int COMMENT_WAIT_SEND = 4096;
    public static final int COMMENT_HAS_SENDED = 4097;
    public static final String ANIMATION_RECORD = "HAS_RECORDED";
    /**
     * Main-thread handler that schedules the detail poll runnable.
     */
    Handler handler = new Handler();
    MutilListAdapter mutilListAdapter;
    private int msg_id;
    /**
     * Backing lists for the two tabs. MutilListAdapter reads one or the other by tab_position, and
     * the receive subscribers only ever append to them.
     */
    List<CommentListItem> commentListItems = new ArrayList<>();
    List<MidetiaShowListItem> midetiaShowListItems = new ArrayList<>();
    HashMap<Integer, String> commentListRecord = new HashMap<>();
    HashMap<Integer, String> cooperationRecord = new HashMap<>();
    /**
     * 0 shows comments and 1 shows cooperating shows; any other value makes the adapter empty.
     */
    private int tab_position = 0;
    /**
     * Paging offsets passed to the list APIs; each completed page adds 20.
     */
    private int comment_cur = 0;
    private int cooperation_cur = 0;
    /**
     * Id of the comment being replied to, reported or deleted. When it is above 0, a new comment
     * is sent as a reply to that comment instead of to the show, and each send resets it to 0.
     */
    private int target_id = 0;

    View loadingView;
    View mfs_user_info;
    View mfs_tab;

    /**
     * Button of the voice comment bound to the audio player. Its "playing" tag marks play state,
     * and tag_first holds the position to resume from.
     */
    private Button cur_voice_view;

    /**
     * Owns the Vitamio video player and a system player for voice comments. Listeners and the
     * SurfaceHolder may be supplied before the video player exists; they are stored here and
     * applied when loadMedia creates the player. Video operations do nothing when no player
     * exists, and their exceptions are printed rather than thrown.
     */
    public class MEMfsDetailMediaController {

        public MediaPlayerCompat mVideoPlayer;
        boolean mIsPreparing;
        private SurfaceHolder mSurfaceHolder;
        private List<MediaPlayerCompat.EventListener> mEventListeners = new ArrayList<>();
        private List<MediaPlayerCompat.EventListener> aEventListeners = new ArrayList<>();
        public MediaPlayerCompat audioMediaPlay;
        String videoUrl = "";
        /**
         * loadAudioMedia calls handleMessage directly rather than through the message queue, so it
         * runs synchronously. Each call replaces audioMediaPlay with a new system player;
         * setOnCommentVoiceClick releases the old one before switching.
         */
        private Handler audioDeferToPrepare = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                audioMediaPlay = MediaPlayerCompat.sysMediaPlayerInstance();
                audioMediaPlay.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        };


        public MEMfsDetailMediaController() {

        }

        public void loadMedia(String videoUrl) {
            loadMediaInterner(videoUrl);
        }


        /**
         * mIsPreparing is set here and no method of this class clears it, so each controller loads
         * at most one URL and later calls are ignored. onResume builds a new controller when it
         * needs to load again.
         */
        private synchronized void loadMediaInterner(final String videoUrl) {
            if (!mIsPreparing) {
                mIsPreparing = true;
                v_loading_mask.show();
                this.videoUrl = videoUrl;

                // The URL is recorded for the playback statistics that onStop uploads.
                statVideo_statistics.setVideo_url(videoUrl);

                // Listeners registered before this point were only stored, so they are attached to
                // the new player here.
                mVideoPlayer = new VitamioMediaPlayerImpl();
                for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                    mVideoPlayer.addListener(eventListener);
                }
                mVideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mVideoPlayer.setDataSource(MEApplication.get(), this.videoUrl);
                // If the surface arrived first, setDisplay stored its holder here; if it arrives
                // later, setDisplay hands it straight to the player.
                if (mSurfaceHolder != null) {
                    mVideoPlayer.setDisplay(mSurfaceHolder);
                }
                AppEvent.onMSFMediaLoadStart(this.videoUrl);
                // Preparation runs asynchronously. MPCListener.onPrepared hides the loading mask
                // and then starts or waits.
                mVideoPlayer.prepareAsync();
            }
        }


        /**
         * Clearing the reference makes isVideoPrepared and the null-guarded operations treat the
         * player as absent. mIsPreparing stays set, so this controller cannot load again.
         */
        public synchronized void releaseVideo() {
            LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "releaseVideo");
            if (mVideoPlayer != null) {
                LogUtil.eWhenDebug("VitamioMediaPlayerImpl", "mVideoPlayer !=null");
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }

        public void loadAudioMedia() {
            audioDeferToPrepare.handleMessage(null);
        }

        public void audioPlayerUrl(final String audioUrl) {
            audioPlayInit(audioUrl);
        }

        /**
         * Each call builds a fresh audio player and prepares it asynchronously. Playback begins in
         * AudioMPCListener.onPrepared once that listener is attached through addListener.
         */
        public void audioPlayInit(String url) {
            loadAudioMedia();
            getAudioMediaPlay().setDataSource(MEApplication.get(), url);
            getAudioMediaPlay().prepareAsync();
        }

        /**
         * media_type must be "audio" or "media"; any other value is ignored. When the player of
         * that kind already exists, every stored listener of that kind is attached again, not only
         * the new one.
         */
        public void addListener(MediaPlayerCompat.EventListener listener, String media_type) {
            if (media_type.equals("audio")) {
                aEventListeners.add(listener);
                if (audioMediaPlay != null) {
                    for (MediaPlayerCompat.EventListener eventListener : aEventListeners) {
                        audioMediaPlay.addListener(eventListener);
                    }
                }
            } else if (media_type.equals("media")) {
                mEventListeners.add(listener);

                if (mVideoPlayer != null) {
                    for (MediaPlayerCompat.EventListener eventListener : mEventListeners) {
                        mVideoPlayer.addListener(eventListener);
                    }
                }
            }

        }

        /**
         * Removes the listener from the stored list and from the current player of that kind, if
         * one exists.
         */
        public void removeListener(MediaPlayerCompat.EventListener listener, String media_type) {
            if (media_type.equals("audio")) {
                aEventListeners.remove(listener);
                if (audioMediaPlay != null) {
                    audioMediaPlay.removeListener(listener);
                }
            } else if (media_type.equals("media")) {
                mEventListeners.remove(listener);
                if (mVideoPlayer != null) {
                    mVideoPlayer.removeListener(listener);
                }
            }

        }

        public synchronized MediaPlayerCompat getAudioMediaPlay() {
            return audioMediaPlay;
        }

        /**
         * Passing "other" skips the pause; any other string pauses the audio player.
         */
        public void audioPause(String ignoreAuto) {
            if (!ignoreAuto.equals("other")) {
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

        public void seekVideoTo(int pos) {
            try {
                if (mVideoPlayer != null) {
                    mVideoPlayer.seekTo(pos);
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

        /**
         * Returns false when there is no player or when the query throws.
         */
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

        /**
         * Duration and position are in ms. Both return 0 when there is no player or the call
         * throws.
         */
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
         * Returns false until a player exists and reports itself prepared. The play button in
         * init() uses this to choose between loading and toggling.
         */
        public synchronized boolean isVideoPrepared() {
            return mVideoPlayer == null ? false : mVideoPlayer.isPrepared();
        }

        /**
         * The holder is stored for loadMediaInterner only when no player exists yet.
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

    /**
     * Only the playback position is kept, stored as a long. v_stop_pos holds the value recorded by
     * the last onPause.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putLong("savePosition", v_stop_pos);
        }

    }

    /**
     * A positive restored position sets is_back_mfs_detail, so MPCListener.onPrepared shows the
     * controls instead of starting, and onStart seeks to the position. Example: a saved 42000
     * gives v_stop_pos 42000 and the flag true; a saved 0 leaves the flag false.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            v_stop_pos = (int) savedInstanceState.getLong("savePosition");
            is_back_mfs_detail = v_stop_pos > 0;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Without the Vitamio native libraries, the activity only completes the required
        // super.onCreate and sets up nothing else.
        if (!LibsChecker.checkVitamioLibs(this)) {
            super.onCreate(savedInstanceState);
            return;
        }
        // Fullscreen is requested before super.onCreate and setContentView so that the flag
        // applies to the first layout.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mofunshow_detail_new);
        // Binds the ViewInject fields and their click routes; every later view access depends on
        // this call.
        FinalActivity.initInjectedView(this);

        // Sizes the video area before the rest of the page is set up.
        initVideoPart();
        // Deep links rewrite the custom scheme to the API host and the share module name to the
        // detail module, then read msg_id from the query. mofunshow_id stays 0 in that case.
        if ("mofunshow".equals(getIntent().getScheme()) && getIntent().getData() != null) {
            String transformUrl = getIntent().getData().toString()
                    .replace("mofunshow://", AppConfig.getApiHost())
                    .replace("mdl=share", "mdl=mofunshow_detail");

            msg_id = UrlUtil.decodeUrlParams(transformUrl).getValue(KEY_MSG_ID, Integer.class);
        } else {
            msg_id = getIntent().getIntExtra(KEY_MSG_ID, 0);
            mofunshow_id = getIntent().getIntExtra(KEY_MOFUNSHOW_ID, 0);
        }

        // Auth info of the signed-in user; init() compares its id with the show's author.
        u_auth_info = Personalization.get().getUserAuthInfo();
        // The footer spinner is added before setAdapter, which older ListView versions require. It
        // is shown while a next page loads.
        loadingView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading, null);
        listViewExtend.getRefreshableView().addFooterView(loadingView);

        msg_inputer = new MessageInputer(this);
        msg_inputer.setEventListener(this);

        initBottomView();

        mutilListAdapter = new MutilListAdapter();

        // Pull-to-refresh is disabled; paging relies only on the last-item listener below.
        listViewExtend.setMode(PullToRefreshBase.Mode.DISABLED);

        listViewExtend.setAdapter(mutilListAdapter);
        listViewExtend.setLayoutAnimation(getListAnim());
        // Reaching the end of the list shows the footer and requests the next 20 rows of the
        // active tab at that tab's current offset. The loading flags stop a repeat trigger from
        // sending a second request before the first completes. The comments tab uses msg_id and
        // falls back to mofunshow_id.
        listViewExtend.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadingView.setVisibility(View.VISIBLE);

                if (tab_position == 0) {
                    if (msg_id != 0) {
                        if (!is_comment_loading) {
                            is_comment_loading = true;

                            Api.Mfs().getCommentListByMsgId(msg_id, 20, comment_cur)
                                    .subscribe(new OnReceiveCommentItemData());
                        }
                    } else if (mofunshow_id != 0) {
                        if (!is_comment_loading) {
                            is_comment_loading = true;

                            Api.Mfs().getCommentListByMofunshowId(mofunshow_id, 20, comment_cur)
                                    .subscribe(new OnReceiveCommentItemData());
                        }
                    }
                }
                if (tab_position == 1) {
                    if (cur_mfs_detail.getId() != 0) {
                        if (!is_cooperation_loading) {
                            is_cooperation_loading = true;

                            Api2.Mfs().getCooperationFriend(cur_mfs_detail.getId(), cur_mfs_detail.getUser().getId(), 20, cooperation_cur, 1, last_cooperation_item_id)
                                    .subscribe(new OnReceiveCooperationItemData());
                        }
                    }
                }
            }
        });

        // The action bar is hidden; float_return over the video provides the way back.
        if (this instanceof ActionBarActivity) {
            getSupportActionBar().hide();
        }

        // The first comment page is requested alongside the detail fetch.
        if (msg_id != 0) {
            is_comment_loading = true;
            Api.Mfs().getCommentListByMsgId(msg_id, 20, comment_cur)
                    .subscribe(new OnReceiveCommentItemData());
        } else if (mofunshow_id != 0) {
            is_comment_loading = true;
            Api.Mfs().getCommentListByMofunshowId(mofunshow_id, 20, comment_cur)
                    .subscribe(new OnReceiveCommentItemData());
        }

        // Set before the call so the poll runnable cannot start a second detail request in the
        // meantime.
        is_mfs_loading = true;

        getMofunshowDetailData();

        // Emoji grid placed into R.id.emojicons. Its taps arrive in onEmojiconClicked and
        // onEmojiconBackspaceClicked.
        EmojiconsFragment emoji_fragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emojicons, emoji_fragment, "emojicon")
                .commit();

        // Statistics record that the controller and MPCListener fill in and onStop uploads.
        statVideo_statistics = new StatVideo();

        // Only the approve flag is taken from the user info; errors go to the SubscriberBase
        // handling.
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new SubscriberBase<UserInfo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(UserInfo item) {
                is_approve = item.getApprove() == 1;
            }
        });

        mVideoControllerView.disableSubtitleSwitch();
        // The fullscreen switch listener is installed after the first layout pass. Checking the
        // switch in portrait requests landscape, and unchecking it in landscape requests portrait;
        // onBackPressed unchecks it to leave landscape.
        ViewUtil.onGlobalLayoutOnce(mVideoControllerView.mVideoControllerFullscreenSwitch, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoControllerView.mVideoControllerFullscreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Log.e(TAG, "call setOnCheckedChangeListener");
                        if (isChecked && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (!isChecked && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        }
                    }
                });
            }
        });

        // In landscape only the video is shown, so the comment bar and its separator are hidden.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            comment_bar_separate.setVisibility(View.GONE);
            cmt_bar_wrapper.setVisibility(View.GONE);
        } else {
            comment_bar_separate.setVisibility(View.VISIBLE);
            cmt_bar_wrapper.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends a report built by itemsOnClick and shows a toast with the outcome. The error path
     * reads its text from MEUserFriendlyException.
     */
    private void report(FeedBack feed_back) {
        Api.Sys().sendFeedBack(feed_back).subscribe(new SubscriberBase<AccountApi.Status>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                MEException.MEUserFriendlyException exception = (MEException.MEUserFriendlyException) e;
                Toast.makeText(MidetiaShowDetail.this, exception.getErrorInfo(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void doOnNext(AccountApi.Status item) {
                super.doOnNext(item);
                Toast.makeText(MidetiaShowDetail.this, "举报成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads media only once the surface is valid and a controller exists. Both surfaceCreated and
     * bindMediaController reach this method, so whichever of the two happens last starts the load.
     * With Wi-Fi auto-play allowed, it loads the video URL, or the audio URL when the video field
     * is "false". Otherwise it hides the mask and shows the controls so the user starts playback
     * with the play button.
     */
    private void maybeSetSurfaceAndLoadMedia() {
        final Surface surface = video_surface.getHolder().getSurface();
        if (surface == null || !surface.isValid() || getMfsDetailMediaController() == null) {
            return;
        }

        if (getMfsDetailMediaController() != null) {
            getMfsDetailMediaController().setDisplay(video_surface.getHolder());
            if (canLoadVideoDirectly()) {
                if(!"false".equals(getMfsDetail().getVideo())) {
                    getMfsDetailMediaController().loadMedia(getMfsDetail().getVideo());
                }
                else{
                    getMfsDetailMediaController().loadMedia(getMfsDetail().getAudio());
                }
            } else {
                v_loading_mask.hide();
                mVideoControllerView.show();
            }
        }
    }

    /**
     * Fetches the show detail by msg_id, or else by mofunshow_id; with neither set, nothing is
     * requested. onCreate calls it once, and the poll runnable calls it again while the video is
     * not yet available.
     */
    private void getMofunshowDetailData() {
        if (msg_id != 0) {
            Api.Mfs().getMofunshowDetailByMsgId(msg_id)
                    .subscribe(new SubscriberBase<MfsDetail>() {
                        @Override
                        public void doOnCompleted() {
                            try {
                                is_mfs_loading = false;
                                // For media_type 2, an empty or "false" video field means the
                                // video is not ready, so a re-fetch is scheduled in 5 s instead of
                                // setting up playback. In every other case a controller is created
                                // if missing, given a new MPCListener and bound to the surface,
                                // unless the activity has already been destroyed.
                                if (getMfsDetail().getMedia_type() == 2) {
                                    if ("false".equals(getMfsDetail().getVideo()) || "".equals(getMfsDetail().getVideo())) {
                                        handler.postDelayed(runnable, 5000);
                                    } else {
                                        if (!is_detory) {
                                            if (mfs_detail_med_ctrl == null) {
                                                mfs_detail_med_ctrl = new MEMfsDetailMediaController();
                                            }

                                            mfs_detail_med_ctrl.addListener(new MPCListener(), "media");
                                            initVideo();
                                        }
                                    }
                                } else {
                                    if (!is_detory) {
                                        if (mfs_detail_med_ctrl == null) {
                                            mfs_detail_med_ctrl = new MEMfsDetailMediaController();
                                        }
                                        mfs_detail_med_ctrl.addListener(new MPCListener(), "media");
                                        initVideo();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void doOnNext(MfsDetail item) {
                            // Only the first response builds the page; later polled responses copy
                            // just the video URL into the stored detail.
                            if (!is_first_get_mfs) {
                                is_first_get_mfs = true;
                                cur_mfs_detail = item;

                                init();
                            } else {
                                getMfsDetail().setVideo(item.getVideo());
                            }
                            if (item.getVideo() != "false") {
                                handler.removeCallbacks(runnable);
                            }
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            // Error code 99999 shows the server's message in a toast, and 40612
                            // replaces the player area with the mfs_deleted image. Other codes
                            // change nothing on screen.
                            MEException exception = (MEException) e;
                            if (exception.getErrorCode() == 99999) {
                                Toast.makeText(getApplicationContext(), exception.getErrorInfo(), Toast.LENGTH_SHORT).show();
                            } else if (exception.getErrorCode() == 40612) {
                                video_surface_wrapper.setVisibility(View.GONE);
                                mfs_placeholder.setVisibility(View.GONE);
                                mfs_deleted.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else if (mofunshow_id != 0) {
            Api.Mfs().getMofunshowDetailByMofunshowId(mofunshow_id)
                    .subscribe(new SubscriberBase<MfsDetail>() {
                        @Override
                        public void doOnCompleted() {
                            is_mfs_loading = false;
                            // This branch takes msg_id from the detail, so comment sending,
                            // sharing and the comments tab can use it.
                            msg_id = getMfsDetail().getMsg_id();
                            if (getMfsDetail().getMedia_type() == 2){
                                if (getMfsDetail().getVideo() == "false" || getMfsDetail().getVideo() == "") {
                                    handler.postDelayed(runnable, 5000);
                                } else {
                                    if (!is_detory) {
                                        if (mfs_detail_med_ctrl == null) {
                                            mfs_detail_med_ctrl = new MEMfsDetailMediaController();
                                        }

                                        mfs_detail_med_ctrl.addListener(new MPCListener(), "media");
                                        initVideo();
                                    }
                                }
                            } else {
                                if (!is_detory) {
                                    if (mfs_detail_med_ctrl == null) {
                                        mfs_detail_med_ctrl = new MEMfsDetailMediaController();
                                    }
                                    mfs_detail_med_ctrl.addListener(new MPCListener(), "media");
                                    initVideo();
                                }
                            }
                        }

                        @Override
                        public void doOnNext(MfsDetail item) {
                            if (!is_first_get_mfs) {
                                is_first_get_mfs = true;
                                cur_mfs_detail = item;

                                init();
                            } else {
                                getMfsDetail().setVideo(item.getVideo());
                            }
                            if (item.getVideo() != "false") {
                                handler.removeCallbacks(runnable);
                            }
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            MEException exception = (MEException) e;
                            if (exception.getErrorCode() == 99999) {
                                Toast.makeText(getApplicationContext(), exception.getErrorInfo(), Toast.LENGTH_SHORT).show();
                            } else if (exception.getErrorCode() == 40612) {
                                video_surface_wrapper.setVisibility(View.GONE);
                                mfs_placeholder.setVisibility(View.GONE);
                                mfs_deleted.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Dispatch target for the ViewInject click attributes.
     */
    public void click(View view) {

        switch (view.getId()) {
            case R.id.float_return:
                onBackPressed();
                break;

            case R.id.send_comment:
                displayCommentBar();
                break;
            // Pauses the show and opens CourseActivity on the same course and section. The intent
            // is started only after the course lookup completes.
            case R.id.to_record_this:
                MobclickAgent.onEvent(this, "我也录这段");
                if (getMfsDetailMediaController() != null) {
                    getMfsDetailMediaController().pauseVideo();
                }

                final int course_id = getMfsDetail().getCourse_section().getCourse_id();
                final int section_id = getMfsDetail().getCourse_section().getSection_id();

                new DbOpWithCache().getCourseById(course_id).subscribe(new SubscriberBase<Course>() {
                    @Override
                    public void doOnCompleted() {
                        Intent intent = new Intent(MidetiaShowDetail.this, CourseActivity.class);
                        intent.putExtra("course_id", course_id);
                        intent.putExtra("section_id", section_id);
                        startActivity(intent);
                    }
                });
                break;

            case R.id.mfs_detail_share:

                // Sharing requires a signed-in user; otherwise the no-auth exception handler runs
                // and nothing is shared.
                if (!Personalization.get().getSelfInfoProvider().isAuthorized()) {
                    ExceptionUtil.handleException(this, new MEAuthHttp.MENoAuthInfoException());
                    break;
                }

                final int course_id_1 = getMfsDetail().getCourse_section().getCourse_id();
                final int user_id = getMfsDetail().getUser().getId();
                new DbOpWithCache().getCourseById(course_id_1).subscribe(new SubscriberBase<Course>() {
                    @Override
                    public void doOnNext(Course course) {
                        final MidetiaShowShareParams showShareParams = new MidetiaShowShareParams(MidetiaShowDetail.this);
                        Personalization.get().getSelfInfoProvider().getUserInfo()
                                .subscribe(new SubscriberBase<UserInfo>() {
                                    @Override
                                    public void doOnNext(final UserInfo userInfo) {
                                        // The share content uses msg_id, the course's 194x194
                                        // thumbnail, the course name and the viewer's name, with a
                                        // fixed fallback name when no user info is returned.
                                        showShareParams.fillVars("" + msg_id,
                                                GsonHelper.getAsString(course.getThumbnail(), "194x194"),
                                                course.getName(),
                                                userInfo == null ? "魔友" : userInfo.getName()
                                        );

                                        // A viewer sharing someone else's show shares it as a
                                        // repost. MyPlatformActionListener later awards score
                                        // according to whether the viewer is the author.
                                        if (userInfo == null || user_id != userInfo.getId()) {
                                            showShareParams.setRepost(true);
                                        }
                                        showShareParams.setShareListener(new MyPlatformActionListener(user_id));

                                        // invite_friend, set in init() for the author's own
                                        // role-based show, selects the invite form of sharing,
                                        // which is passed the viewer's id and msg_id.
                                        if (invite_friend) {
                                            ShareHelper.shareMidetiaShow(showShareParams, getApplicationContext(), userInfo.getId(), msg_id);
                                        } else {
                                            ShareHelper.shareMidetiaShow(showShareParams);
                                        }

                                    }
                                });
                    }
                });
                break;
            case R.id.comment_mask:
                displayToolBar();
                break;

            default:
                break;
        }
    }

    /**
     * Returns true without inflating anything, so the menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers for surface creation and also tries at once, because the surface may already be
     * valid when the detail arrives. initVideo runs this each time a controller is set up, and
     * each run adds another callback.
     */
    public void bindMediaController() {

        video_surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                maybeSetSurfaceAndLoadMedia();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        if (!(video_surface.getHolder() == null || video_surface.getHolder().getSurface() == null || !video_surface.getHolder().getSurface().isValid())) {
            maybeSetSurfaceAndLoadMedia();
        }

    }

    /**
     * Auto-play needs both a Wi-Fi connection and the user's auto-play-on-Wi-Fi setting.
     */
    private boolean canLoadVideoDirectly() {
        return NetworkUtil.isWifiConnecting() && GlobalSettings.get().autoPlayOnWifi();
    }

    /**
     * Sizes the player area for the current orientation and records movie_show_height. Landscape
     * fills the screen and fits a 16:9 surface inside it; portrait uses the full width with a 16:9
     * height.
     */
    private void initVideoPart() {

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            int realScreenWidth = getResources().getDisplayMetrics().widthPixels;
            int realScreenHeight = getResources().getDisplayMetrics().heightPixels;
            movie_show_height = realScreenHeight;

            video_surface_wrapper.getLayoutParams().height = realScreenHeight;
            video_surface_wrapper.getLayoutParams().width = -1;
            video_surface_wrapper.requestLayout();

            // If a full-height 16:9 surface would be wider than the screen, the width limits it
            // instead. Example: 1280x800 gives 800*16/9 = 1422 > 1280, so the surface is 1280x720.
            // For 1920x1080 the result is 1920, which is not greater, so the surface is 1920x1080.
            if ((realScreenHeight * 16) / 9 > realScreenWidth) {
                video_surface.getLayoutParams().width = realScreenWidth;
                video_surface.getLayoutParams().height = realScreenWidth * 9 / 16;
            } else {
                video_surface.getLayoutParams().width = (realScreenHeight * 16) / 9;
                video_surface.getLayoutParams().height = realScreenHeight;
            }
            video_surface.requestLayout();

            video_mask.getLayoutParams().height = realScreenHeight;
            video_mask.requestLayout();
        } else {
            mVideoControllerView.disableSubtitleSwitch();
            int realScreenWitdh = getResources().getDisplayMetrics().widthPixels;
            // Example: a screen 1080 px wide gives 1080*9/16 = 607 px with integer division.
            movie_show_height = realScreenWitdh * 9 / 16;
            video_surface_wrapper.getLayoutParams().height = movie_show_height;
            video_surface_wrapper.requestLayout();

            video_surface.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            video_surface.getLayoutParams().height = movie_show_height;

            video_surface.requestLayout();

            video_mask.getLayoutParams().height = movie_show_height;
            video_mask.requestLayout();
        }
    }

    public MEMfsDetailMediaController getMfsDetailMediaController() {
        return mfs_detail_med_ctrl;
    }

    public MfsDetail getMfsDetail() {
        return cur_mfs_detail;
    }


    /**
     * Builds everything that needs the detail: the author checks, the loading mask, player tap
     * handling, header views, tabs, praise, and the role or partner card. Only the first detail
     * response calls it.
     */
    private void init() {
        // invite_friend is set only for the author's own show when dubbing is allowed, the author
        // has a role id and mofunshow_type is not 3.
        if (getMfsDetail().getUser().getId() == u_auth_info.getId()) {
            is_self_mfs = true;

            if (getMfsDetail().getAllow_dubbing() == 1 && getMfsDetail().getUser().getRole_id() != 0 && getMfsDetail().getMofunshow_type() != 3) {
                invite_friend = true;
            }
        }

        // The mask stays up until MPCListener.onPrepared or maybeSetSurfaceAndLoadMedia hides it.
        // While it is shown, play taps are ignored.
        v_loading_mask = new RecordingMask.LoadingMask(this);
        v_loading_mask.attachTo(video_surface_wrapper);
        v_loading_mask.show();

        // Play button: if the player is not prepared and auto-play would not have loaded it, this
        // tap loads the media. Otherwise it toggles between pause and start.
        View.OnClickListener onPlayerClickLis = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!v_loading_mask.isShown()) {
                    if (!getMfsDetailMediaController().isVideoPrepared()
                            && !canLoadVideoDirectly()) {
                        if (getMfsDetail().getVideo() != "false") {
                            getMfsDetailMediaController().loadMedia(getMfsDetail().getVideo());
                        } else {
                            getMfsDetailMediaController().loadMedia(getMfsDetail().getAudio());
                        }
                    } else {
                        if (getMfsDetailMediaController().isVideoPlaying()) {
                            getMfsDetailMediaController().pauseVideo();
                        } else {
                            getMfsDetailMediaController().startVideo();
                        }
                    }
                }
            }
        };
        View m_v = this.video_surface_wrapper;
        // Tapping the video area only shows or hides the controller overlay.
        m_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mVideoControllerView.isShown()) {
                    mVideoControllerView.show();
                } else {
                    mVideoControllerView.hide();
                }
            }
        });

        // The back button and section title follow the overlay's visibility.
        this.mVideoControllerView.setEventListener(new VideoControllerView.EventListener() {
            @Override
            public void onShow() {

                float_return.setVisibility(View.VISIBLE);
                section_name.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                float_return.setVisibility(View.GONE);
                section_name.setVisibility(View.GONE);
            }
        });
        mVideoControllerView.mVideoControllerPlayController.setOnClickListener(onPlayerClickLis);

        initVideoInterface();
        // The two header views inflated here are added to the list further down. The tab ids also
        // exist in the pinned bar of the activity layout, so the activity-level findViewById calls
        // below return the pinned copies.
        mfs_user_info = LayoutInflater.from(this).inflate(R.layout.mfs_user_info, null);
        mfs_tab = LayoutInflater.from(this).inflate(R.layout.mofunshow_detail_tab, null);


        LinearLayout have_role_user_info = (LinearLayout) mfs_user_info.findViewById(R.id.have_role_user_info);

        TextView userName = (TextView) mfs_user_info.findViewById(R.id.user_name);
        CircleImageView userPhoto = (CircleImageView) mfs_user_info.findViewById(R.id.user_photo);
        TextView userlv = (TextView) mfs_user_info.findViewById(R.id.user_lv);
        ImageView userDegree = (ImageView) mfs_user_info.findViewById(R.id.user_degree);

        final ImageView praise = (ImageView) mfs_user_info.findViewById(R.id.praise);
        final TextView praisedCount = (TextView) mfs_user_info.findViewById(R.id.praised_count);

        final LinearLayout goPraise = (LinearLayout) mfs_user_info.findViewById(R.id.go_praise);
        final TextView user_role_name = (TextView) mfs_user_info.findViewById(R.id.user_role_name);

        LinearLayout no_role_user_info = (LinearLayout) mfs_user_info.findViewById(R.id.no_role_user_info);

        TextView common_user_name = (TextView) mfs_user_info.findViewById(R.id.common_user_name);
        TextView common_user_lv = (TextView) mfs_user_info.findViewById(R.id.common_user_lv);
        ImageView common_user_degree = (ImageView) mfs_user_info.findViewById(R.id.common_user_degree);
        TextView common_score_title = (TextView) mfs_user_info.findViewById(R.id.common_score_title);

        LinearLayout role = (LinearLayout) mfs_user_info.findViewById(R.id.role);
        CircleImageView role_photo = (CircleImageView) mfs_user_info.findViewById(R.id.role_photo);
        TextView role_name = (TextView) mfs_user_info.findViewById(R.id.role_name);
        TextView role_go_perform = (TextView) mfs_user_info.findViewById(R.id.role_go_perform);

        LinearLayout partner = (LinearLayout) mfs_user_info.findViewById(R.id.partner);
        CircleImageView partner_photo = (CircleImageView) mfs_user_info.findViewById(R.id.partner_photo);
        TextView partner_name = (TextView) mfs_user_info.findViewById(R.id.partner_name);
        TextView partner_lv = (TextView) mfs_user_info.findViewById(R.id.partner_lv);
        ImageView partner_degree = (ImageView) mfs_user_info.findViewById(R.id.partner_degree);

        TextView show_role_name = (TextView) mfs_user_info.findViewById(R.id.show_role_name);
        LinearLayout enter_original_mfs = (LinearLayout) mfs_user_info.findViewById(R.id.enter_original_mfs);

        final TextView comment_count = (TextView) mfs_tab.findViewById(R.id.comment_count);
        final TextView publish_time = (TextView) mfs_tab.findViewById(R.id.publish_time);
        final TextView cooperation_count = (TextView) mfs_tab.findViewById(R.id.cooperation_count);

        final RelativeLayout comment_count_wrapper = (RelativeLayout) mfs_tab.findViewById(R.id.comment_count_wrapper);
        final RelativeLayout cooperation_count_wrapper = (RelativeLayout) mfs_tab.findViewById(R.id.cooperation_count_wrapper);

        final TextView comment_count_pinned = (TextView) findViewById(R.id.comment_count);
        final TextView publish_time_pinned = (TextView) findViewById(R.id.publish_time);
        final TextView cooperation_count_pinned = (TextView) findViewById(R.id.cooperation_count);

        final RelativeLayout comment_count_wrapper_pinned = (RelativeLayout) findViewById(R.id.comment_count_wrapper);
        final RelativeLayout cooperation_count_wrapper_pinned = (RelativeLayout) findViewById(R.id.cooperation_count_wrapper);

        final ImageView comment_indicator = (ImageView) mfs_tab.findViewById(R.id.comment_indicator);
        final ImageView cooperation_indicator = (ImageView) mfs_tab.findViewById(R.id.cooperation_indicator);

        final ImageView comment_indicator_pinned = (ImageView) findViewById(R.id.comment_indicator);
        final ImageView cooperation_indicator_pinned = (ImageView) findViewById(R.id.cooperation_indicator);

        // There are four tab handlers: two for the in-list tabs and two for the pinned copies.
        // Each switches tab_position and keeps both sets of indicators in step. Switching requests
        // a page at the tab's current offset, so new rows are appended to what that tab already
        // holds.
        comment_count_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab_position != 0) {
                    mutilListAdapter.notifyDataSetChanged();
                    Api.Mfs().getCommentListByMsgId(msg_id, 20, comment_cur)
                            .subscribe(new OnReceiveCommentItemData());

                    comment_indicator.setVisibility(View.VISIBLE);
                    cooperation_indicator.setVisibility(View.GONE);

                    comment_indicator_pinned.setVisibility(View.VISIBLE);
                    cooperation_indicator_pinned.setVisibility(View.GONE);

                    tab_position = 0;
                }
            }
        });
        // Unlike the in-list handler, this one does not refresh the list before the request; the
        // list refreshes when the page completes.
        comment_count_wrapper_pinned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab_position != 0) {
                    Api.Mfs().getCommentListByMsgId(msg_id, 20, comment_cur)
                            .subscribe(new OnReceiveCommentItemData());

                    comment_indicator.setVisibility(View.VISIBLE);
                    cooperation_indicator.setVisibility(View.GONE);

                    comment_indicator_pinned.setVisibility(View.VISIBLE);
                    cooperation_indicator_pinned.setVisibility(View.GONE);

                    tab_position = 0;
                }
            }
        });
        // Sets the cooperation loading flag so the end-of-list listener does not request the same
        // page meanwhile.
        cooperation_count_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab_position != 1) {
                    is_cooperation_loading = true;

                    Api2.Mfs().getCooperationFriend(cur_mfs_detail.getId(), cur_mfs_detail.getUser().getId(), 20, cooperation_cur, 1, last_cooperation_item_id)
                            .subscribe(new OnReceiveCooperationItemData());

                    comment_indicator.setVisibility(View.GONE);
                    cooperation_indicator.setVisibility(View.VISIBLE);

                    comment_indicator_pinned.setVisibility(View.GONE);
                    cooperation_indicator_pinned.setVisibility(View.VISIBLE);

                    tab_position = 1;
                }
            }
        });
        cooperation_count_wrapper_pinned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tab_position != 1) {
                    is_cooperation_loading = true;

                    Api2.Mfs().getCooperationFriend(cur_mfs_detail.getId(), cur_mfs_detail.getUser().getId(), 20, cooperation_cur, 1, last_cooperation_item_id)
                            .subscribe(new OnReceiveCooperationItemData());

                    comment_indicator.setVisibility(View.GONE);
                    cooperation_indicator.setVisibility(View.VISIBLE);

                    comment_indicator_pinned.setVisibility(View.GONE);
                    cooperation_indicator_pinned.setVisibility(View.VISIBLE);

                    tab_position = 1;
                }
            }
        });

        // Counts and publish time are written to both the header copy and the pinned copy.
        comment_count.setText(String.valueOf(getMfsDetail().getComment_num()));
        cooperation_count.setText(String.valueOf(getMfsDetail().getPartner_count()));

        comment_count_pinned.setText(String.valueOf(getMfsDetail().getComment_num()));
        cooperation_count_pinned.setText(String.valueOf(getMfsDetail().getPartner_count()));

        publish_time.setText(getMfsDetail().getIntv());
        publish_time_pinned.setText(getMfsDetail().getIntv());

        // The tag records praise state: "praise" when the viewer has not praised (isup == 0),
        // "praised" otherwise. Only the first state sends a request.
        if (getMfsDetail().getIsup() == 0) {
            goPraise.setTag("praise");
            praise.setBackgroundResource(R.drawable.btn_praise);
        } else {
            goPraise.setTag("praised");
            praise.setBackgroundResource(R.drawable.btn_praised);
        }

        praisedCount.setText("" + getMfsDetail().getUp());
        goPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == "praise") {
                    Api.Mfs().goPraise(getMfsDetail().getId()).subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean item) {
                            if (item) {
                                praise.setBackgroundResource(R.drawable.btn_praised);
                                goPraise.setTag("praised");
                                // On success the displayed count is increased locally. Example:
                                // "12" becomes "13".
                                int count = Integer.parseInt(praisedCount.getText().toString()) + 1;
                                praisedCount.setText("" + count);
                            }
                        }
                    });
                }
            }
        });

        listViewExtend.getRefreshableView().addHeaderView(mfs_user_info);
        listViewExtend.getRefreshableView().addHeaderView(mfs_tab);

        // Shows the pinned tab bar once the first visible row index exceeds 1, and hides it while
        // row 0 or 1 is at the top.
        listViewExtend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
                if (firstVisible > 1) {
                    mfs_tab_pinned.setVisibility(View.VISIBLE);
                } else {
                    mfs_tab_pinned.setVisibility(View.GONE);
                }
            }

        });

        // The footer spinner stays hidden until the end-of-list listener shows it.
        loadingView.setVisibility(View.GONE);


        String photoUrl = getMfsDetail().getUser().getPhotoMap().get("130x130");

        PicassoEx.with(getApplicationContext())
                .load(photoUrl)
                .placeholder(R.drawable.pic_avatar_placeholder)
                .error(R.drawable.pic_avatar_placeholder)
                .into(userPhoto);

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMfsDetailMediaController() != null) {
                    getMfsDetailMediaController().pauseVideo();
                }
                Intent intent = new Intent(MidetiaShowDetail.this, UserHomePageActivity.class);
                intent.putExtra("user_id", getMfsDetail().getUser().getId());
                startActivity(intent);
            }
        });
        // Without role data, or when the author has no role id, the plain user card is shown.
        // Otherwise the role card is shown, with either the partner or an open role.
        if (getMfsDetail().getRoleInfos() == null || getMfsDetail().getUser().getRole_id() == 0) {

            have_role_user_info.setVisibility(View.GONE);
            no_role_user_info.setVisibility(View.VISIBLE);

            common_user_name.setText(getMfsDetail().getUser().getName());
            common_user_lv.setText("LV " + getMfsDetail().getUser().getScore_level());
            common_user_degree.setBackgroundResource(getLvImgResId(getMfsDetail().getUser().getScore_level()));
            common_score_title.setText(getMfsDetail().getUser().getScore_title());
        } else {

            have_role_user_info.setVisibility(View.VISIBLE);
            no_role_user_info.setVisibility(View.GONE);

            userName.setText(getMfsDetail().getUser().getName());
            userlv.setText("LV " + getMfsDetail().getUser().getScore_level());

            int lvIcon = getLvImgResId(getMfsDetail().getUser().getScore_level());

            userDegree.setBackgroundResource(lvIcon);

            // With partner info, the partner card replaces the open-role card, and the loop names
            // both the partner's role and the author's role.
            if (getMfsDetail().getPartnerInfo() != null) {

                role.setVisibility(View.GONE);
                partner.setVisibility(View.VISIBLE);

                String partnerPhotoUrl = getMfsDetail().getPartnerInfo().getPhotoMap().get("80x80");

                PicassoEx.with(getApplicationContext())
                        .load(partnerPhotoUrl)
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(partner_photo);

                partner_name.setText(getMfsDetail().getPartnerInfo().getUser_name());
                partner_lv.setText("LV " + getMfsDetail().getPartnerInfo().getScore_level());
                partner_degree.setBackgroundResource(getLvImgResId(getMfsDetail().getPartnerInfo().getScore_level()));


                // Each RoleInfo is checked against both role ids; a role matching neither is not
                // shown.
                for (RoleInfo ite_ri : getMfsDetail().getRoleInfos()) {
                    if (getMfsDetail().getPartnerInfo().getRole_id() == ite_ri.getId()) {
                        show_role_name.setText(ite_ri.getRole_name());
                    }
                    if (getMfsDetail().getUser().getRole_id() == ite_ri.getId()) {
                        user_role_name.setText(ite_ri.getRole_name());
                    }
                }
                partner_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getMfsDetailMediaController() != null) {
                            getMfsDetailMediaController().pauseVideo();
                        }
                        Intent intent = new Intent(MidetiaShowDetail.this, UserHomePageActivity.class);
                        intent.putExtra("user_id", getMfsDetail().getPartnerInfo().getUser_id());
                        startActivity(intent);
                    }
                });
                // Both the original-show link and the partner card reopen this activity on the
                // partner's mofunshow_id.
                enter_original_mfs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MidetiaShowDetail.this, MidetiaShowDetail.class);
                        intent.putExtra(KEY_MOFUNSHOW_ID, getMfsDetail().getPartnerInfo().getMofunshow_id());
                        startActivity(intent);
                    }
                });
                partner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MidetiaShowDetail.this, MidetiaShowDetail.class);
                        intent.putExtra(KEY_MOFUNSHOW_ID, getMfsDetail().getPartnerInfo().getMofunshow_id());
                        startActivity(intent);
                    }
                });
            } else {
                // Without a partner, the card offers a role the author did not take, and the
                // cooperation tab is made visible.
                role.setVisibility(View.VISIBLE);
                partner.setVisibility(View.GONE);

                cooperation_count_wrapper.setVisibility(View.VISIBLE);
                cooperation_count_wrapper_pinned.setVisibility(View.VISIBLE);

                RoleInfo openingRole = null;
                // openingRole ends as the last RoleInfo whose id differs from the author's role.
                // Example: roles 1, 2, 3 with the author on role 1 give role 3; roles 1, 2 give
                // role 2.
                for (RoleInfo ite_ri : getMfsDetail().getRoleInfos()) {
                    if (getMfsDetail().getUser().getRole_id() == ite_ri.getId()) {
                        user_role_name.setText(ite_ri.getRole_name());
                        continue;
                    }
                    openingRole = ite_ri;
                }

                if (openingRole != null) {
                    String openingRolePhotoUrl = openingRole.getThumbnailMap().get("100x100");
                    PicassoEx.with(getApplicationContext()).load(openingRolePhotoUrl).placeholder(R.drawable.pic_avatar_placeholder).error(R.drawable.pic_avatar_placeholder).into(role_photo);
                    role_name.setText(openingRole.getRole_name());
                }
                // The perform button is hidden when allow_dubbing is not 1.
                if (getMfsDetail().getAllow_dubbing() != 1) {
                    role_go_perform.setVisibility(View.GONE);
                }
                // Opens the course section with this show's id as partner_mfs_id and its author as
                // JSON in partner_info.
                role_go_perform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int course_id = getMfsDetail().getCourse_section().getCourse_id();
                        final int section_id = getMfsDetail().getCourse_section().getSection_id();
                        new DbOpWithCache().getCourseById(course_id).subscribe(new SubscriberBase<Course>() {
                            @Override
                            public void doOnCompleted() {
                                Intent intent = new Intent(MidetiaShowDetail.this, CourseActivity.class);
                                intent.putExtra("course_id", course_id);
                                intent.putExtra("section_id", section_id);
                                intent.putExtra("partner_mfs_id", getMfsDetail().getId());
                                intent.putExtra("partner_info", new EntityParser().toJson(getMfsDetail().getUser()));
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Runs each time a controller is set up, both from the detail completion and from onResume.
     */
    private void initVideo() {
        bindMediaController();
        initProgressSyncBehavior();
    }

    /**
     * Sets the section title and the 800x450 cover, with a random placeholder colour on error.
     * MPCListener.onStart hides the cover.
     */
    private void initVideoInterface() {
        section_name.setText(getMfsDetail().getCourse_section().getSection_name());
        String maskUrl = getMfsDetail().getThumbnailMap().get("800x450_jpg");
        PicassoEx.with(this).load(maskUrl)
                .error(ColorfulPlaceHolder.randomPlaceHolderRID())
                .into(video_mask);
    }


    /**
     * The seek bar works in ms: its max is the show's video_time_length, and
     * MPCListener.onPositionUpdate sets its progress. The listener captures the current
     * controller, so a new listener is installed each time onResume rebuilds the controller.
     */
    private void initProgressSyncBehavior() {
        MEMfsDetailMediaController mediaController = getMfsDetailMediaController();
        mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
        mVideoControllerView.mVideoControllerDuration.setText(DateUtil.msToFormatString(getMfsDetail().getVideo_time_length()));
        mVideoControllerView.mVideoControllerProgress.setMax(getMfsDetail().getVideo_time_length());

        mVideoControllerView.mVideoControllerProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener(mediaController));
    }

    /**
     * Posted on CommentSender's event bus, which each send registers this activity with. It clears
     * the sending state and the mask so another comment can be sent.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent errorEvent) {
        is_sending = false;
        cmt_mask.setVisibility(View.GONE);
        ExceptionUtil.handleException(this, errorEvent.e);
    }

    /**
     * Success event for a sent comment. It restores the 40 dp bar height for approved users,
     * clears is_sending and, when the result is a CommentListItem, marks it as sent.
     */
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent completedEvent) {
        if (is_approve) {
            ViewGroup.LayoutParams layout_param = cmt_bar_wrapper.getLayoutParams();
            layout_param.height = DisplayAdapter.dip2px(this, 40);
            cmt_bar_wrapper.setLayoutParams(layout_param);
        }
        is_sending = false;
        if (completedEvent.result != null && completedEvent.resultElementClass == CommentListItem.class) {
            is_sending = false;
            final Toast toast = Toast.makeText(this, R.string.mofunshow_cmt_success, Toast.LENGTH_SHORT);
            toast.show();

            CommentListItem comment = (CommentListItem) completedEvent.result;

            comment.setStatus(COMMENT_HAS_SENDED);

            // The new comment goes directly after the pinned comments. Example: two items with top
            // == 1 give topCount 2, so the comment is inserted at index 2.
            int topCount = 0;
            for (CommentListItem item : commentListItems) {
                if (item.getTop() == 1)
                    topCount++;
            }
            commentListItems.add(topCount, comment);

            mutilListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the show was opened by mofunshow_id, msg_id may still be 0, and the detail's msg_id is
     * used instead.
     */
    int getMsgId() {
        return msg_id <= 0 ? getMfsDetail().getMsg_id() : msg_id;
    }

    int getSenderUserId() {
        return (int) Personalization.get().getUserAuthInfo().getId();
    }

    /**
     * Switches the bottom ViewSwitcher to the composer (child 1) with slide-up animations and
     * clears any reply user. The reply menu sets its target user after this call.
     */
    private void displayCommentBar() {
        //显示评论功能栏
        cmt_mask.setVisibility(View.VISIBLE);
        msg_inputer.switchMessageType(MessageInputer.MessageType.Text);
        msg_inputer.setRefUser("");
        cmt_bar_wrapper.setInAnimation(this, R.anim.slide_in_up);
        cmt_bar_wrapper.setOutAnimation(this, R.anim.slide_out_up);
        cmt_bar_wrapper.setDisplayedChild(1);
        is_display_comment_bar = true;

        //老师设置评论置顶
        if (is_approve) {
            // Approved users get the pin-to-top wrapper and a 100 dp bar. displayToolBar and the
            // completion event shrink the bar back to 40 dp.
            ViewGroup.LayoutParams layout_param = cmt_bar_wrapper.getLayoutParams();
            msg_inputer.getTeacherFlagWrapper().setVisibility(View.VISIBLE);
            layout_param.height = DisplayAdapter.dip2px(this, 100);
            cmt_bar_wrapper.setLayoutParams(layout_param);
        }
        msg_inputer.showSoftInput();
    }

    /**
     * Returns to the toolbar (child 0), hides the keyboard and emoji grid, and resets the emoji
     * button icon.
     */
    private void displayToolBar() {
        //显示播放工具栏
        cmt_mask.setVisibility(View.GONE);
        cmt_bar_wrapper.setInAnimation(this, R.anim.slide_in_down);
        cmt_bar_wrapper.setOutAnimation(this, R.anim.slide_out_down);
        msg_inputer.hideSoftInput();
        cmt_bar_wrapper.setDisplayedChild(0);
        is_display_comment_bar = false;
        msg_inputer.getShowEmoticonButton().setImageResource(R.drawable.btn_emoji_normal);

        findViewById(R.id.emojicons).setVisibility(View.GONE);

        if (is_approve) {
            ViewGroup.LayoutParams layout_param = cmt_bar_wrapper.getLayoutParams();
            layout_param.height = DisplayAdapter.dip2px(this, 40);
            cmt_bar_wrapper.setLayoutParams(layout_param);
        }
    }

    /**
     * Consumes touches that land on the switcher itself so they do not reach views beneath it. The
     * composer's back button returns to the toolbar, and the composer's root view is added to fill
     * part 2.
     */
    private void initBottomView() {
        cmt_bar_wrapper.setHorizontalScrollBarEnabled(false);
        cmt_bar_wrapper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        msg_inputer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmt_bar_wrapper.setInAnimation(MidetiaShowDetail.this, R.anim.slide_in_down);
                cmt_bar_wrapper.setOutAnimation(MidetiaShowDetail.this, R.anim.slide_out_down);
                msg_inputer.hideSoftInput();
                cmt_bar_wrapper.setDisplayedChild(0);
            }
        });
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(-1, -1);
        layout.gravity = Gravity.CENTER;
        msg_inputer.getViewRoot().setLayoutParams(layout);
        cmt_bar_p2.addView(msg_inputer.getViewRoot());

    }

    /**
     * Rejects empty text with a toast. is_sending blocks a second send until CommentSender's error
     * or completion event, or a user info error, clears it.
     */
    @Override
    public void onTextMessageSend(final String content, MessageInputer.MessageType messageType) {
        if (content == null || content.equals("")) {
            Toast.makeText(MidetiaShowDetail.this, "内容为空，不允许发送", Toast.LENGTH_SHORT).show();
        } else {
            if (!is_sending) {
                is_sending = true;
                final CommentSender commentSender = new CommentSender();
                commentSender.getEventBus().register(this);
                // With a selected comment (target_id > 0) the text is sent as a reply to that
                // comment; otherwise it is sent as a comment on the show by msg_id.
                int local_target_id = target_id > 0 ? target_id : msg_id;
                final ISNS.CommentTargetType targetType = target_id > 0 ? ISNS.CommentTargetType.Reply : ISNS.CommentTargetType.Weibo;

                // The edit box hint is placed in front of the typed text.
                final String commentText = msg_inputer.getEditText().getHint() + content;

                Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        is_sending = false;
                        ExceptionUtil.handleException(MidetiaShowDetail.this, e);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Builds the local comment with the sender's identity, the pinned flag and
                        // status WAIT_SEND, clears the input, and hands the comment to
                        // CommentSender. target_id is reset so the next comment targets the show.
                        CommentListItem comment = new CommentListItem();

                        comment.setMsg_id(target_id);
                        comment.setUser_id(userInfo.getId());
                        comment.setUser_name(userInfo.getName());
                        comment.setPhoto(userInfo.getPhoto());
                        comment.setContent(commentText);
                        comment.setTop(msg_inputer.getCkIsSetTop().isChecked() ? 1 : 0);
                        comment.setApprove(userInfo.getApprove());
                        comment.setIntv("刚刚");
                        comment.setTime(new Date());

                        msg_inputer.getEditText().setText("");
                        msg_inputer.getEditText().clearFocus();

                        comment.setStatus(COMMENT_WAIT_SEND);
                        mutilListAdapter.notifyDataSetChanged();
                        commentSender.send(
                                getSenderUserId(), local_target_id, targetType,
                                comment, msg_inputer.getCkIsSetTop().isChecked()
                        );
                        msg_inputer.hideSoftInput();
                        displayOperatorBar();
                        target_id = 0;
                    }
                });

                // The mask and emoji grid close at once, without waiting for the user info.
                cmt_mask.setVisibility(View.GONE);
                findViewById(R.id.emojicons).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVoiceRecordStart() {
        Toast.makeText(this, R.string.mofunshow_rec_start, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVoiceRecordEnd(final MP3Recorder voiceFile) {
        Toast.makeText(this, R.string.mofunshow_rec_end, Toast.LENGTH_SHORT).show();
        final CommentSender commentSender = new CommentSender();
        commentSender.getEventBus().register(this);

        final boolean empty = TextUtils.isEmpty(msg_inputer.getTargetUser());
        final String content = !empty ?
                "回复 @" + msg_inputer.getTargetUser() + ": " + "语音评论" :
                "";

        final int localTargetId = target_id > 0 ? target_id : getMsgId();
        final ISNS.CommentTargetType targetType = target_id > 0 ? ISNS.CommentTargetType.Reply : ISNS.CommentTargetType.Weibo;

        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtil.handleException(MidetiaShowDetail.this, e);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                CommentListItem comment = new CommentListItem();

                comment.setMsg_id(target_id);
                comment.setUser_id(userInfo.getId());
                comment.setUser_name(userInfo.getName());
                comment.setPhoto(userInfo.getPhoto());
                comment.setContent("");
                comment.setIntv("刚刚");
                comment.setTop(msg_inputer.getCkIsSetTop().isChecked() ? 1 : 0);
                comment.setApprove(userInfo.getApprove());
                comment.setTime(new Date());

                commentSender.sendWidthFile(
                        getSenderUserId(), localTargetId, targetType,
                        voiceFile, content, comment, msg_inputer.getCkIsSetTop().isChecked()
                );
                target_id = 0;
            }
        });

    }

    /**
     * In text mode, gaining focus opens the keyboard, and losing it while still in text mode hides
     * the keyboard and returns to the toolbar. Other modes remove that listener and hide the
     * keyboard and emoji grid.
     */
    @Override
    public void onSwitchInputType(MessageInputer.MessageType inputType) {

        if (inputType == MessageInputer.MessageType.Text) {
            msg_inputer.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        msg_inputer.showSoftInput();
                    } else {
                        if (msg_inputer.getMessageType() == MessageInputer.MessageType.Text) {
                            msg_inputer.hideSoftInput();
                            displayOperatorBar();
                        }
                    }
                }
            });
        } else {
            msg_inputer.getEditText().setOnFocusChangeListener(null);
            msg_inputer.hideSoftInput();
            findViewById(R.id.emojicons).setVisibility(View.GONE);
        }
    }

    /**
     * The grid grows vertically from its top edge (pivot y 0) to full height over 200 ms and keeps
     * its final state.
     */
    @Override
    public void onShowEmojiPanel() {
        findViewById(R.id.emojicons).setVisibility(View.VISIBLE);
        ScaleAnimation sanimation = new ScaleAnimation(1.0F, 1.0F,
                0.0F, 1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.0F);

        sanimation.setDuration(200);
        sanimation.setFillAfter(true);
        findViewById(R.id.emojicons).startAnimation(sanimation);
    }

    @Override
    public void onHideEmojiPanel() {
        findViewById(R.id.emojicons).setVisibility(View.GONE);
    }

    @Override
    public void onEditTextClick() {
        findViewById(R.id.emojicons).setVisibility(View.GONE);
    }

    /**
     * The mic and countdown callbacks only mirror MessageInputer's recording state onto the mic
     * view and the countdown panel.
     */
    @Override
    public void onShowMicPanel() {
        mic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideMicPanel() {
        mic.setVisibility(View.GONE);
    }

    @Override
    public void onSetMicLevel(int level) {
        mic.setLevel(level);
    }

    @Override
    public void onShowCountDownPanel() {
        count_down_panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCountDownPanel() {
        count_down_panel.setVisibility(View.GONE);
    }

    @Override
    public void onSetCountDownNum(int n) {
        count_down_num.setText("" + n);
    }


    /**
     * Returns to the toolbar without changing the mask or the teacher bar height, unlike
     * displayToolBar.
     */
    private void displayOperatorBar() {
        cmt_bar_wrapper.setInAnimation(this, R.anim.slide_in_down);
        cmt_bar_wrapper.setOutAnimation(this, R.anim.slide_out_down);
        cmt_bar_wrapper.setDisplayedChild(0);
    }

    /**
     * is_detory stops pending detail callbacks from creating a controller, and removing the
     * runnable ends the detail poll.
     */
    @Override
    protected void onDestroy() {
        is_detory = true;
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Releases the wake lock, then keeps the position in v_stop_pos and releases the video player.
     * If a voice comment was bound, its button is reset and the audio player released. reset_media
     * makes onResume rebuild the controller.
     */
    @Override
    protected void onPause() {
        releaseWakeLock();
        if (getMfsDetailMediaController() != null) {

            v_stop_pos = (int) getMfsDetailMediaController().getCurrentVideoPosition();
            getMfsDetailMediaController().releaseVideo();
            if (getMfsDetailMediaController().getAudioMediaPlay() != null && cur_voice_view != null) {
                cur_voice_view.setTag(R.id.tag_first, "0");
                cur_voice_view.setBackgroundResource(R.drawable.btn_voice_comment);
                cur_voice_view.setTag("");
                cur_voice_comment_ctx = -1;
                last_voice_comment_ctx = -1;
                getMfsDetailMediaController().getAudioMediaPlay().release();

            }
            reset_media = true;
        }
        super.onPause();
    }

    /**
     * Reacquires the wake lock. After a pause that released the players, it builds a new
     * controller, because the old one cannot load again, and shows the mask until that controller
     * prepares. reset_media is only set when a controller existed, and a controller is only
     * created after init() has built v_loading_mask.
     */
    @Override
    protected void onResume() {
        aquireWakeLock();
        super.onResume();

        if (reset_media) {
            mfs_detail_med_ctrl = new MEMfsDetailMediaController();
            mfs_detail_med_ctrl.addListener(new MPCListener(), "media");
            v_loading_mask.show();
            initVideo();

            reset_media = false;
        }
    }

    /**
     * Uploads the collected playback statistics with the current user id; user info errors are
     * ignored.
     */
    @Override
    protected void onStop() {
        Log.e("mediaplayer", "release");
        Personalization.get().getSelfInfoProvider().getUserInfo().subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserInfo userInfo) {
                statVideo_statistics.setUser_id(userInfo.getId());
                statVideo_statistics.setBuffer_times(0);
                statVideo_statistics.setItem_id(0x2);
                Api2.Statistics().sendVideoPlayRecord(statVideo_statistics).subscribe(new OnFetchSearchResult());
            }
        });
        super.onStop();
    }

    /**
     * In landscape, back unchecks the fullscreen switch, whose listener requests portrait, instead
     * of leaving the screen.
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
     * Seek bar values are positions in ms. Dragging pauses a playing video; releasing updates the
     * time label, seeks to the released position and starts playback.
     */
    private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        private final MEMfsDetailMediaController mediaController;

        public OnSeekBarChangeListener(MEMfsDetailMediaController mediaController) {
            this.mediaController = mediaController;
        }

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mediaController != null) {
                if (mediaController != null && mediaController.isVideoPlaying()) {
                    mediaController.pauseVideo();
                    is_playing_before_tracking = true;
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (mediaController != null) {
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(progress));
                mediaController.seekVideoTo(progress);
                mediaController.startVideo();
            }
        }
    }

    /**
     * The lock is created once with SCREEN_BRIGHT_WAKE_LOCK and acquired only when it is not
     * already held, so repeated resumes do not stack acquisitions. releaseWakeLock in onPause
     * undoes it.
     */
    private void aquireWakeLock() {
        synchronized (this) {
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass()
                        .getCanonicalName());
            }
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        synchronized (this) {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    /**
     * Maps a score level to its badge drawable in bands of six. Example: 13 gives lv13_18; any
     * value not matched by an earlier branch, such as 55 or 99, gives lv55_60.
     */
    private int getLvImgResId(int lv) {
        int resId = R.drawable.lv0;
        if (lv == 0) {
            resId = R.drawable.lv0;
        } else if (lv >= 1 && lv <= 6) {
            resId = R.drawable.lv1_6;
        } else if (lv >= 7 && lv <= 12) {
            resId = R.drawable.lv7_12;
        } else if (lv >= 13 && lv <= 18) {
            resId = R.drawable.lv13_18;
        } else if (lv >= 19 && lv <= 24) {
            resId = R.drawable.lv19_24;
        } else if (lv >= 25 && lv <= 30) {
            resId = R.drawable.lv25_30;
        } else if (lv >= 31 && lv <= 36) {
            resId = R.drawable.lv31_36;
        } else if (lv >= 37 && lv <= 42) {
            resId = R.drawable.lv37_42;
        } else if (lv >= 43 && lv <= 48) {
            resId = R.drawable.lv43_48;
        } else if (lv >= 49 && lv <= 54) {
            resId = R.drawable.lv49_54;
        } else {
            resId = R.drawable.lv55_60;
        }

        return resId;
    }

    /**
     * Emoji grid input goes into the composer's edit text.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(msg_inputer.getEditText(), emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(msg_inputer.getEditText());
    }

    /**
     * Serves whichever list tab_position selects, so changing the tab and calling
     * notifyDataSetChanged swaps the whole content. getView inflates a new row each time instead
     * of reusing the recycled view.
     */
    class MutilListAdapter extends BaseAdapter {

        public int getCount() {

            return tab_position == 0 ? commentListItems.size() : (
                    tab_position == 1 ? midetiaShowListItems.size() : 0
            );
        }

        public Object getItem(int position) {

            return tab_position == 0 ? commentListItems.get(position) : (
                    tab_position == 1 ? midetiaShowListItems.get(position) : null
            );
        }

        public long getItemId(int position) {

            return tab_position == 0 ? commentListItems.get(position).getId() : (
                    tab_position == 1 ? midetiaShowListItems.get(position).getId() : 0
            );
        }

        public View getView(final int position, View view, ViewGroup viewGroup) {

            if (tab_position == 0) {
                final CommentListItem dataItem = (CommentListItem) getItem(position);
                view = LayoutInflater.from(MidetiaShowDetail.this).inflate(R.layout.comment_list_item, viewGroup, false);

                final CommentViewHolder vh = new CommentViewHolder(view);
                view.setTag(vh);

                String imgUrl = dataItem.getPhotoMap().get("80x80");


                // The split line marks where the pinned comments end: it shows on the first
                // unpinned row that follows a pinned one. Example: rows 0 and 1 pinned and row 2
                // not, so only row 2 shows the line.
                if ((position > 0 && (((CommentListItem) getItem(position - 1)).getTop() == 1) && dataItem.getTop() != 1)) {
                    vh.split_line.setVisibility(View.VISIBLE);
                } else {
                    vh.split_line.setVisibility(View.GONE);
                }

                // Pinned comments from approved users use the teacher layout; every other comment
                // uses the common layout.
                if (dataItem.getTop() == 1 && dataItem.getApprove() == 1) {

                    vh.commonview_wrapper.setVisibility(View.GONE);
                    vh.top_teacher_view_wrapper.setVisibility(View.VISIBLE);

                    // A null or "false" audio field means there is no voice clip. The label is
                    // whole seconds plus one. Example: time_length 3500 gives 3500/1000 + 1 = 4,
                    // shown as "4s".
                    if (dataItem.getAudio() == null || dataItem.getAudio().equals("false")) {
                        vh.teacher_voice_comment.setVisibility(View.GONE);
                    } else {
                        vh.teacher_voice_comment.setVisibility(View.VISIBLE);
                        vh.teacher_voice_comment.setText(dataItem.getTime_length() / 1000 + 1 + "s");

                        vh.teacher_voice_comment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setOnCommentVoiceClick(view, position, dataItem);
                            }
                        });
                    }

                    vh.teacher_name.setText(dataItem.getUser_name());

                    if (!dataItem.getContent().equals("")) {
                        vh.teacher_comment_ctx.setVisibility(View.VISIBLE);

                        // highlight the replied user name of "... @name: ..." after dropping the " @"
                        String content = dataItem.getContent();
                        int startNamePosition = content.indexOf(" @");
                        int endNamePosition = content.indexOf(": ") - 2;
                        String replaceContent = content.replaceFirst(" @([\\s\\S]*: )", "$1");

                        if (startNamePosition >= 0 && startNamePosition < endNamePosition) {
                            Spannable contentSpan = new SpannableString(replaceContent);
                            contentSpan.setSpan(new ForegroundColorSpan(Color.rgb(14, 163, 249)),
                                    startNamePosition,
                                    endNamePosition,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            vh.teacher_comment_ctx.setText(contentSpan);
                        } else {
                            vh.teacher_comment_ctx.setText(dataItem.getContent());
                        }
                    } else {
                        vh.teacher_comment_ctx.setVisibility(View.GONE);
                    }


                    PicassoEx.with(getApplicationContext())
                            .load(imgUrl)
                            .placeholder(R.drawable.pic_avatar_placeholder)
                            .error(R.drawable.pic_avatar_placeholder)
                            .into(vh.teacher_thumb);

                    vh.teacher_thumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getMfsDetailMediaController() != null) {
                                getMfsDetailMediaController().pauseVideo();
                            }
                            Intent intent = new Intent(MidetiaShowDetail.this, UserHomePageActivity.class);
                            intent.putExtra("user_id", dataItem.getUser_id());
                            startActivity(intent);
                        }
                    });


                } else {
                    vh.commonview_wrapper.setVisibility(View.VISIBLE);
                    vh.top_teacher_view_wrapper.setVisibility(View.GONE);

                    if (dataItem.getAudio() == null || dataItem.getAudio().equals("false")) {
                        vh.voiceCommentContent.setVisibility(View.GONE);
                    } else {
                        vh.voiceCommentContent.setVisibility(View.VISIBLE);
                        vh.voiceCommentContent.setText(dataItem.getTime_length() / 1000 + 1 + "s");

                        vh.voiceCommentContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setOnCommentVoiceClick(view, position, dataItem);
                            }
                        });
                    }

                    vh.userName.setText(dataItem.getUser_name());

                    vh.commentTime.setText(dataItem.getIntv());

                    if (!dataItem.getContent().equals("")) {
                        vh.commentContent.setVisibility(View.VISIBLE);

                        // Example: "Reply @Tom: hi" gives start 5 and end 10 - 2 = 8. Removing "
                        // @" gives "ReplyTom: hi", where positions 5 to 8 hold "Tom". Content
                        // without both markers, or with ": " before " @", keeps its plain text.
                        String content = dataItem.getContent();
                        int startNamePosition = content.indexOf(" @");
                        int endNamePosition = content.indexOf(": ") - 2;
                        String replaceContent = content.replaceFirst(" @([\\s\\S]*: )", "$1");

                        if (startNamePosition >= 0 && startNamePosition < endNamePosition) {
                            Spannable contentSpan = new SpannableString(replaceContent);
                            contentSpan.setSpan(new ForegroundColorSpan(Color.rgb(14, 163, 249)),
                                    startNamePosition,
                                    endNamePosition,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            vh.commentContent.setText(contentSpan);
                        } else {
                            vh.commentContent.setText(dataItem.getContent());
                        }
                    } else {
                        vh.commentContent.setVisibility(View.GONE);
                    }


                    PicassoEx.with(getApplicationContext())
                            .load(imgUrl)
                            .placeholder(R.drawable.pic_avatar_placeholder)
                            .error(R.drawable.pic_avatar_placeholder)
                            .into(vh.userPhoto);

                    vh.userPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getMfsDetailMediaController() != null) {
                                getMfsDetailMediaController().pauseVideo();
                            }
                            Intent intent = new Intent(MidetiaShowDetail.this, UserHomePageActivity.class);
                            intent.putExtra("user_id", dataItem.getUser_id());
                            startActivity(intent);
                        }
                    });
                }

                // Tapping a row stores it as the reply, report or delete target and opens the
                // action popup. The popup gets "r" for other users' comments and "d" for the
                // viewer's own.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_comment_item = dataItem;
                        comment_item_position = position;
                        target_id = dataItem.getId();
                        target_user_name = dataItem.getUser_name();
                        if (dataItem.getUser_id() != u_auth_info.getId()) {
                            photo_popwin = new PhotoPopupWindow(MidetiaShowDetail.this, itemsOnClick, "r");
                        } else {
                            photo_popwin = new PhotoPopupWindow(MidetiaShowDetail.this, itemsOnClick, "d");
                        }

                        photo_popwin.showAtLocation(findViewById(R.id.mfs),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        photo_popwin.update();
                        is_popuped = true;
                    }
                });

                // Rows still waiting for the server show a spinner.
                if (dataItem.getStatus() == COMMENT_WAIT_SEND) {
                    vh.pb_sending.setVisibility(View.VISIBLE);
                } else {
                    vh.pb_sending.setVisibility(View.GONE);
                }

            } else if (tab_position == 1) {
                // Cooperation rows show rank, author, level badge, counts and role, then fill the
                // co-star area according to mofunshow_type.
                List<MidetiaShowListItem> dataSource = midetiaShowListItems;

                view = LayoutInflater.from(MidetiaShowDetail.this.getApplicationContext()).inflate(R.layout.mofunshow_detail_cooperation_item, null);
                CooperationViewHolder viewHolder = new CooperationViewHolder(view);
                view.setTag(viewHolder);

                viewHolder.rankText.setText((position + 1) + ".");
                viewHolder.rankTime.setText(dataSource.get(position).getTime());
                viewHolder.mainName.setText(dataSource.get(position).getUser_name());
                viewHolder.mainUserLevel.setText("Lv" + dataSource.get(position).getScore_level());
                viewHolder.mainUsrTitleIcon.setImageResource(getLvImgResId(dataSource.get(position).getScore_level()));
                viewHolder.mainUsrTitle.setText(dataSource.get(position).getScore_title());
                PicassoEx.with(MidetiaShowDetail.this.getApplicationContext())
                        .load(dataSource.get(position).getPhotoMap().get("130x130"))
                        .placeholder(R.drawable.pic_avatar_placeholder)
                        .error(R.drawable.pic_avatar_placeholder)
                        .into(viewHolder.mainPhoto);
                if (position == 0) {
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_first));
                }
                if (position == 1) {
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.rank_red_second));
                }
                if (position == 2) {
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.rand_red_third));
                }
                if (position > 2) {
                    viewHolder.rankText.setTextColor(getResources().getColor(R.color.gray_999999));
                }
                viewHolder.praiseCount.setText(String.valueOf(dataSource.get(position).getUp()));
                viewHolder.commentCount.setText(String.valueOf(dataSource.get(position).getComment_num()));
                viewHolder.mainRoleName.setText(String.valueOf(dataSource.get(position).getRole_name()));

                int type = dataSource.get(position).getMofunshow_type();

                // Type -1 hides the co-star area. Types 0 and 1 show the male-role request, type 2
                // the female-role request, and type 3 the partner's name and photo with the
                // cooperated icon. Other values keep the layout defaults.
                if (type == -1) {
                    viewHolder.costarWrapper.setVisibility(View.GONE);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                } else if (type == 0 || type == 1) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actor));
                    viewHolder.costarName.setVisibility(View.GONE);
                    viewHolder.costarMemoText.setText("求男主角");
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_male);
                    viewHolder.iconCooperated.setVisibility(View.GONE);
                    viewHolder.costarPhoto.setVisibility(View.GONE);
                } else if (type == 2) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.costarPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_less_actress));
                    viewHolder.costarName.setVisibility(View.GONE);
                    viewHolder.costarMemoText.setText("求女主角");
                    viewHolder.iconNeedMore.setVisibility(View.VISIBLE);
                    viewHolder.iconNeedMore.setImageResource(R.drawable.icon_need_female);
                    viewHolder.iconCooperated.setVisibility(View.GONE);
                    viewHolder.costarPhoto.setVisibility(View.GONE);
                } else if (type == 3) {
                    viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    viewHolder.costarName.setVisibility(View.VISIBLE);
                    MidetiaShowPartner midetiaShowPartner = dataSource.get(position).getMidetiaShowPartner();
                    viewHolder.costarName.setText(midetiaShowPartner.getUser_name());
                    viewHolder.costarMemoText.setText("友情配音");
                    PicassoEx.with(MidetiaShowDetail.this.getApplicationContext())
                            .load(midetiaShowPartner.getPhotoMap().get("80x80"))
                            .placeholder(R.drawable.pic_avatar_placeholder)
                            .error(R.drawable.pic_avatar_placeholder)
                            .into(viewHolder.costarPhoto);
                    viewHolder.iconNeedMore.setVisibility(View.GONE);
                    viewHolder.iconCooperated.setVisibility(View.VISIBLE);
                    viewHolder.costarPhoto.setVisibility(View.VISIBLE);
                }

                // For the request types, the co-star area is shown only when the item allows
                // dubbing (allow_dubbing > 0).
                if (type == 1 || type == 2 || type == 0) {
                    if (dataSource.get(position).getAllow_dubbing() > 0) {
                        viewHolder.costarWrapper.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.costarWrapper.setVisibility(View.GONE);
                    }
                }

                // The rank number is filled in but kept hidden.
                viewHolder.rankText.setVisibility(View.GONE);

                /* 排名显示控件 */
                viewHolder.rankText = (TextView) view.findViewById(R.id.section_rank_num);
                viewHolder.rankText.setText((position + 1) + ".");
                viewHolder.rankText.setVisibility(View.GONE);

                // Opens another detail screen for that show by its msg_id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), MidetiaShowDetail.class);
                        intent.putExtra(KEY_MSG_ID, dataSource.get(position).getMsg_id());
                        startActivity(intent);
                    }
                });
            } else {
                view = null;
            }

            return view;
        }
    }

    /**
     * Drives the voice comment button for the system audio player. audio_play_state is true after
     * a pause and false after a start, so a paused clip neither resets its button nor updates its
     * label.
     */
    class AudioMPCListener extends MPCEvtListenerBase {

        @Override
        public void onPrepared() {
            getMfsDetailMediaController().getAudioMediaPlay().start();

        }

        @Override
        public void onStart() {
            audio_play_state = false;
            // tag_first holds the position to resume from, set on pause or when switching away;
            // "0" starts from the beginning.
            if (cur_voice_view.getTag(R.id.tag_first) != null) {
                getMfsDetailMediaController().getAudioMediaPlay().seekTo(Integer.parseInt(cur_voice_view.getTag(R.id.tag_first).toString()));
            }
        }

        @Override
        public void onPlayComplete() {
            // A clip that plays to its end resets its button and position. is_last_play_complete
            // tells the next switch that there is no position to save.
            if (!audio_play_state) {
                cur_voice_view.setTag(R.id.tag_first, "0");
                cur_voice_view.setBackgroundResource(R.drawable.btn_voice_comment);
                cur_voice_view.setTag("");
                is_last_play_complete = true;
            }
        }


        @Override
        public void onPause() {

            audio_play_state = true;
            cur_voice_view.setTag(R.id.tag_first, getMfsDetailMediaController().getAudioMediaPlay().getCurrentPosition());

        }


        @Override
        public void onPositionUpdate(long current, long max) {
            if (!audio_play_state) {
                // The label shows elapsed whole seconds plus one and appears from 300 ms onward.
                // Example: current 2500 gives 2500/1000 + 1 = 3, shown as "3s"; results above 5000
                // become 0.
                int cur_time_len = (int) current / 1000 + 1;

                cur_time_len = cur_time_len > 5000 ? 0 : cur_time_len;
                if (((int) current) >= 300) {
                    cur_voice_view.setText(cur_time_len + "s");
                }
            }
        }
    }

    /**
     * Full-screen action sheet for a tapped comment, with reply, delete, report and cancel
     * buttons, shown over R.id.mfs. Closing plays the exit animation and dismisses 200 ms later
     * through the window's own handler.
     */
    private class PhotoPopupWindow extends PopupWindow {
        private View mMenuView;
        private Button reply, delete, cancel, feedback;
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };

        public PhotoPopupWindow(Activity context, View.OnClickListener itemsOnClick, String usr_type) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mMenuView = inflater.inflate(R.layout.comment_function_list, null);
            reply = (Button) mMenuView.findViewById(R.id.reply);
            delete = (Button) mMenuView.findViewById(R.id.delete);
            cancel = (Button) mMenuView.findViewById(R.id.cancel);
            feedback = (Button) mMenuView.findViewById(R.id.feedback);

            mMenuView.setAnimation(AnimationUtils
                    .loadAnimation(MidetiaShowDetail.this.getApplicationContext(),
                            R.anim.popup_enter));

            // Which buttons show depends on the viewer and the comment's owner. On someone else's
            // show, other users' comments ("r") offer reply and report, and the viewer's own ("d")
            // offer only delete. On the viewer's own show, "d" hides reply and "r" keeps the
            // layout defaults.
            if (!is_self_mfs) {
                if (usr_type.equals("r")) {
                    delete.setVisibility(View.GONE);
                    feedback.setVisibility(View.VISIBLE);
                } else {
                    reply.setVisibility(View.GONE);
                    feedback.setVisibility(View.GONE);
                }
            } else {
                if (usr_type.equals("d")) {
                    reply.setVisibility(View.GONE);
                }
            }

            cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    mMenuView.clearAnimation();
                    mMenuView.setAnimation(AnimationUtils
                            .loadAnimation(MidetiaShowDetail.this.getApplicationContext(),
                                    R.anim.popup_exit));
                    handler.postDelayed(runnable, 200);
                    is_popuped = false;
                }

            });

            // Reply, delete and report all go to itemsOnClick, which closes this window first.
            reply.setOnClickListener(itemsOnClick);
            delete.setOnClickListener(itemsOnClick);
            feedback.setOnClickListener(itemsOnClick);

            setContentView(mMenuView);

            setWidth(ViewGroup.LayoutParams.FILL_PARENT);

            setHeight(ViewGroup.LayoutParams.FILL_PARENT);

            ColorDrawable dw = new ColorDrawable(0x7f000000);

            setBackgroundDrawable(dw);
            // A release above the top of pop_layout closes the window; every touch is consumed.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    int height = mMenuView.findViewById(R.id.pop_layout)
                            .getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            mMenuView.clearAnimation();
                            mMenuView.setAnimation(AnimationUtils
                                    .loadAnimation(
                                            MidetiaShowDetail.this.getApplicationContext(),
                                            R.anim.popup_exit));
                            handler.postDelayed(runnable, 200);
                            is_popuped = false;
                        }
                    }
                    return true;
                }
            });

        }

        /**
         * Used by itemsOnClick to close the window with the exit animation before it handles the
         * chosen action.
         */
        public void menuCancelAnim() {
            mMenuView.clearAnimation();
            mMenuView.setAnimation(AnimationUtils
                    .loadAnimation(MidetiaShowDetail.this.getApplicationContext(),
                            R.anim.popup_exit));
            handler.postDelayed(runnable, 200);
            is_popuped = false;
        }
    }

    /**
     * Acts on the comment stored by the row tap. Report sends its author, content and audio with
     * target type 1; reply opens the composer addressed to its author; delete asks for
     * confirmation. Any other id clears the target and returns to the toolbar.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            photo_popwin.menuCancelAnim();
            switch (v.getId()) {
                case R.id.feedback:
                    FeedBack feed_back = new FeedBack();
                    feed_back.setReported_user_id(selected_comment_item.getUser_id());
                    feed_back.setTarget_id(target_id);
                    feed_back.setTarget_type(1);
                    feed_back.setUser_id(u_auth_info.getId());
                    feed_back.setContent(selected_comment_item.getContent());
                    feed_back.setAudio(selected_comment_item.getAudio());
                    report(feed_back);
                    break;

                case R.id.reply:
                    displayCommentBar();
                    msg_inputer.switchMessageType(MessageInputer.MessageType.Text);
                    msg_inputer.setRefUser(target_user_name);
                    break;

                case R.id.delete:
                    removeComment(target_id);
                    break;

                default:

                    target_id = 0;
                    target_user_name = "";

                    displayToolBar();
                    break;
            }
        }
    };

    /**
     * Back closes the composer when it is open. While the popup is showing, any key dismisses it.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && is_display_comment_bar) {
            displayToolBar();
            return true;
        } else if (is_popuped) {
            photo_popwin.dismiss();
            is_popuped = false;
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bound by FinalActivity.initInjectedView on the inflated row; it holds the views of both the
     * common layout and the teacher layout.
     */
    private class CommentViewHolder {

        @ViewInject(id = R.id.view_wrapper)
        RelativeLayout commonview_wrapper;
        @ViewInject(id = R.id.user_photo)
        CircleImageView userPhoto;
        @ViewInject(id = R.id.voice_comment_content)
        Button voiceCommentContent;
        @ViewInject(id = R.id.user_name)
        TextView userName;
        @ViewInject(id = R.id.comment_time)
        TextView commentTime;
        @ViewInject(id = R.id.comment_content)
        TextView commentContent;
        @ViewInject(id = R.id.topTeacherViewWrapper)
        RelativeLayout top_teacher_view_wrapper;
        @ViewInject(id = R.id.splitLine)
        View split_line;
        @ViewInject(id = R.id.teacherThumbnails)
        CircleImageView teacher_thumb;
        @ViewInject(id = R.id.teacherVoiceComment)
        Button teacher_voice_comment;
        @ViewInject(id = R.id.teacherName)
        TextView teacher_name;
        @ViewInject(id = R.id.teacherCommentContent)
        EmojiconTextView teacher_comment_ctx;
        @ViewInject(id = R.id.pb_sending)
        ProgressBar pb_sending;

        public CommentViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
    }

    /**
     * Plays voice comments through the shared audio player and does nothing until a controller
     * exists. The first tap starts the tapped clip. Tapping the same row toggles pause and resume
     * by its "playing" tag. Tapping another row saves the current clip's position in tag_first
     * unless that clip finished, releases the player, and starts the new clip.
     */
    private void setOnCommentVoiceClick(View view, int position, CommentListItem dataItem) {
        if (getMfsDetailMediaController() != null) {
            if (cur_voice_comment_ctx == -1 && last_voice_comment_ctx == -1) {
                cur_voice_comment_ctx = position;
                cur_voice_view = (Button) view;
                view.setTag("playing");
                view.setBackgroundResource(R.drawable.btn_voice_comment_playing);
                getMfsDetailMediaController().audioPlayerUrl(dataItem.getAudio());

                getMfsDetailMediaController().addListener(new AudioMPCListener(), "audio");
            } else {
                if (cur_voice_comment_ctx != -1) {
                    if (cur_voice_comment_ctx == position) {

                        if (view.getTag() == "playing") {
                            getMfsDetailMediaController().audioPause("");
                            view.setTag("");
                            view.setBackgroundResource(R.drawable.btn_voice_comment);
                        } else {
                            getMfsDetailMediaController().getAudioMediaPlay().start();
                            view.setTag("playing");
                            view.setBackgroundResource(R.drawable.btn_voice_comment_playing);
                        }
                    } else {
                        if (!is_last_play_complete) {
                            cur_voice_view.setBackgroundResource(R.drawable.btn_voice_comment);
                            cur_voice_view.setTag(R.id.tag_first, getMfsDetailMediaController().getAudioMediaPlay().getCurrentPosition() + "");
                        } else {
                            is_last_play_complete = false;
                        }


                        cur_voice_view = (Button) view;
                        view.setTag("playing");
                        view.setBackgroundResource(R.drawable.btn_voice_comment_playing);
                        // Clearing comes first because addListener would otherwise attach the old
                        // listeners to the new player as well.
                        getMfsDetailMediaController().aEventListeners.clear();
                        getMfsDetailMediaController().getAudioMediaPlay().release();

                        getMfsDetailMediaController().audioPlayerUrl(dataItem.getAudio());
                        getMfsDetailMediaController().addListener(new AudioMPCListener(), "audio");

                    }

                    cur_voice_comment_ctx = position;
                }
            }
        }
    }

    /**
     * Asks for confirmation before deleting. Only a completed request removes the row at
     * comment_item_position and clears the selection. The negative button or a cancel just closes
     * the dialog.
     */
    private void removeComment(final int id) {
        alert_dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.delete_alert_comment)
                .setPositiveButton(R.string.exit_alert_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                alert_dialog = null;
                                dialogInterface.dismiss();
                                Api.Mfs().removeComment(id)
                                        .subscribe(new SubscriberBase<Boolean>() {
                                            @Override
                                            public void doOnCompleted() {
                                                commentListItems.remove(comment_item_position);
                                                mutilListAdapter.notifyDataSetChanged();
                                                target_id = 0;
                                                comment_item_position = -1;
                                            }

                                            @Override
                                            public void doOnNext(Boolean item) {

                                            }
                                        });
                            }
                        })
                .setNegativeButton(R.string.exit_alert_no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                alert_dialog = null;
                                dialogInterface.dismiss();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        alert_dialog = null;
                        dialogInterface.dismiss();
                    }
                }).create();
        alert_dialog.show();
    }

    /**
     * Re-fetches the detail every 5 s while the video is not available; the detail subscribers'
     * doOnNext may remove it from the handler. The counter rises by 5 per run and stops the poll
     * at 5000, so it ends after 1000 runs, about 5000 s. A run skips the request while one is
     * outstanding but still reschedules itself.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            compound_video_time = compound_video_time + 5;
            if (compound_video_time >= 5000) {
                handler.removeCallbacks(this);
            } else {
                if (!is_mfs_loading) {
                    is_mfs_loading = true;

                    getMofunshowDetailData();
                }
                handler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Result subscriber for the statistics upload; only errors are printed.
     */
    private class OnFetchSearchResult extends SubscriberBase<Boolean> {

        @Override
        public void doOnCompleted() {
        }

        @Override
        public void doOnError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void doOnNext(Boolean result) {

        }
    }

    /**
     * Connects video player events to the controller view, the loading mask, the cover image and
     * the statistics timestamps.
     */
    class MPCListener extends MPCEvtListenerBase {
        boolean isDelayComplete;

        @Override
        public void onBuffering(int percentage) {

        }

        @Override
        public void onPrepared() {
            AppEvent.onMSFMediaLoadEnd();
            if (getMfsDetailMediaController() != null) {
                v_loading_mask.hide();
                // With a restored position (is_back_mfs_detail), the player waits with the
                // controls shown; otherwise playback starts at once.
                if (!is_back_mfs_detail) {
                    getMfsDetailMediaController().startVideo();
                } else {
                    mVideoControllerView.show();
                }
            }
            Log.e("mediaplayer", "onPrepared");

            statVideo_statistics.setBuffer_complete_timestamp(System.currentTimeMillis());
        }

        @Override
        public void onError(Exception exception) {

        }

        @Override
        public void onStart() {
            // Seeks to the restored position once, then clears the flag, so later starts play from
            // wherever the player is.
            if (is_back_mfs_detail) {
                if (v_stop_pos > 0) {
                    mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(v_stop_pos));
                    mfs_detail_med_ctrl.seekVideoTo(v_stop_pos);
                }
                is_back_mfs_detail = false;
            }
            mVideoControllerView.start();
            video_mask.setVisibility(View.GONE);
            Log.e("mediaplayer", "onStart");

            statVideo_statistics.setPlay_timestamp(System.currentTimeMillis());
        }

        @Override
        public void onPause() {
            mVideoControllerView.stop();
        }

        @Override
        public void onPlayComplete() {
            // Completion is accepted when the position is at or below the duration, when no
            // controller exists, or on the delayed recheck. The video then rewinds to 0, pauses,
            // records the completion time, and restarts if repeat is on. When the position is past
            // the duration, playback continues and the check runs once more after 1 s, with
            // isDelayComplete forcing the reset.
            if (isDelayComplete || getMfsDetailMediaController() == null || getMfsDetailMediaController().getCurrentVideoPosition() <= getMfsDetailMediaController().getVideoDuration()) {
                isDelayComplete = false;
                mVideoControllerView.mVideoControllerProgress.setProgress(0);
                mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString(0));
                if (getMfsDetailMediaController() != null) {
                    getMfsDetailMediaController().seekVideoTo(0);
                    getMfsDetailMediaController().pauseVideo();
                }
                Log.e("mediaplayer", "onPlayComplete");

                statVideo_statistics.setPlay_complete_timestamp(System.currentTimeMillis());

                if (mVideoControllerView.mVideoControllerRepeatSwitch.isChecked() && getMfsDetailMediaController() != null) {

                    getMfsDetailMediaController().startVideo();
                }
            } else {
                getMfsDetailMediaController().startVideo(); // Delay one seconds to sync
                // play status
                AndroidSchedulers
                        .mainThread()
                        .createWorker()
                        .schedule(new Action0() {
                            @Override
                            public void call() {
                                isDelayComplete = true;
                                onPlayComplete();
                            }
                        }, 1000, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onPositionUpdate(long current, long max) {
            // Progress and the time label use the same ms scale as the seek bar max set in
            // initProgressSyncBehavior.
            mVideoControllerView.mVideoControllerProgress.setProgress((int) current);
            mVideoControllerView.mVideoControllerTimeCurrent.setText(DateUtil.msToFormatString((int) current));
        }

        @Override
        public void onVolumeChanged(float currentVol, float maxVol) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

    }


    /**
     * Receives a page of comments: doOnNext appends the rows, and completion clears the loading
     * flag, advances the offset by 20 and refreshes the list. The offset advances by 20 even for a
     * shorter page; for example, after two pages comment_cur is 40. The footer spinner is hidden
     * if it is showing; otherwise the activity's loading dialog is hidden.
     */
    private class OnReceiveCommentItemData extends SubscriberBase<List<CommentListItem>> {

        @Override
        public void doOnCompleted() {

            is_comment_loading = false;
            comment_cur += 20;

            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            } else {
                hideLoadingDialog();
            }
            mutilListAdapter.notifyDataSetChanged();
        }

        @Override
        public void doOnError(Throwable e) {
            is_comment_loading = false;
            loadingView.setVisibility(View.GONE);
            hideLoadingDialog();
        }

        @Override
        public void doOnNext(List<CommentListItem> item) {
            commentListItems.addAll(item);
        }
    }

    /**
     * Same paging as the comment subscriber, for cooperation rows and using cooperation_cur.
     */
    private class OnReceiveCooperationItemData extends SubscriberBase<List<MidetiaShowListItem>> {

        @Override
        public void doOnCompleted() {
            is_cooperation_loading = false;
            cooperation_cur += 20;

            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            } else {
                hideLoadingDialog();
            }
            mutilListAdapter.notifyDataSetChanged();
        }

        @Override
        public void doOnError(Throwable e) {
            is_cooperation_loading = false;
            loadingView.setVisibility(View.GONE);
            hideLoadingDialog();
        }

        @Override
        public void doOnNext(List<MidetiaShowListItem> item) {
            midetiaShowListItems.addAll(item);
        }
    }

    /**
     * Row views for the cooperation tab, bound by FinalActivity.initInjectedView.
     */
    class CooperationViewHolder {
        @ViewInject(id = R.id.section_rank_time)
        TextView rankTime;
        @ViewInject(id = R.id.section_main_name)
        TextView mainName;
        @ViewInject(id = R.id.section_main_usrtitle)
        TextView mainUsrTitle;
        @ViewInject(id = R.id.section_main_user_lv)
        TextView mainUserLevel;
        @ViewInject(id = R.id.praise_count)
        TextView praiseCount;
        @ViewInject(id = R.id.comment_count)
        TextView commentCount;
        @ViewInject(id = R.id.section_costar_memo_text)
        TextView costarMemoText;
        @ViewInject(id = R.id.main_role_name)
        TextView mainRoleName;

        @ViewInject(id = R.id.section_main_usrtitle_icon)
        ImageView mainUsrTitleIcon;
        @ViewInject(id = R.id.icon_need_more)
        ImageView iconNeedMore;
        @ViewInject(id = R.id.icon_cooperated)
        ImageView iconCooperated;

        @ViewInject(id = R.id.section_rank_num)
        TextView rankText;

        @ViewInject(id = R.id.section_main_photo)
        CircleImageView mainPhoto;
        @ViewInject(id = R.id.section_costar_user_photo_small)
        CircleImageView costarPhoto;

        @ViewInject(id = R.id.section_costar_user_name)
        TextView costarName;

        @ViewInject(id = R.id.section_costar_wrapper)
        RelativeLayout costarWrapper;

        CooperationViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);

        }

    }

    /**
     * Share result callbacks. Each posts to the share button's view so the toast and score request
     * run on the UI thread. user_id is the show's author.
     */
    private class MyPlatformActionListener implements PlatformActionListener {
        int user_id;

        MyPlatformActionListener(int uid) {
            this.user_id = uid;
        }

        @Override
        public void onComplete(Platform platform, int action, final HashMap<String, Object> stringObjectHashMap) {

            if (mfs_detail_share != null) {
                mfs_detail_share.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MidetiaShowDetail.this != null) {
                            // The score keys depend on who shared. Example: viewer 7 sharing
                            // author 9's show sends
                            // "7,SCORE_MFS_SHARE_OTHER,9,SCORE_MFS_GET_SHARE" with user type
                            // SCORE_MFS_SHARE_OTHER, while author 9 sharing their own show sends
                            // "9,SCORE_MFS_SHARE".
                            if (getSenderUserId() == user_id) {
                                score_type = getSenderUserId() + ",SCORE_MFS_SHARE";
                                user_type = "SCORE_MFS_SHARE";
                            } else {
                                score_type = getSenderUserId() + ",SCORE_MFS_SHARE_OTHER," + user_id + ",SCORE_MFS_GET_SHARE";
                                user_type = "SCORE_MFS_SHARE_OTHER";
                            }
                            Api.SNS().addScore(score_type, getSenderUserId(), user_type)
                                    .subscribe(new SubscriberBase<Integer>() {
                                        @Override
                                        public void doOnCompleted() {

                                        }

                                        @Override
                                        public void doOnNext(Integer item) {
                                            // The toast shows the score amount the server returns.
                                            Toast.makeText(MidetiaShowDetail.this, "增加" + item + "魔力值", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void doOnError(Throwable e) {
                                            ExceptionUtil.handleException(MidetiaShowDetail.this, e);
                                        }
                                    });
                        }
                    }
                });
            }
        }

        @Override
        public void onError(Platform platform, int action, final Throwable throwable) {

            if (mfs_detail_share != null) {
                mfs_detail_share.post(new Runnable() {
                    @Override
                    public void run() {
                        if (throwable != null) {
                            if (MidetiaShowDetail.this != null) {
                                // Falls back to a fixed text when the error has no message.
                                Toast.makeText(MidetiaShowDetail.this, (throwable.getMessage() == null ? "未知异常" : throwable.getMessage()), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onCancel(Platform platform, final int action) {

            if (mfs_detail_share != null) {
                mfs_detail_share.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("share", "" + action);
                        if (MidetiaShowDetail.this != null)
                            Toast.makeText(MidetiaShowDetail.this, "分享已取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Row entrance: fades from 0 to 1 while sliding in from half the row's width to the left, both
     * over 500 ms with a shared interpolator.
     */
    private AnimationSet getPushInAnimation() {
        AnimationSet set = new AnimationSet(true);
        {
            Animation animation = new AlphaAnimation(0, 1.0f);
            animation.setDuration(500);
            set.addAnimation(animation);

            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF,
                    0.f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0
            );
            animation.setDuration(500);
            set.addAnimation(animation);
        }
        return set;
    }

    /**
     * Each list row starts its entrance 0.5 of the animation duration after the previous one,
     * which is 250 ms apart.
     */
    private LayoutAnimationController getListAnim() {
        LayoutAnimationController controller = new LayoutAnimationController(getPushInAnimation(), 0.5f);
        return controller;
    }
}
