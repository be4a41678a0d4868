/*
 * Shows one post with a single pull-to-refresh list that holds either its comments or its hot dub
 * shows, plus a toolbar, an input bar, a sort-and-report popup and a floating audio strip.
 * onCreate reads the intent extras, builds the header card and bars, and starts the detail
 * request. The detail reply fills the header and requests the first hot dub page, and its
 * completion loads the first comment page. The adapter reads rows by the shared mShowListType,
 * which the header card switches; hot dub shows are also kept in mHotShowCache, so switching back
 * needs no request. Each list pages by its own cursor, guarded by mIsLoadingMore. Aria download
 * callbacks, registered in onResume, update the header's audio download state when the task URL
 * matches the post's bound audio.
 */
package com.gallabex.me.ui.expl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.live.LiveWrapper;
import com.gallabex.me.dto.microblog.CommentItemWrapper;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogWrapper;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.ReportApi;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.card.CommentCard;
import com.gallabex.me.ui.card.ExplainDetailCard;
import com.gallabex.me.ui.card.ExplainInputbar;
import com.gallabex.me.ui.card.ExplainToolbar;
import com.gallabex.me.ui.card.LiveRoomCard;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.OnPlayerEventListener;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AndroidBug5497Workaround;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.midetia.widget.MEBaseAdapter;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Emoji fragment callbacks are routed here so they can edit the input bar's message field.
 */
public class MicroblogContentActivity extends ActionBarBaseActivity
        implements EmojiconGridFragment.OnEmojiconClickedListener
        , EmojiconGridFragment.OnEmojiconBackspaceClickedListener {

    private static final String TAG = "MContentActivity";
    public static final String MESSAGE_ID = "msg_id";
    public static final String SECTION_ID = "section_id";
    public static final String SHARE_IMG = "share_img";
    public static final String REFERER = "referer";
    /**
     * Values of mShowListType; the header card passes one of them to switchList, and the adapter
     * reads the row field that matches.
     */
    public static final int LIST_COMMENT = 2;
    public static final int LIST_DUBSHOW = 3;
    private boolean isOncreate = true;

    /**
     * Page size for both comments and hot dub shows; each paging cursor also advances by this
     * amount after every response, whatever the page actually held.
     */
    public static final int MAX_COUNT    = 20;         //每页条数
    /**
     * Request code checked in onActivityResult; a result for it reloads the live room card.
     */
    public static final int LIVE_CODE    = 2;          //直播
    /**
     * Sort order of comments: DESC is sent to getMicroBlogComments as true, and the popup saves it
     * as COMMENT_ORDER_BY_FLAG=true.
     */
    public static final int COMMENT_ORDER_DESC = 0;
    public static final int COMMENT_ORDER_ASC = 1;
    /**
     * Extra keys that only startNote writes; getIntentExtras reads them when present.
     */
    private static String SHARE_TITLE = "share_title";
    private static String IS_SHOW = "is_show";

    /**
     * Sort/report popup, built in initView and reused; its order highlight follows mCommentOrder
     * after each comment fetch completes.
     */
    private TipsPopupWin mTipPopupWin;
    /**
     * Offset of the next page to request for each list. Passing cursor 0 to a fetch resets the
     * field, and each response adds MAX_COUNT: the first page is 0, then 20, then 40.
     */
    private int mCommentCursor = 0;
    private int mHotCursor = 0;
    private int mCommentOrder = COMMENT_ORDER_DESC;

    /**
     * Taken from the IS_SHOW extra, which startNote sets to 1. A value of 1 hides the report entry
     * and the favourite/praise controls; it is also sent as an int with the detail request and
     * copied into detail.
     */
    private long is_show;
    /**
     * One player shared by the header card and every comment card; comment rows are only bound
     * while it exists.
     */
    private CustomAudioPlayer audioPlayer;

    /**
     * Which list the adapter currently shows. It is public and read for every row, so changing it
     * requires rebuilding the rows.
     */
    public int mShowListType = LIST_COMMENT;

    private long mMsgId = 0L;
    /**
     * Video position saved in onSaveInstanceState, restored in onRestoreInstanceState and sought
     * to in onResume.
     */
    private long mStopPos = 0;
    private long mSectionId = 0L;
    /**
     * While true, the next back press only clears it and is consumed.
     */
    private boolean mIsRoleSelectPanelPoped = false;
    /**
     * Guard so that reaching the last row starts only one page request at a time; both fetch
     * callbacks clear it on completion or error.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Post loaded by fetchMidetiaShowDetails. It is null until that request emits, which is why
     * the comment fetch, lesson fetch and download callbacks check it.
     */
    private MicroBlogDetail detail;
    private LiveRoomCard card;
    private CloseRecevicer mRecevicer;
    private String referer, share_title, share_img;

    /**
     * One list row. Only the field matching mShowListType is read; the other stays null.
     */
    private class Item {
        public CommentItemWrapper.CommentItem comment;
        public MicroBlogDetail hotDubShow;
    }

    /**
     * Interprets rows by the activity's current mShowListType rather than by the row itself, so
     * rows of the other kind must be cleared before the type changes.
     */
    public class ExplainCommentsAdapter extends  MEBaseAdapter<Item> {

        public ExplainCommentsAdapter(Context context) {
            super(context);
        }

        /**
         * Returns the msg_id of the comment or hot dub show for the current list type, and 0 for
         * any other type.
         */
        @Override
        public long getItemId(int position) {
            Item item = (Item) this.getItem(position);
            if (mShowListType == LIST_COMMENT) {
                return item.comment.msg_id;
            } else if (mShowListType == LIST_DUBSHOW) {
                return item.hotDubShow.msg_id;
            }
            return 0;
        }

        /**
         * Drops any row whose field for the current list type is null. For example, hot dub shows
         * fetched while LIST_COMMENT is shown carry only hotDubShow, so they are rejected here and
         * live only in mHotShowCache until switchList rebuilds the list.
         */
        @Override
        public synchronized void add(Item item) {
            if (mShowListType == LIST_COMMENT && item.comment == null) {
                return;
            }
            if (mShowListType == LIST_DUBSHOW && item.hotDubShow == null) {
                return;
            }
            super.add(item);
        }

        /**
         * Reuses one inflated layout holding both cards through a ViewHolder tag. Both cards are
         * hidden first, so a recycled row never shows the card of the other type.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Item item = (Item) this.getItem(position);
            if (convertView == null) {
                final LayoutInflater inf = LayoutInflater.from(context);
                convertView = inf.inflate(R.layout.expl_detail_item, null);
                ViewHolder holder = new ViewHolder();
                holder.mCommentCard = (CommentCard) convertView.findViewById(R.id.comment_card);
                holder.mAudioCard = (AudioCard) convertView.findViewById(R.id.audio_card);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mCommentCard.setVisibility(View.GONE);
            holder.mAudioCard.setVisibility(View.GONE);

            if (mShowListType == LIST_COMMENT) {
                holder.mCommentCard.setVisibility(View.VISIBLE);
                CommentItemWrapper.CommentItem data = item.comment;
                // The comment card is filled only once the shared player and the post detail
                // exist, because the card needs the post author's user_id.
                if (data != null && audioPlayer != null && detail != null) {
                    holder.mCommentCard.setData(data, position, audioPlayer, (int) data.msg_id ,detail.user_id, new CommentCard.ItemOptionListener() {
                        @Override
                        public void Onclick() {
                            AppEvent.onEvent("detail_comments_detail_program_701");
                        }

                        @Override
                        public void OnAccept(long course_id, long msg_id) {

                        }

                        @Override
                        public void OnRefuse(long msg_id, long pos) {

                        }
                    });
                }
            } else if (mShowListType == LIST_DUBSHOW) {
                holder.mAudioCard.setVisibility(View.VISIBLE);
                holder.mAudioCard.setEventListener(new AudioCard.EventListener() {
                    @Override
                    public void onClickCallBack() {
                        AppEvent.onEvent("detail_hot_dubshow_detail_program_7_0");
                    }
                });
                // The rank shown on the card is 1-based: the first row displays 1.
                holder.mAudioCard.setHotNum(position + 1);
                MicroBlogDetail data = item.hotDubShow;
                holder.mAudioCard.setData(data);
            }

            return convertView;
        }

        class ViewHolder {
            public AudioCard mAudioCard;
            public CommentCard mCommentCard;
        }
    }

    private ExplainCommentsAdapter mAdapter;
    /**
     * Hot dub shows fetched so far, in request order; switchList rebuilds the dub list from it
     * without a network call.
     */
    private List<MicroBlogDetail> mHotShowCache;

    @Bind(R.id.loading_image_wrapper)
    RelativeLayout loadingImageWrapper;
    @Bind(R.id.listview)
    PullToRefreshListViewExtend mCommentList;

    @Bind(R.id.explain_view_activity_main_root)
    FrameLayout mActivityMainRoot;
    @Bind(R.id.comment_mask)
    LinearLayout mCommentMask;
    @Bind(R.id.count_down)
    TextView mCountDown;

    @Bind(R.id.loading)
    ImageView loadingImage;

    @Bind(R.id.header_wrapper)
    RelativeLayout mHeaderWrapper;

    @Bind(R.id.report)
    FrameLayout mReport;

    @Bind(R.id.audio_wrapper)
    FrameLayout mAudioWrapper;
    @Bind(R.id.audio_view)
    BeatLoadView mBeatView;
    @Bind(R.id.audio_recorder)
    AudioRecordMicView mMic;

    @Bind(R.id.back_button_wrapper)
    LinearLayout mBackButtonWrapper;
    @Bind(R.id.header_comment)
    TextView mCommTitle;
    @Bind(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @Bind(R.id.inputbar_wrapper)
    FrameLayout mInputWrapper;

    private ExplainDetailCard mExplainHeader;
    private ExplainToolbar mExplainToolbar;
    private ExplainInputbar mExplainInputbar;
    String count_down;

    /**
     * Listens for the close broadcast while this activity lives; onDestroy unregisters it.
     */
    private void initRecevicer(){
        mRecevicer = new CloseRecevicer();
        IntentFilter mFilter = new IntentFilter("com.gallabex.me.study4course.close");
        registerReceiver(mRecevicer, mFilter);
    }

    /**
     * Order matters here. Views are bound before initView uses them, and intent extras are read
     * before initView (the toolbar needs is_show) and before initData (the detail request needs
     * mMsgId).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_content);
        AndroidBug5497Workaround.assistActivity(this, true);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getIntentExtras();
        initView();
        initData();
        initEventBus();
        count_down = getResources().getString(R.string.count_down);
        initRecevicer();
    }

    /**
     * Resumes the header video at mStopPos and sends an unauthorized user to WelcomeActivity with
     * request 100. It binds the play service 500 ms later if it is not bound, refreshes the audio
     * strip and registers with Aria so download callbacks reach this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        // Both the player and its media controller can be absent, so both are checked before
        // seeking.
        if (mExplainHeader.player != null && mExplainHeader.player.getMfsDetailMediaController() != null) {
            mExplainHeader.player.getMfsDetailMediaController().seekVideoTo(mStopPos);
            mExplainHeader.player.getMfsDetailMediaController().startVideo();
        }

        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }

        if (PlayTools.getPlayService() == null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Binds with the application context rather than this activity.
                    PlayTools.bindService(getApplicationContext());
                }
            }, 500);
        }
        refreshPlayState();
        Aria.download(this).register();
    }
    /**
     * Shows the floating audio strip only when the play service is bound and its playlist is
     * non-empty. The beat animation runs only while the service is playing, and player events call
     * this again to keep the strip current.
     */
    private void refreshPlayState() {
        if (PlayTools.getPlayService() != null && PlayTools.getAudioList() != null && PlayTools.getAudioList().size() > 0) {
            mAudioWrapper.setVisibility(View.VISIBLE);
            if (PlayTools.getPlayService().isPlaying()) {
                mBeatView.setDrawRunning(true);
            } else {
                mBeatView.setDrawRunning(false);
            }
        } else {
            mAudioWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // clear() discards everything super.onSaveInstanceState stored, so after recreation
            // only savePosition is carried over.
            outState.clear();
            outState.putLong("savePosition", mStopPos);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mStopPos = (int) savedInstanceState.getLong("savePosition");
        }
    }

    @OnClick(R.id.audio_control)
    public void toPlay() {
        PlayActivity.start(MicroblogContentActivity.this);
    }

    @OnClick(R.id.back)
    public  void back() {
        finish();
    }

    @OnClick(R.id.report)
    public void report() {
        // Nothing happens until the post detail has loaded.
        if (detail != null) {
            if (mTipPopupWin == null) {
                initTipPopuWin();
            }
            // The report entry is removed when the viewer wrote the post, when type_id is 11 or
            // 12, or when is_show is 1; the same test hides the report button itself in
            // fetchMidetiaShowDetails.
            if (detail.user_info.getId() == Personalization.get().getAuthInfo().getId()
                    || detail.type_id == 12 || detail.type_id == 11 || is_show == 1) {
                mTipPopupWin.hideReport();
            }
            mTipPopupWin.showAsDropDown(mReport);
            mTipPopupWin.update();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so delayed runnables posted
     * here run on the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Attaches the adapter, starts the detail and live requests, and installs the scroll and
     * paging listeners.
     */
    private void initData() {
        mAdapter = new ExplainCommentsAdapter(this);
        mCommentList.setAdapter(mAdapter);

        fetchMidetiaShowDetails();
        fetchMicroBlogComment(MAX_COUNT, mCommentCursor, false);
        ((AnimationDrawable)loadingImage.getDrawable()).start();
        // Pull gestures are disabled; new pages arrive only through the last-item listener below.
        mCommentList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mExplainHeader.getLocationOnScreen(mLocation);
            }
        };

        mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The comment title appears once the header card has scrolled up past the height
                // of mHeaderWrapper. With a 120 px wrapper, a card top of -130 shows the title and
                // -100 hides it.
                int headerHeight = mHeaderWrapper.getHeight();

                if (mExplainHeader.getTop() < -(headerHeight)) {
                    mCommTitle.setVisibility(View.VISIBLE);
                } else {
                    mCommTitle.setVisibility(View.INVISIBLE);
                }

                mExplainHeader.gifScroll();
            }
        });

        mCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row requests the next page of whichever list is shown, using
                // that list's own cursor, and brings the toolbar back.
                if (!mIsLoadingMore) {
                    mIsLoadingMore = true;
                    if (mShowListType == LIST_COMMENT) {
                        fetchMicroBlogComment(MAX_COUNT, mCommentCursor, true);
                    } else if (mShowListType == LIST_DUBSHOW) {
                        fetchHotDubshows(MAX_COUNT, mHotCursor, true);
                    }
                    mExplainToolbar.showToolbar();
                }
            }
        });
    }

    /**
     * Screen positions of the header card: mLocation is the reference point and mMoveLocation the
     * latest reading.
     */
    int[] mLocation = new int[2];
    int[] mMoveLocation = new int[2];

    private int mListViewFirstItem = 0;
    /**
     * Shows the toolbar when the header card has moved down at least 10 px from mLocation, and
     * hides it when the card moved up 10 px; for example, reference y 300 and current y 315 shows
     * it. A change in the first visible row then overrides that: a higher index hides the toolbar
     * and a lower one shows it. Finally the runnable is posted on the header after 50 ms.
     */
    private void hideOrShowToolbar(int firstVisibleItem, Runnable runnable) {
        mExplainHeader.getLocationOnScreen(mMoveLocation);
        if (mMoveLocation[1] - mLocation[1] >= 10) {
            mExplainToolbar.showToolbar();
        } else if (mLocation[1] - mMoveLocation[1]  >= 10) {
            mExplainToolbar.hideToolbar();
        }
        if (firstVisibleItem != mListViewFirstItem) {
            if (firstVisibleItem > mListViewFirstItem) {
                mExplainToolbar.hideToolbar();
            } else {
                mExplainToolbar.showToolbar();
            }
            mListViewFirstItem = firstVisibleItem;
        }

        mExplainHeader.postDelayed(runnable,50);
    }

    /**
     * Returns from input mode by hiding the comment mask and showing the toolbar again; used after
     * the input bar consumes back and after a comment is sent.
     */
    public void showToolbar() {
        mCommentMask.setVisibility(View.GONE);
        mExplainToolbar.setVisibility(View.VISIBLE);
        mExplainToolbar.displayToolBar();
    }

    /**
     * Builds the header card, input bar and toolbar. The header and footer are added to the list
     * here, before initData sets the adapter, which older ListView versions require.
     */
    private void initView() {
        mHotShowCache = new ArrayList<>();

        audioPlayer = new CustomAudioPlayer(this);
        mExplainHeader = new ExplainDetailCard(this);
        mCommentList.getRefreshableView().addHeaderView(mExplainHeader);

        mExplainHeader.getLocationOnScreen(mLocation);

        mExplainInputbar = new ExplainInputbar(this);
        mInputWrapper.addView(mExplainInputbar);

        mExplainToolbar = new ExplainToolbar(this);
        // is_show is already set, because getIntentExtras runs before initView.
        mExplainToolbar.setIsShow((int)is_show);
        mActivityMainRoot.addView(mExplainToolbar);

        // The toolbar and input bar take turns: opening input hides the toolbar, and returning to
        // the toolbar hides the input bar.
        mExplainToolbar.setEvent(new ExplainToolbar.Event() {
            @Override
            public void displayInput() {
                mExplainToolbar.setVisibility(View.GONE);
                mInputWrapper.setVisibility(View.VISIBLE);
                mExplainInputbar.setVisibility(View.VISIBLE);
                mExplainInputbar.displayMessageInputBar();
            }

            @Override
            public void displayToolBar() {
                mExplainToolbar.showToolbar();
                mExplainInputbar.displayToolBar();
                mExplainInputbar.setVisibility(View.GONE);
            }
        });

        mExplainHeader.getLocationOnScreen(mLocation);
        // Blank footer, so the list ends with 50 dp of empty space after the last row.
        View mFooter = new View(this);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayAdapter.dip2px(this, 50)));
        mCommentList.getRefreshableView().addFooterView(mFooter);

        // Built with the current mCommentOrder, which is DESC at this point, so the initial
        // highlight matches.
        initTipPopuWin();
        // Favourite/praise controls stay hidden until initMicroBlogDetailView decides from the
        // post type.
        mExplainToolbar.hideFavPraise(true);
    }

    /**
     * Builds the popup with three listeners: descending order, ascending order and report. Both
     * order listeners switch back to LIST_COMMENT and reload from offset 0, which replaces the
     * rows.
     */
    private void initTipPopuWin() {
        mTipPopupWin = new TipsPopupWin(this,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentOrder = COMMENT_ORDER_DESC;
                mTipPopupWin.dismiss();
                mShowListType = LIST_COMMENT;

                // The trailing true is isTop, which makes the reply handler call setSelection(2);
                // that index counts the list's header views.
                fetchMicroBlogComment(MAX_COUNT, 0, false, true);
            }
        },
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentOrder = COMMENT_ORDER_ASC;
                mTipPopupWin.dismiss();

                mShowListType = LIST_COMMENT;
                fetchMicroBlogComment(MAX_COUNT, 0, false, true);
            }
        },
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipPopupWin.dismiss();
                // The confirmation dialog is shown only while a network connection exists;
                // otherwise a no-network toast appears.
                if (NetworkUtil.isNetConnecting()) {
                    ExplianDialog.getInstance(MicroblogContentActivity.this, false)
                            .setTileAndDes(getString(R.string.report_confirm), "")
                            .setListener(new ExplianDialog.DoAction() {
                                // doLeft confirms the report; doRight does nothing here.
                                @Override
                                public void doLeft() {
                                    reportCall();
                                }

                                @Override
                                public void doRight() {

                                }
                            });
                } else {
                    mTipPopupWin.dismiss();
                    NoWebConfig.noWebToast();
                }
            }
        },mCommentOrder);
    }

    /**
     * Sends the report for the post author and post id. Only a response map whose result is "ok"
     * counts as success; a null map or any other value shows the failure toast. The popup is
     * dismissed once the request completes.
     */
    private void reportCall() {
        ReportApi.report(detail.user_info.getId(), 3, detail.msg_id, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mTipPopupWin.dismiss();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                        if (item != null && "ok".equals(item.get("result"))) {
                            ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Unregistering first keeps a repeated call from registering twice, which EventBus rejects
     * with an exception.
     */
    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Assumes the intent has extras; every start helper puts at least MESSAGE_ID. A missing
     * MESSAGE_ID reads as 0, and fetchMidetiaShowDetails then requests nothing.
     */
    private void getIntentExtras() {
        Bundle extras = getIntent().getExtras();
        mMsgId = extras.getLong(MESSAGE_ID);
        mSectionId = extras.getLong(SECTION_ID);
        if (extras.containsKey(IS_SHOW)) {
            is_show = extras.getLong(IS_SHOW);
        }
        if (extras.containsKey(SHARE_TITLE)) {
            share_title = extras.getString(SHARE_TITLE);
        }
        if (extras.containsKey(REFERER)) {
            referer = extras.getString(REFERER);
        }
        if (extras.containsKey(SHARE_IMG)) {
            share_img = extras.getString(SHARE_IMG);
        }

        // fromPush becomes 1 only when an "action" extra contains the app package name; it is sent
        // with the detail request.
        if (extras.containsKey("action")) {
            if (extras.getString("action") != null) {
                if (extras.getString("action").contains("com.gallabex.me")) {
                    fromPush = 1;
                }
            }
        }

        // An intent action of ACTION_FROM_ALBUM sets isFromAlbum, which is passed to the header
        // card.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("ACTION_FROM_ALBUM")) {
                isFromAlbum = true;
            }
        }
    }
    /**
     * Requests one page of hot dub shows, and cursor 0 resets mHotCursor. Each non-empty page goes
     * into mHotShowCache and into the adapter, which keeps the rows only while LIST_DUBSHOW is
     * shown; the header's count label is updated as well.
     */
    private void fetchHotDubshows(int count, int cursor, final boolean mIsAppend) {
        if(cursor == 0)  {mHotCursor = 0;}

        MicroBlogApi.fetchHotDubList(mMsgId, cursor, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MicroBlogWrapper>() {
                    @Override
                    public void onCompleted() {
                        mIsLoadingMore = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLoadingMore = false;
                    }

                    @Override
                    public void onNext(MicroBlogWrapper wrapper) {
                        if (wrapper != null){
                            if (wrapper.list != null && wrapper.list.size() > 0){
                                mHotShowCache.addAll(wrapper.list);
                                for (MicroBlogDetail item : wrapper.list) {
                                    Item item1 = new Item();
                                    item1.hotDubShow = item;
                                    mAdapter.add(item1);
                                }
                                // The count label shows wrapper.count. It becomes visible when
                                // count > 0, but is hidden again when the post has no sections.
                                if (mExplainHeader != null) {
                                    if (mExplainHeader.mHotShowCount != null) {
                                        mExplainHeader.mHotShowCount.setText(String.format(getString(R.string.hotdub_comment_count), wrapper.count));
                                        if (wrapper.count > 0) {
                                            mExplainHeader.mHotShowCount.setVisibility(View.VISIBLE);
                                            mExplainHeader.mSplitLine.setVisibility(View.VISIBLE);
                                        }
                                        if (!mExplainHeader.hasSections(detail)) {
                                            mExplainHeader.mHotShowCount.setVisibility(View.GONE);
                                            mExplainHeader.mSplitLine.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            // A reported total of 0 hides the count label and split line even if a
                            // list came back.
                            if (wrapper.count == 0) {
                                mExplainHeader.mSplitLine.setVisibility(View.GONE);
                                mExplainHeader.mHotShowCount.setVisibility(View.GONE);
                            }
                        } else {
                            // A null reply hides them too.
                            mExplainHeader.mSplitLine.setVisibility(View.GONE);
                            mExplainHeader.mHotShowCount.setVisibility(View.GONE);
                        }
                        // Advances by MAX_COUNT on every reply, even an empty one: after pages at
                        // 0 and 20, the next request asks for 40.
                        mHotCursor = mHotCursor + MAX_COUNT;
                    }
                });
    }

    /**
     * Loads one page of comments in mCommentOrder. With mIsAppend false the rows are replaced;
     * otherwise they are appended. isTop is optional: when its first value is true, the list jumps
     * to position 2 after the page loads, and when it is omitted the array is empty and nothing
     * moves.
     */
    private void fetchMicroBlogComment(int count, int cursor, final boolean mIsAppend, final boolean... isTop) {

        if (cursor == 0) {mCommentCursor = 0;}

        // No request is made until the post detail has arrived; fetchMidetiaShowDetails calls this
        // again with cursor 0 when the detail request completes.
        if (detail != null) {
            MicroBlogApi.getMicroBlogComments(mMsgId, count, cursor, mCommentOrder == COMMENT_ORDER_DESC)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<CommentItemWrapper>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            mIsLoadingMore = false;
                            // Each completed page also re-highlights the popup, which logs an
                            // event and writes COMMENT_ORDER_BY_FLAG.
                            mTipPopupWin.changeSelected(mCommentOrder);
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);

                            mIsLoadingMore = false;
                        }

                        @Override
                        public void doOnNext(CommentItemWrapper itemWrapper) {
                            // Clearing happens inside the reply, so the old rows stay visible
                            // until the new page arrives.
                            if (!mIsAppend) {
                                mAdapter.clear();
                            }
                            if (itemWrapper != null && itemWrapper.list != null && itemWrapper.list.size() > 0) {
                                for (CommentItemWrapper.CommentItem item : itemWrapper.list) {
                                    Item item1 = new Item();
                                    item1.comment = item;
                                    mAdapter.add(item1);
                                }
                            }
                            // Notified once per page, including when the page was empty and the
                            // list was just cleared.
                            mAdapter.notifyDataSetChanged();

                            if (isTop != null && isTop.length > 0) {
                                if (isTop[0]) {
                                    mCommentList.getRefreshableView().setSelection(2);
                                }
                            }
                            // Advances even for a short page: after a first page of 7 comments,
                            // the next request still uses offset 20.
                            mCommentCursor = mCommentCursor + MAX_COUNT;
                            isOncreate = false;
                        }
                    });
        }
    }

    private int fromPush = 0;

    /**
     * Loads the post only when mMsgId > 0 and requests the live room detail alongside it. The
     * reply fills detail and the views; completion then hides the loader, loads the first comment
     * page and may hide the report button.
     */
    private void fetchMidetiaShowDetails() {
        if (mMsgId > 0) {
            MicroBlogApi.getProgramMicroBlogDetail(mMsgId, fromPush, mSectionId, (int) is_show)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<MicroBlogDetail>() {

                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();

                            loadingImageWrapper.setVisibility(View.GONE);
                            fetchMicroBlogComment(MAX_COUNT, 0, false);

                            if (detail.user_info.getId() == Personalization.get().getAuthInfo().getId()
                                    || detail.type_id == 12 || detail.type_id == 11 || is_show == 1) {
                                mReport.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            // Server-side errors show the server's message; any other failure is
                            // logged and a generic failure toast is shown.
                            if(e instanceof ResponseResultException){
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                LogUtil.dWhenDebug("fetchMidetiaShowDetails", "doOnError: " + e.getMessage());
                                ToastUtils.show(getResources().getString(R.string.fetch_explain_moreinfo_failed), Toast.LENGTH_SHORT);
                            }
                            hideLoadingDialog();
                        }

                        @Override
                        public void doOnNext(MicroBlogDetail item) {
                            detail = item;
                            // share_img from the intent overrides the detail's note_share_img.
                            detail.note_share_img = share_img;
                            initMicroBlogDetailView();
                            // The lesson request runs only for posts that come from a section.
                            if (item.from_section_id > 0) {
                                fetchLessonDetail();
                            }
                        }
                    });
            fetchLiveDetail();
        }
    }

    /**
     * Adds a live room card to the header only when the reply has data with a title and an im
     * field. clearLiveView runs first, so a reload after a LIVE_CODE result replaces the card
     * instead of adding a second one.
     */
    private void fetchLiveDetail(){
        LiveApi.getMsgLiveDetail(mMsgId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<LiveWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }
                    @Override
                    public void doOnNext(LiveWrapper item) {
                        super.doOnNext(item);
                        if (item != null) {
                            if (item.data != null && item.data.title != null && item.data.im != null) {
                                mExplainHeader.clearLiveView();
                                card = new LiveRoomCard(MicroblogContentActivity.this);
                                card.setData(item);
                                mExplainHeader.addLiveView(card);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the lesson named by detail.from_section_id, cast to int, and hands it to the header
     * card.
     */
    private void fetchLessonDetail() {
        if (detail != null){
            StudyApi.getLessionDetail((int) detail.from_section_id).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<StudyLesson>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(StudyLesson item) {
                            super.doOnNext(item);
                            mExplainHeader.refreshLesson(item);
                        }
                    });
        }
    }
    /**
     * 获取第一帖图片信息
     */
    public LessonAudio.ShareImage getFirstImgDetail() {
        LessonAudio.ShareImage image = new LessonAudio.ShareImage();
        if (detail.attachment != null) {
            if (detail.attachment.expl != null) {
                if (detail.attachment.expl.content != null) {
                    // Walks the content items in order and stops at the first usable one. A
                    // picture takes its thumbnail and size, a movie clip with clip info takes the
                    // 128x80 thumbnail, and a section with section info takes the 100x100 one.
                    // Clip or section items without info are skipped, and if none match, the
                    // returned ShareImage keeps its default fields.
                    for (ExplanationShowAttach.ContentInfo item : detail.attachment.expl.content) {
                        if (ExplanationShowAttach.ContentInfo.PICTYPE.equals(item.type)){
                            image.file = item.value.thumbnail.file; image.w = item.value.thumbnail.w; image.h = item.value.thumbnail.h;
                            break;
                        } else if (ExplanationShowAttach.ContentInfo.MOVECLIPTYPE.equals(item.type)){
                            if (item.value != null && item.value.movie_clip_info != null){
                                image.file = item.value.movie_clip_info.getThumbnail_128x80();
                                image.w = 128; image.h = 80;
                                break;
                            }
                        } else if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.equals(item.type)) {
                            if (item.value != null && item.value.section_info != null){
                                image.file = item.value.section_info.getThumbnail_100x100();
                                image.w = 100; image.h = 100;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return image;
    }
    private boolean isFromAlbum = false;
    /**
     * Pushes the loaded post into the header, toolbar and input bar. It copies the post's type, id
     * and course into audio_detail, sets the list title and starts the first hot dub page. It also
     * sets which toolbar actions appear, based on type_id, is_paid and is_show.
     */
    private void initMicroBlogDetailView() {

        if (detail != null) {

            if (detail.audio_detail != null) {
                detail.audio_detail.type_id = detail.type_id;
                detail.audio_detail.binding_id = detail.msg_id;
                detail.audio_detail.course_id = detail.bind_course_id;
                // A share image is taken from the first usable content item only for type_id 12.
                if (detail.type_id == 12) {
                    detail.audio_detail.share_img = getFirstImgDetail();
                }
            }

            // The post content is HTML and is shown as styled text in the title.
            mCommTitle.setText(Html.fromHtml(detail.content));
            detail.is_show = (int) is_show;
            detail.share_title = share_title;
            mExplainHeader.setData(detail, audioPlayer, referer, mMsgId, isFromAlbum);
            // The cache is emptied before page 0 is requested again, so a repeated detail load
            // does not duplicate entries.
            mHotShowCache.clear();
            fetchHotDubshows(MAX_COUNT, 0, false);
            mExplainHeader.setEvent(new ExplainDetailCard.Event() {
                @Override
                public void switchList(int type) {
                    // Selecting the list already shown does nothing.
                    if (mShowListType == type) {
                        return;
                    }
                    // Set before rows are added, because the adapter's add() checks it; comment
                    // rows would be rejected under LIST_DUBSHOW.
                    mShowListType = type;
                    if (type == LIST_COMMENT) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        fetchMicroBlogComment(MAX_COUNT, 0, false);
                    }
                    // The dub list is rebuilt from mHotShowCache without a network request.
                    if (mShowListType == LIST_DUBSHOW) {
                        mAdapter.clear();
                        if (mHotShowCache != null) {
                            for (MicroBlogDetail item : mHotShowCache) {
                                Item item1 = new Item();
                                item1.hotDubShow = item;
                                mAdapter.add(item1);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onTextClick() {
                    mExplainToolbar.showToolbar();
                }
            });
            mExplainToolbar.setData(detail, mActivityMainRoot, mMsgId, mMic, mCountDown, mCommentMask);
            mExplainInputbar.setData(detail, mActivityMainRoot, mMsgId, mMic, mCountDown, mCommentMask);

            if (detail.type_id == 12 || detail.type_id == 11) {
                // The play service is bound 500ms after resume, so when it is not bound yet the
                // listener is set a little later.
                if (PlayTools.getPlayService() != null) {
                    setPlayListener();
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PlayTools.getPlayService() != null) {
                                setPlayListener();
                            }
                        }
                    }, 1000);
                }
                // For type_id 11 or 12, favourite/praise are hidden. For type 11, an unpaid post
                // gets buy help and the buy button with the VIP option off, and sharing is offered
                // only when the post is paid.
                mExplainToolbar.hideFavPraise(true);
                if (detail.type_id == 11) {
                    if (detail.is_paid != 1) {
                        mExplainToolbar.showBuyHelp(true);
                        mExplainToolbar.showBuyBtn(true);
                        mExplainToolbar.showVIPBuy(false, detail.vip_deatail);
                    }
                }
                if (detail.type_id == 11) {
                    if (detail.is_paid == 1) {
                        mExplainToolbar.showShare(true);
                    } else {
                        mExplainToolbar.showShare(false);
                    }
                }
            } else {
                mExplainToolbar.hideFavPraise(false);
            }

            // is_show 1 hides favourite/praise whatever the type.
            if (is_show == 1) {
                mExplainToolbar.hideFavPraise(true);
            }

            mExplainToolbar.setType_id(detail.type_id);

            mExplainInputbar.setEvent(new ExplainInputbar.Event() {
                @Override
                public void sendCommentComplete() {
                    // After a comment is sent, the comment list, if shown, reloads from offset 0
                    // and the toolbar comes back.
                    if (mShowListType == LIST_COMMENT) {
                        fetchMicroBlogComment(MAX_COUNT, 0, false);
                    }
                    showToolbar();
                }
            });

        }
    }

    /**
     * Back is offered to each part in turn: the role panel flag, the header card, the toolbar,
     * then the input bar, which also restores the toolbar. The first part that handles it ends the
     * chain, and because super is not called, the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsRoleSelectPanelPoped) {
                mIsRoleSelectPanelPoped = false;
                return false;
            }
            if (mExplainHeader.onKeyDown()) {
                return false;
            }
            if (mExplainToolbar.onKeyDown()) {
                return false;
            }
            if (mExplainInputbar.onKeyDown()) {
                showToolbar();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * LIVE_CODE results reload the live card; every other request code, including the login
     * request 100 from onResume, goes to the header card.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LIVE_CODE) {
            fetchLiveDetail();
        } else{
            mExplainHeader.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops audio and video, releases the wake lock taken in onResume, and sends the header's
     * collected data.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideLoadingDialog();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        mExplainHeader.stopVideo();
        DisplayAdapter.releaseWakeLock(this);
        CollectorApi.sendData(mExplainHeader.mCollectionDatas);
    }

    /**
     * Stops playback, unregisters from EventBus and unregisters the close receiver; the field is
     * nulled so the receiver is unregistered at most once.
     */
    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        mExplainHeader.stopVideo();
        EventBus.getDefault().unregister(this);
        if (mRecevicer != null) { unregisterReceiver(mRecevicer); mRecevicer = null;}
        super.onDestroy();
    }

    /**
     * Ignored when the input bar or its message field is not built yet.
     */
    @Override
    public void onEmojiconBackspaceClicked() {
        if (mExplainInputbar != null && mExplainInputbar.mMsgInputer != null) {
            EmojiconsFragment.backspace(mExplainInputbar.mMsgInputer.getEditText());
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        if (mExplainInputbar != null && mExplainInputbar.mMsgInputer != null) {
            EmojiconsFragment.input(mExplainInputbar.mMsgInputer.getEditText(), emojicon);
        }
    }

    /**
     * Opens the post for a result with request code 1, setting is_show to 1 so the report and
     * favourite/praise controls are hidden.
     */
    public static void startNote(ActionBarBaseActivity context, long msg_id, String share_img, String share_title) {
        Intent intent = new Intent(context, MicroblogContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(MESSAGE_ID, msg_id);
        bundle.putString(SHARE_IMG, share_img);
        bundle.putLong(IS_SHOW, 1);
        bundle.putString(SHARE_TITLE, share_title);

        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Drop-down with ascending and descending order rows and a report row. The initial highlight
     * comes from the order passed to the constructor, and changeSelected updates it later.
     */
    static class TipsPopupWin extends PopupWindow {

        private View mTipView;
        private ImageView orderAscBg, orderDescBg;
        private TextView orderAscTitle, orderDescTitle;
        private View line;
        LinearLayout report;

        public TipsPopupWin(Context context,
                            View.OnClickListener listener1,
                            View.OnClickListener listener2,
                            View.OnClickListener listener3,
                            int mCommentOrders) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.explain_report, null);

            this.setOutsideTouchable(true);
            this.setContentView(mTipView);
            this.setWidth(DisplayAdapter.dip2px(140));
            this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable is needed for setOutsideTouchable to dismiss the popup on
            // older platform versions.
            this.setBackgroundDrawable(new BitmapDrawable());

            LinearLayout mAsc = (LinearLayout) mTipView.findViewById(R.id.comment_list_asc);
            LinearLayout mDesc = (LinearLayout) mTipView.findViewById(R.id.comment_list_desc);
            report = (LinearLayout)mTipView.findViewById(R.id.report);
            orderAscBg = (ImageView)mTipView.findViewById(R.id.order_asc_bg);
            orderDescBg = (ImageView)mTipView.findViewById(R.id.order_desc_bg);
            orderAscTitle = (TextView)mTipView.findViewById(R.id.order_asc_title);
            orderDescTitle = (TextView)mTipView.findViewById(R.id.order_desc_title);
            line = mTipView.findViewById(R.id.second_line);

            // The selected row gets the selected icon and the accent color; the other row gets the
            // normal icon and white text.
            if (mCommentOrders == COMMENT_ORDER_DESC) {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
                orderAscTitle.setTextColor(Color.parseColor("#"+"ffffff"));
                orderDescTitle.setTextColor(Color.parseColor("#"+"32a1f2"));
            } else if (mCommentOrders == COMMENT_ORDER_ASC) {
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);
                orderAscTitle.setTextColor(Color.parseColor("#"+"32a1f2"));
                orderDescTitle.setTextColor(Color.parseColor("#"+"ffffff"));
            }

            // listener2 goes to the ascending row and listener1 to the descending row, which
            // matches the order in which initTipPopuWin passes them.
            mAsc.setOnClickListener(listener2);
            mDesc.setOnClickListener(listener1);

            report.setOnClickListener(listener3);

        }

        /**
         * Hides the report row and its separator line.
         */
        public void hideReport() {
            line.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        }

        /**
         * Logs an analytics event, moves the highlight and stores COMMENT_ORDER_BY_FLAG (true for
         * descending, false for ascending) synchronously with commit(). Any other value changes
         * nothing but still commits an empty edit.
         */
        public void changeSelected(int value) {
            SharedPreferences sharedPreferences = Database.getSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (value == COMMENT_ORDER_DESC) {
                AppEvent.onEvent("inverted_comments_detail_program_701");
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_normal);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_selected);
                orderAscTitle.setTextColor(Color.parseColor("#"+"ffffff"));
                orderDescTitle.setTextColor(Color.parseColor("#"+"32a1f2"));
                editor.putBoolean("COMMENT_ORDER_BY_FLAG", true);
            } else if (value == COMMENT_ORDER_ASC) {
                AppEvent.onEvent("positive_comments_detail_program_701");
                orderAscBg.setImageResource(R.drawable.icon_program_menu_check_inorder_selected);
                orderDescBg.setImageResource(R.drawable.icon_program_menu_check_reverseorder_normal);
                orderAscTitle.setTextColor(Color.parseColor("#"+"32a1f2"));
                orderDescTitle.setTextColor(Color.parseColor("#"+"ffffff"));
                editor.putBoolean("COMMENT_ORDER_BY_FLAG", false);
            }
            editor.commit();
        }
    }

    /**
     * Installs player callbacks on the bound service. Publish, track change and pause refresh the
     * audio strip. Position and pause updates reach the header's audio view only when the playing
     * track is this post's audio, and reaching position == duration also refreshes the strip.
     */
    private void setPlayListener(){
        PlayTools.getPlayService().setOnPlayEventListener(new OnPlayerEventListener() {
            @Override
            public void onPublish(double progress) {
                LogUtil.dWhenDebug(TAG, "onPublish: ");
                refreshPlayState();
            }

            @Override
            public void onPositionUpdate(long postion, long duration) {
                LogUtil.dWhenDebug(TAG, "onPositionUpdate: postion=" + postion);
                if (isPlay()){
                    mExplainHeader.mAudioView.setPostion(postion, duration);
                }

                if (postion == duration){
                    refreshPlayState();
                }
            }

            @Override
            public void onChange(LessonAudio music) {
                refreshPlayState();
            }

            @Override
            public void onPlayerPause() {
                LogUtil.dWhenDebug(TAG, "onPlayerPause: ");
                if (isPlay()){
                    mExplainHeader.mAudioView.setPlayerPause();
                }
                refreshPlayState();
            }

            @Override
            public void onTimer(long remain) {

            }

            @Override
            public void onPlayerResume() {

            }

        });
    }

    /**
     * True only when the service is bound, something is playing, the post's audio detail exists
     * and the playing track's id equals audio_detail.id.
     */
    private boolean isPlay(){
        if (PlayTools.getPlayService() != null && PlayTools.getPlayService().getPlayingMusic() != null && detail != null && detail.audio_detail != null){
            if (PlayTools.getPlayService().getPlayingMusic().id == detail.audio_detail.id){
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the failure toast for any task, but resets the header's download state only when the
     * task URL equals the post's bound audio file.
     */
    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        ToastUtils.show("下载失败", Toast.LENGTH_SHORT);
        LogUtil.dWhenDebug(TAG, "download fail");
        if (detail != null && detail.audio_detail != null && detail.audio_detail.binding_audio.file.equals(task.getDownloadEntity().getUrl())) {
            mExplainHeader.mAudioView.mDownState.setInitState();
        }
    }

    @Download.onTaskStop
    public void taskStop(DownloadTask task) {
    }

    /**
     * Switches the header audio view to its downloading state, for the matching URL only.
     */
    @Download.onTaskRunning
    public void running(DownloadTask task) {
        LogUtil.dWhenDebug(TAG, "onTaskRunning: ");
        if (detail != null && detail.audio_detail != null && detail.audio_detail.binding_audio.file.equals(task.getDownloadEntity().getUrl())) {
            mExplainHeader.mAudioView.mDownState.setDowningState();
        }
    }

    /**
     * The entity state is set before the URL check, so every completed task gets it; only the
     * matching task updates the header view.
     */
    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        task.getDownloadEntity().setState(1);
        if (detail != null && detail.audio_detail != null && detail.audio_detail.binding_audio.file.equals(task.getDownloadEntity().getUrl())) {
            mExplainHeader.mAudioView.mDownState.setFinishState();
        }
    }

    /**
     * Plain start without a result; MESSAGE_ID goes in through putExtra, which still yields a
     * non-null extras bundle.
     */
    public static void start(Context context, long msg_id) { Intent intent = new Intent(context, MicroblogContentActivity.class); intent.putExtra(MESSAGE_ID, msg_id); context.startActivity(intent);}
    public static void start(Context context, long msg_id, String referer) { Intent intent = new Intent(context, MicroblogContentActivity.class); Bundle bundle = new Bundle(); bundle.putLong(MESSAGE_ID, msg_id); bundle.putString(REFERER, referer); intent.putExtras(bundle); context.startActivity(intent); }
    /**
     * Casts context to ActionBarBaseActivity to start for result with request code 1; any other
     * Context type throws ClassCastException.
     */
    public static void startResult(Context context, long msg_id, String referer) { Intent intent = new Intent(context, MicroblogContentActivity.class); Bundle bundle = new Bundle(); bundle.putLong(MESSAGE_ID, msg_id); bundle.putString(REFERER, referer); intent.putExtras(bundle); ((ActionBarBaseActivity)context).startActivityForResult(intent, 1);}
    /**
     * Uses the collection's bind_id as the message id.
     */
    public static void start(ActionBarBaseActivity context, StudyCollection s) { Intent intent = new Intent(context, MicroblogContentActivity.class); Bundle bundle = new Bundle(); bundle.putLong(MESSAGE_ID, s.bind_id); intent.putExtras(bundle); context.startActivityForResult(intent, 1);}
    public static void start(ActionBarBaseActivity context, long msg_id) { Intent intent = new Intent(context, MicroblogContentActivity.class); Bundle bundle = new Bundle(); bundle.putLong(MESSAGE_ID, msg_id); intent.putExtras(bundle); context.startActivityForResult(intent, 1);}
    /**
     * Uses the lesson's binding_expl as the message id and its id as the section id; both are sent
     * with the detail request.
     */
    public static void start(ActionBarBaseActivity context, StudyLesson lesson) { Intent intent = new Intent(context, MicroblogContentActivity.class); Bundle bundle = new Bundle(); bundle.putLong(SECTION_ID, lesson.id); bundle.putLong(MESSAGE_ID, lesson.binding_expl); intent.putExtras(bundle); context.startActivityForResult(intent, 1);}
    public static void start(ActionBarBaseActivity context, long msg_id, long section_id) { Intent intent = new Intent(context, MicroblogContentActivity.class); Bundle bundle = new Bundle(); bundle.putLong(SECTION_ID, section_id); bundle.putLong(MESSAGE_ID, msg_id); intent.putExtras(bundle); context.startActivityForResult(intent, 1);}
}
