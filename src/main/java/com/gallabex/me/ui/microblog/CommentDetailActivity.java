/*
 * Shows one comment on a post as a list header, pages its replies beneath it, and lets the user
 * reply by text or voice, delete, report or copy entries. onCreate takes one of two paths: when
 * the intent carries the comment author's id, the header is built straight from intent extras;
 * otherwise the comment is fetched by id and the header is built from the response, after which
 * back navigation opens the parent post. Both paths end in initReplyData, which pages replies into
 * itemWrapper, the list that CommentReplyAdapter renders. mTargetId holds the id the next comment
 * is posted under. Tapping the header or a row retargets it, and each successful post clears the
 * list and reloads it from offset 0.
 */
package com.gallabex.me.ui.microblog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lsjwzh.media.audiofactory.MP3Recorder;
import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.CommentListItem;
import com.gallabex.me.dto.FeedBack;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.CommentItemWrapper;
import com.gallabex.me.exceptions.ResponseResultExceptionEx;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.ui.share.ReplyFragment;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.MessageInputer;
import com.gallabex.me.widget.ViewFollowedText;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.telrotro.net.ResponseResultException;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements the MessageInputer callbacks so the input bar can drive the emoji panel, mic panel,
 * countdown and sending, and the emoji grid callbacks so emoji taps edit the input's text field.
 */
public class CommentDetailActivity extends ActionBarBaseActivity implements MessageInputer.EventListener,
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconGridFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Intent extra keys read in onCreate. MSG_ID and MSG_USER_ID identify the post and its author,
     * and the author id feeds the role checks in the reply panel.
     */
    public static String MSG_ID = "MSG_ID";
    public static String MSG_USER_ID = "MSG_USER_ID";

    /**
     * Comment extras used to build the header without a request. A missing or zero COMMENT_USER_ID
     * sends onCreate down the fetch path instead, and a non-zero COMMENT_REPLY_ID preselects that
     * reply as the reply target once the first page loads.
     */
    public static String COMMENT_ID = "comment_id";
    public static String COMMENT_CONTENT = "COMMENT_CONTENT";
    public static String COMMENT_USER_PHOTO = "COMMENT_USER_PHOTO";
    public static String COMMENT_USER_NAME = "COMMENT_USER_NAME";
    public static String COMMENT_FLOOR = "COMMENT_FLOOR";
    public static String COMMENT_TIME = "COMMENT_TIME";
    public static String COMMENT_USER_ID = "COMMENT_USER_ID";
    public static String COMMENT_AUDIO_FILE = "COMMENT_AUDIO_FILE";
    public static String COMMENT_AUDIO_LENGTH = "COMMENT_AUDIO_LENGTH";
    public static String COMMENT_AUDIO_SIZE = "COMMENT_AUDIO_SIZE";
    public static String COMMENT_IS_TEACHER = "COMMENT_IS_TEACHER";
    public static String COMMENT_REPLY_ID = "COMMENT_REPLY_ID";

    @Bind(R.id.refresh_listview)
    PullToRefreshListViewExtend mfsCommentList;
    View headView;
    @Bind(R.id.comment_bar_part_holder)
    FrameLayout commentBarPartHolder;
    @Bind(R.id.comment_bar_part)
    FrameLayout commentBarPart;
    @Bind(R.id.activity_main_root)
    FrameLayout activityMainRoot;
    @Bind(R.id.back_view)
    FrameLayout settingReturnView;

    /**
     * Accumulates every loaded page of replies. It stays null until the first response, and the
     * adapter reports zero rows while it is null.
     */
    CommentItemWrapper itemWrapper;
    CommentReplyAdapter commentReplyAdapter;

    /**
     * Page size and running offset for reply paging. CURSOR grows by COUNT after each completed
     * page, so with 40 per page the requests use offsets 0, 40, 80 and so on.
     */
    int COUNT = 40;
    int CURSOR = 0;
    boolean isTeacher = false;
    @Bind(R.id.floor_Num)
    TextView floorNum;
    long msgID;
    long commentID;
    /**
     * Id of a reply to preselect as the reply target. It is only checked against the first page of
     * replies.
     */
    long commentReplyID;
    long msg_user_id;
    public MessageInputer mMsgInputer;
    @Bind(R.id.mMicWrapper)
    RelativeLayout mMicWrapper;
    @Bind(R.id.mMic)
    AudioRecordMicView mMic;
    @Bind(R.id.count_down)
    TextView mCountDown;
    private String count_down;
    /**
     * Guards paging. It is false while a page request is in flight and true once it completes or
     * fails, so repeated last-item events cannot start overlapping requests.
     */
    private boolean canLoadeMore;
    /**
     * Id passed to createComment as the parent of the next post. It starts as the head comment's
     * id and changes when the user chooses reply on the header or on a row.
     */
    private long mTargetId;
    private CustomAudioPlayer audioPlayer;
    /**
     * True on the fetch path. It makes back navigation open the parent post before closing.
     */
    private boolean isMessageJump = false;
    /**
     * Set only on the fetch path. openDetail reads its attachment type to decide which screen to
     * open.
     */
    CommentItemWrapper.CommentItem mCommentItem;

    /**
     * One reply panel instance is reused for the header and every row. onBackPressed reads its
     * is_show flag to close it before leaving the screen.
     */
    ReplyFragment replyFragment = new ReplyFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count_down = getResources().getString(R.string.count_down);
        setContentView(R.layout.microblog_comment_details);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        ButterKnife.bind(this);
        msgID = getIntent().getLongExtra(MSG_ID, 0);
        msg_user_id = getIntent().getLongExtra(MSG_USER_ID, 0);
        commentID = getIntent().getLongExtra(COMMENT_ID, 0);
        commentReplyID = getIntent().getLongExtra(COMMENT_REPLY_ID, 0);
        String comment_content = getIntent().getStringExtra(COMMENT_CONTENT) != null ? getIntent().getStringExtra(COMMENT_CONTENT) : null;
        String comment_user_photo = getIntent().getStringExtra(COMMENT_USER_PHOTO) != null ? getIntent().getStringExtra(COMMENT_USER_PHOTO) : null;
        String comment_user_name = getIntent().getStringExtra(COMMENT_USER_NAME) != null ? getIntent().getStringExtra(COMMENT_USER_NAME) : null;
        String comment_time = getIntent().getStringExtra(COMMENT_TIME) != null ? getIntent().getStringExtra(COMMENT_TIME) : null;
        long comment_floor = getIntent().getLongExtra(COMMENT_FLOOR, 0);
        final long user_id = getIntent().getLongExtra(COMMENT_USER_ID, 0);
        String audio_file = getIntent().getStringExtra(COMMENT_AUDIO_FILE) != null ? getIntent().getStringExtra(COMMENT_AUDIO_FILE) : null;
        long audio_length = getIntent().getLongExtra(COMMENT_AUDIO_LENGTH, 0);
        long audio_size = getIntent().getLongExtra(COMMENT_AUDIO_SIZE, 0);
        isTeacher = getIntent().getBooleanExtra(COMMENT_IS_TEACHER, false);
        mMsgInputer = new MessageInputer(this);
        audioPlayer = new CustomAudioPlayer(this);
        mTargetId = commentID;
        commentReplyAdapter = new CommentReplyAdapter();

        // A non-zero author id means the caller supplied the whole comment, so the header can be
        // drawn at once. Both branches register the same paging listener, which reuses msgID and
        // commentID. On the fetch path those fields are overwritten by the response before paging
        // starts.
        if (user_id != 0) {
            initView(comment_content, comment_user_photo, comment_user_name, comment_floor, comment_time, user_id, audio_file, audio_length, audio_size, isTeacher);
            initReplyData(msgID, COUNT, CURSOR, commentID);
            // Loads the next page whenever the last row scrolls into view, but only if no request
            // is pending.
            mfsCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    if (canLoadeMore) {
                        initReplyData(msgID, COUNT, CURSOR, commentID);
                    }
                }
            });
            settingReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // The fetch path builds the header only after the comment detail arrives. Until then
            // the back view simply finishes, and that listener is replaced once the data loads.
            isMessageJump = true;
            initMainData(commentID);
            mfsCommentList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    if (canLoadeMore) {
                        initReplyData(msgID, COUNT, CURSOR, commentID);
                    }
                }
            });
            settingReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        //键盘
        EmojiconsFragment emojiconsFragment = EmojiconsFragment.newInstance(false);
        // Installs the emoji grid into its container. The container's visibility is toggled by
        // onShowEmojiPanel, onHideEmojiPanel and onEditTextClick.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, emojiconsFragment, "emojicon")
                .commit();
    }

    /**
     * Runs on every return to the screen, so a login or account change made elsewhere is
     * re-evaluated here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // An unauthorized user is sent to the welcome screen with request code 100, and
        // checkUserStatus still runs right after.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        checkUserStatus();
        // Paired with releaseWakeLock in onDestroy.
        DisplayAdapter.aquireWakeLock(this);
    }

    /**
     * Sets the input bar for one of three account states. An inactive account and a guest both get
     * a non-focusable text field whose tap refetches the user info. Any other state gets a
     * focusable field that takes focus at once.
     */
    private void checkUserStatus() {
        // The inactive check comes first, so an account that is both inactive and a guest follows
        // the inactive branch.
        if (!Personalization.get().getAuthInfo().isActive()) {
            mMsgInputer.setContentActionListener(new MessageInputer.ContentActionListener() {
                @Override
                public void onClick(View paramView) {
                    // Each tap refetches user info and stores it, so the decision below uses fresh
                    // server state rather than the cached copy.
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onError(Throwable paramThrowable) {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    // An account without email activation gets the binding dialog.
                                    // Otherwise the tap hook is removed, but the field stays
                                    // non-focusable until checkUserStatus runs again, for example
                                    // in onResume or after choosing reply.
                                    if (!userInfo.email_activation) {
                                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                                    } else {
                                        mMsgInputer.setContentActionListener(null);
                                    }

                                }
                            });
                }
            });
            mMsgInputer.getEditText().setFocusable(false);
            mMsgInputer.getEditText().setFocusableInTouchMode(false);
        } else if (Personalization.get().getAuthInfo().isGuest()) {
            mMsgInputer.setContentActionListener(new MessageInputer.ContentActionListener() {
                @Override
                public void onClick(View paramView) {
                    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserInfo>() {
                                @Override
                                public void onCompleted() {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onError(Throwable paramThrowable) {
                                    hideLoadingAnim();
                                }

                                @Override
                                public void onNext(UserInfo userInfo) {
                                    Personalization.get().setUserInfo(userInfo);
                                    // Checks guest status again after storing the fresh info. A
                                    // user who is still a guest is sent to account management, and
                                    // a user who has upgraded loses the tap hook.
                                    if (Personalization.get().getAuthInfo().isGuest()) {
                                        Intent intent = new Intent(CommentDetailActivity.this, AccountManagementActivity.class);
                                        intent.setAction("NOT_HOME_ACTIVITY");
                                        startActivity(intent);
                                    } else {
                                        mMsgInputer.setContentActionListener(null);
                                    }
                                }
                            });
                }
            });
            mMsgInputer.getEditText().setFocusable(false);
            mMsgInputer.getEditText().setFocusableInTouchMode(false);
        } else {
            // Removes any tap hook left from an earlier state and makes the field editable again.
            mMsgInputer.setContentActionListener(null);
            mMsgInputer.getEditText().setFocusableInTouchMode(true);
            mMsgInputer.getEditText().setFocusable(true);
            mMsgInputer.getEditText().requestFocus();
        }
    }

    /**
     * Fills the list header with the comment and attaches the input bar, header, footer and
     * adapter. It must run only once per screen, because each call adds the input view and another
     * header and footer. The header tap, delete and reply actions read the commentID and
     * msg_user_id fields, so on the fetch path those fields must be set before this call.
     */
    private void initView(final String commentContent, final String microPhoto, final String name, long commentFloor, final String intv,
                          final long userID, final String audio_file, final long mTimeLength, long audioSize, boolean isTeacher) {
        headView = LayoutInflater.from(this).inflate(R.layout.microblog_comment_details_head, null);
        // A blank row 80 dp high gives the list empty space below the last reply. The width of -1
        // is MATCH_PARENT.
        View foodView = new View(this);
        foodView.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayAdapter.dip2px(80)));

        final HeadViewHolder headViewHolder = new HeadViewHolder(headView);
        headViewHolder.userName.setText(name);
        PicassoEx.with(this).load(microPhoto)
                .error(R.drawable.pic_avarta)
                .into(headViewHolder.userPhoto);
        headViewHolder.userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                UserProfileActivity.start(CommentDetailActivity.this, userID);
            }
        });
        // A teacher comment shows the "魔师点评" label and badge in place of the floor number, for
        // example "3楼" for floor 3.
        if (isTeacher) {
            floorNum.setText("魔师点评");
            headViewHolder.userTeacherIcon.setVisibility(View.VISIBLE);
        } else {
            floorNum.setText(commentFloor + "楼");
            headViewHolder.userTeacherIcon.setVisibility(View.GONE);
        }
        headViewHolder.commentContent.setText(commentContent);
        // Guests are sent to account management. For everyone else, tapping the header opens the
        // reply panel with actions for the head comment.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Personalization.get().getAuthInfo().isGuest()) {
                    startActivity(new Intent(CommentDetailActivity.this, AccountManagementActivity.class));
                } else {
                    // role starts at 2 and becomes 1 when the current user wrote either the post
                    // or this comment. The last argument tells the panel whether the current user
                    // wrote the post.
                    int role = 2;
                    if (msg_user_id == Personalization.get().getUserAuthInfo().getId() || userID == Personalization.get().getUserAuthInfo().getId()) {
                        role = 1;
                    }
                    showReplyPanel(new ReplyFragment.OnReplyListener() {

                        @Override
                        public void onReply() {
                            // Replying to the header resets the target to the head comment and
                            // clears any quoted user left by an earlier row reply.
                            mTargetId = commentID;
                            mMsgInputer.setRefUser("");
                            mMsgInputer.switchMessageType(MessageInputer.MessageType.Text);
                            checkUserStatus();
                        }

                        @Override
                        public void onDelete() {
                            // A position of -1 tells removeComment that the head comment is being
                            // deleted, so success closes the screen.
                            removeComment(commentID, -1);
                        }

                        @Override
                        public void onFeedBack() {
                            FeedBack feedBack = new FeedBack();
                            // The reported user id is narrowed to int, so an id larger than
                            // Integer.MAX_VALUE would not survive the cast unchanged.
                            feedBack.setReported_user_id((int) userID);
                            feedBack.setTarget_id(commentID);
                            feedBack.setTarget_type(1);
                            feedBack.setUser_id(Personalization.get().getUserAuthInfo().getId());
                            feedBack.setContent(commentContent);
                            if (audio_file != null) {
                                feedBack.setAudio(audio_file);
                            }
                            report(feedBack);
                        }

                        @Override
                        public void onCopy() {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("comment_content", headViewHolder.commentContent.getText());
                            clipboard.setPrimaryClip(clip);
                            ToastUtils.show(R.string.primsg_copyed_sysclipboard, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, role, msg_user_id == Personalization.get().getUserAuthInfo().getId());
                }
            }
        });
        headViewHolder.commentTime.setText(intv);
        // With audio, the text is hidden when empty and the audio row is wired to the shared
        // player. Without audio, only the text shows.
        if (audio_file != null) {
            if (TextUtils.isEmpty(commentContent)) {
                headViewHolder.commentContent.setVisibility(View.GONE);
            } else {
                headViewHolder.commentContent.setVisibility(View.VISIBLE);
            }

            headViewHolder.audioWrapperMain.setVisibility(View.VISIBLE);
            headViewHolder.audioItemMain.setAudioTime((int) mTimeLength);
            headViewHolder.audioItemMain.setMediaPath(audio_file);
            headViewHolder.audioItemMain.setAudioPlayer(audioPlayer);
            headViewHolder.audioItemMain.setAudioClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPlay STOP starts playback and PLAY stops it; any other value ignores the tap.
                    if (headViewHolder.audioItemMain.isPlay == AudioItem.STOP) {
                        headViewHolder.audioItemMain.startPlay();
                    } else if (headViewHolder.audioItemMain.isPlay == AudioItem.PLAY) {
                        if (headViewHolder.audioItemMain != null) {
                            headViewHolder.audioItemMain.stopPlay();
                        } else {
                            headViewHolder.audioItemMain.stopPlay();
                        }
                    }
                }
            });
        } else {
            headViewHolder.audioWrapperMain.setVisibility(View.GONE);
        }

        // Puts the input bar into the bottom holder and routes its events to this activity.
        commentBarPart.addView(mMsgInputer.getViewRoot());
        mMsgInputer.setEventListener(this);
        // Pull-to-refresh is turned off, and loading more comes only from the last-item listener.
        mfsCommentList.setMode(PullToRefreshBase.Mode.DISABLED);
        // Header and footer are added before setAdapter, which older ListView versions require.
        mfsCommentList.getRefreshableView().addHeaderView(headView);
        mfsCommentList.getRefreshableView().addFooterView(foodView);
        mfsCommentList.setAdapter(commentReplyAdapter);
    }

    /**
     * Requests one page of replies to parent_id and merges it into itemWrapper on the main thread.
     * The cursor passed in is the caller's snapshot of CURSOR, and CURSOR only advances when the
     * request completes.
     */
    private void initReplyData(long msg_id, int count, int cursor, long parent_id) {
        canLoadeMore = false;
        MicroBlogApi.getMicroBlogReplies(msg_id, count, cursor, parent_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<CommentItemWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        commentReplyAdapter.notifyDataSetChanged();
                        // Advancing the cursor only on completion means a failed page leaves
                        // CURSOR unchanged, so the next scroll to the bottom asks for the same
                        // offset again.
                        CURSOR += COUNT;
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        canLoadeMore = true;
                    }

                    @Override
                    public void doOnNext(CommentItemWrapper item) {
                        // The first response becomes the backing list itself, and later responses
                        // append their rows and replace the count. After sendComment clears the
                        // list, itemWrapper is no longer null, so the reloaded first page is
                        // appended to the emptied list.
                        if (itemWrapper == null) {
                            itemWrapper = item;
                            // preselect the reply target passed in by the caller
                            if (commentReplyID != 0) {
                                for (CommentItemWrapper.CommentItem commentItem : item.list) {
                                    if (commentReplyID == commentItem.id) {
                                        mTargetId = commentReplyID;
                                        mMsgInputer.setRefUser(commentItem.user_microinfo.name);
                                        mMsgInputer.switchMessageType(MessageInputer.MessageType.Text);
                                    }
                                }
                            }
                        } else if (item != null) {
                            // Guards against a null emission. item.list is assumed non-null here.
                            itemWrapper.list.addAll(item.list);
                            itemWrapper.count = item.count;
                        }
                    }
                });
    }

    /**
     * Fetch-path setup. It loads the comment by id, copies the post and comment ids into the
     * activity fields, builds the header, and then requests the first page of replies.
     */
    private void initMainData(final long commentID) {
        MicroBlogApi.getMicroBlogCommentDetail(commentID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentItemWrapper.CommentItem>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error code 40000 closes the screen with the server's message. Any other
                        // error shows its message and closes the screen too.
                        if(e instanceof ResponseResultExceptionEx && ((ResponseResultExceptionEx) e).errorCode ==40000){
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            Toast.makeText(CommentDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onNext(CommentItemWrapper.CommentItem commentItem) {
                        mCommentItem = commentItem;
                        String audio_file = null;
                        long mTimeLength = 0;
                        long mSize = 0;
                        if (commentItem.audio != null) {
                            audio_file = commentItem.audio.file;
                            mTimeLength = commentItem.audio.time_length;
                            mSize = commentItem.audio.size;
                        }

                        // These fields must be filled before initView, because the header's reply,
                        // delete and role logic reads them.
                        msg_user_id = commentItem.msg_info.user_id;
                        CommentDetailActivity.this.commentID = commentItem.id;
                        msgID = commentItem.msg_info.msg_id;

                        initView(commentItem.content, DisplayAdapter.getThumbnailBySize(commentItem.user_microinfo.photo, "80x80")
                                , commentItem.user_microinfo.name, commentItem.floor_num, commentItem.intv, commentItem.user_microinfo.user_id
                                , audio_file, mTimeLength, mSize, commentItem.user_microinfo.approve == 1);

                        // Once the comment has loaded, the back view goes through onBackPressed,
                        // so it can open the parent post via openDetail.
                        settingReturnView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                        // The first reply page uses the msg id from the response, since the intent
                        // may not have supplied one on this path.
                        initReplyData(commentItem.msg_info.msg_id, COUNT, CURSOR, commentID);
                    }
                });
    }


    /**
     * Empty text only shows a toast. Otherwise the send button is disabled and shows a sending
     * label until sendComment's completion or error handler restores it.
     */
    @Override
    public void onTextMessageSend(String msg, MessageInputer.MessageType msgType) {
        if (msg == null || msg.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
        } else {
            mMsgInputer.getSendButton().setText(getString(R.string.dubshow_comment_sending));
            mMsgInputer.getSendButton().setClickable(false);
            sendPlainTxtComment(msg, mTargetId);
            // The field is cleared as soon as the request starts, before the server answers, so
            // the text is lost if the post fails.
            mMsgInputer.getEditText().setText("");
            mMsgInputer.getEditText().clearFocus();
            mMsgInputer.hideSoftInput();
        }
    }

    @Override
    public void onVoiceRecordStart() {
    }

    /**
     * The typed text, if any, is sent together with the recording as the comment's text, aimed at
     * the current target.
     */
    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        String message = mMsgInputer.getEditText().getText().toString();
        sendAudioComment(voiceFile.getFile(), message, mTargetId);
        mMsgInputer.getEditText().setText("");
        mMsgInputer.getEditText().clearFocus();
        mMsgInputer.hideSoftInput();
    }

    /**
     * In text mode, gaining focus shows the keyboard and losing it hides the keyboard only if the
     * input is still in text mode. Other modes drop the listener and hide the keyboard at once.
     */
    @Override
    public void onSwitchInputType(MessageInputer.MessageType inputType) {
        if (inputType == MessageInputer.MessageType.Text) {
            mMsgInputer.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mMsgInputer.showSoftInput();
                    } else if (mMsgInputer.getMessageType() == MessageInputer.MessageType.Text) {
                        mMsgInputer.hideSoftInput();
                    }
                }
            });
        } else {
            mMsgInputer.getEditText().setOnFocusChangeListener(null);
            mMsgInputer.hideSoftInput();
        }
    }

    @Override
    public void onShowEmojiPanel() {
        findViewById(R.id.emojicons).setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideEmojiPanel() {
        findViewById(R.id.emojicons).setVisibility(View.GONE);
    }

    @Override
    public void onEditTextClick() {
        findViewById(R.id.emojicons).setVisibility(View.GONE);
    }

    @Override
    public void onShowMicPanel() {
        mMic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideMicPanel() {
        mMic.setVisibility(View.GONE);
    }

    @Override
    public void onSetMicLevel(int level) {
        mMic.setLevel(level);
    }

    @Override
    public void onShowCountDownPanel() {
        mCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCountDownPanel() {
        mCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onSetCountDownNum(int num) {
        // The number is substituted as a string into the count_down resource, and the result is
        // parsed as HTML so any markup in the resource shows as styling.
        mCountDown.setText(Html.fromHtml(String.format(count_down, "" + num)));
    }

    @Override
    public void onEmojiconBackspaceClicked() {
        EmojiconsFragment.backspace(mMsgInputer.getEditText());
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(mMsgInputer.getEditText(), emojicon);
    }

    /**
     * Returns the name styled in #367fc3 across its whole length, with a clickable span over the
     * same range that opens the user's profile. Callers append further plain text after this
     * range, so that text is neither colored nor clickable.
     */
    public SpannableStringBuilder appendUserName(String userNameStr, final long headID) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(userNameStr);
        ForegroundColorSpan userNameFC = new ForegroundColorSpan(Color.parseColor("#367fc3"));
        builder.setSpan(userNameFC, 0, userNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UserProfileActivity.start(widget.getContext(), headID);
            }

            // An empty override keeps ClickableSpan from applying the default link color and
            // underline, so the foreground color span decides how the name looks.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        builder.setSpan(clickableSpan, 0, userNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Renders itemWrapper.list as reply rows. Every row tap opens the shared reply panel with
     * actions for that reply.
     */
    class CommentReplyAdapter extends BaseAdapter {
        ViewHolder viewHolder;

        @Override
        public int getCount() {
            if (itemWrapper == null) {
                return 0;
            }
            if (itemWrapper.list == null) {
                return 0;
            } else {
                return itemWrapper.list.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return itemWrapper.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return itemWrapper.list.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CommentDetailActivity.this).inflate(R.layout.microblog_comment_details_item, null);
            }
            // A new ViewHolder binds the row's views on every call, including for recycled views,
            // and the shared viewHolder field always points to the most recently drawn row.
            viewHolder = new ViewHolder(convertView);
            viewHolder.replyContent.setVisibility(View.VISIBLE);
            final CommentItemWrapper.CommentItem commentItem = itemWrapper.list.get(position);
            if (commentItem != null) {
                String userNameStr = commentItem.user_microinfo.name + "：";
                long headID = commentItem.user_microinfo.user_id;
                String replyName = "";
                // The reply label is added only when a target user exists and the reply's
                // comment_id differs from its parent_comment_id. For example, Ann answering Bo
                // with "hi" reads "Ann：回复 Bo：hi", with only "Ann：" colored and clickable.
                if (commentItem.target_user_microinfo != null && commentItem.comment_id != commentItem.parent_comment_id) {
                    replyName = "回复 " + commentItem.target_user_microinfo.name + "：";
                }
                viewHolder.replyContent.setText(appendUserName(userNameStr, headID).append(replyName).append(commentItem.content));
                // The movement method lets the clickable name span receive taps inside the text
                // view.
                viewHolder.replyContent.setMovementMethod(ViewFollowedText.LocalLinkMovementMethod.getInstance());
                // A non-empty audio file shows the audio row, with the time in that row's date
                // view. Otherwise the time is drawn as end text after the reply.
                if (commentItem.audio != null) {
                    if (commentItem.audio.file != null && !TextUtils.isEmpty(commentItem.audio.file)) {
                        viewHolder.audioWrapper1.setVisibility(View.VISIBLE);
                        setAudioMedia(viewHolder.audioItem1, commentItem, audioPlayer, position);
                        viewHolder.audioItemDate1.setText(commentItem.intv);
                    } else {
                        viewHolder.audioWrapper1.setVisibility(View.GONE);
                        viewHolder.replyContent.setEndText(commentItem.intv);
                    }
                } else {
                    viewHolder.audioWrapper1.setVisibility(View.GONE);
                    viewHolder.replyContent.setEndText(commentItem.intv);
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Personalization.get().getAuthInfo().isGuest()) {
                        startActivity(new Intent(CommentDetailActivity.this, AccountManagementActivity.class));
                    } else {
                        // role becomes 1 only when the current user wrote this reply. Unlike the
                        // header, authorship of the post does not count here, though it is still
                        // passed as the last argument.
                        int role = 2;
                        if (commentItem.user_microinfo.user_id == Personalization.get().getUserAuthInfo().getId()) {
                            role = 1;
                        }
                        showReplyPanel(new ReplyFragment.OnReplyListener() {

                            @Override
                            public void onReply() {
                                // Retargets the input to this reply and quotes its author's name.
                                // checkUserStatus runs first so that account state restrictions
                                // apply before typing.
                                checkUserStatus();
                                mTargetId = commentItem.id;
                                mMsgInputer.switchMessageType(MessageInputer.MessageType.Text);
                                mMsgInputer.setRefUser(commentItem.user_microinfo.name);
                            }

                            @Override
                            public void onDelete() {
                                // The row position is only used to mark this as a reply rather
                                // than the head comment. The row itself is found by id after the
                                // server confirms.
                                removeComment(commentItem.id, position);
                            }

                            @Override
                            public void onFeedBack() {
                                FeedBack feedBack = new FeedBack();
                                feedBack.setReported_user_id((int) commentItem.user_microinfo.user_id);
                                feedBack.setTarget_id(commentItem.id);
                                feedBack.setTarget_type(1);
                                feedBack.setUser_id(Personalization.get().getUserAuthInfo().getId());
                                feedBack.setContent(commentItem.content);
                                if (commentItem.audio != null) {
                                    feedBack.setAudio(commentItem.audio.file);
                                }
                                report(feedBack);
                            }

                            @Override
                            public void onCopy() {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("comment_content", commentItem.content);
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.show(R.string.primsg_copyed_sysclipboard, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, role, msg_user_id == Personalization.get().getUserAuthInfo().getId());
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.audio_item1)
            AudioItem audioItem1;
            @Bind(R.id.audio_wrapper1)
            LinearLayout audioWrapper1;
            @Bind(R.id.reply_content)
            ViewFollowedText replyContent;
            @Bind(R.id.audio_item_date1)
            TextView audioItemDate1;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    /**
     * Points the item at the reply's audio file and duration on the shared player. It is called
     * only when dataItem.audio and its file are present.
     */
    public void setAudioMedia(final AudioItem audioItem, CommentItemWrapper.CommentItem dataItem, CustomAudioPlayer audioPlayer, final int position) {
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime((int) dataItem.audio.time_length);
        audioItem.setMediaPath(dataItem.audio.file);
        audioItem.setAudioPlayer(audioPlayer);
        // The row position is kept as the view's tag.
        audioItem.setTag(position);
        audioItem.setAudioClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlay STOP starts playback and PLAY stops it; any other value ignores the tap.
                if (audioItem.isPlay == AudioItem.STOP) {
                    audioItem.startPlay();
                } else if (audioItem.isPlay == AudioItem.PLAY) {
                    if (audioItem != null) {
                        audioItem.stopPlay();
                    } else {
                        audioItem.stopPlay();
                    }
                }
            }
        });
    }

    /**
     * 发送纯文字评论
     *
     * @param content
     */
    public void sendPlainTxtComment(String content, long targetID) {
        CommentListItem mItem = new CommentListItem();
        // Plain text is posted with an empty audio name, a zero duration and the set-top flag off.
        sendComment("", 0, content, false, targetID);
    }

    /**
     * 发送语音评论
     *
     * @param audio
     * @param replyTarget
     */
    public void sendAudioComment(final File audio, final String replyTarget, final long targetID) {
        // Uploads the recording as mp3. On success it reads the local file's duration through the
        // media pool, releases that prepared player, and then posts the uploaded filename with
        // that duration. replyTarget carries the typed text and becomes the comment's text.
        final Uploader uploader = new Uploader() {
            @Override
            protected void onPostExecute(final UploadResult uploadResult) {
                if (uploadResult != null) {
                    // The duration comes from a prepared player for the local file. A null player
                    // yields 0, and the pool entry is released before posting.
                    MediaPlayerPool.getPreparedMedia(audio.getAbsolutePath())
                            .subscribe(new SubscriberBase<MediaPlayerCompat>() {
                                @Override
                                public void doOnNext(MediaPlayerCompat item) {
                                    long mTimeLength = 0;
                                    if (item == null) {
                                        mTimeLength = 0;
                                    } else {
                                        mTimeLength = item.getDuration();
                                    }
                                    MediaPlayerPool.release(audio.getAbsolutePath());
                                    sendComment(uploadResult.getFilename(), mTimeLength, replyTarget, false, targetID);
                                }
                            });
                } else {
                    // A null upload result shows a failure toast, and no comment is posted.
                    Toast.makeText(CommentDetailActivity.this, getResources().getString(R.string.submit_explain_failed), Toast.LENGTH_SHORT).show();

                }
                super.onPostExecute(uploadResult);
            }

        };
        uploader.upload(audio, IUpload.FileType.mp3, false);
    }

    /**
     * Posts the comment under targetID. The 2 passed to createComment is a fixed argument of this
     * call. Both the completion and error handlers re-enable the send button, restore its label
     * and clear the quoted user.
     */
    private void sendComment(String mAudioUrl, long mTimeLength, String plainText, boolean mIsSetTop, long targetID) {
        MicroBlogApi.createComment(targetID, 2, mAudioUrl, mTimeLength, plainText, mIsSetTop)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Posting resets paging and clears the list, then reloads from offset 0 so
                        // the new reply shows in server order. If no first page has arrived yet,
                        // itemWrapper is still null and the reload sets it.
                        CURSOR = 0;
                        if (itemWrapper != null && itemWrapper.list != null) {
                            itemWrapper.list.clear();
                        }
                        // Completion restores the input bar that onTextMessageSend disabled, then
                        // reloads the replies.
                        mMsgInputer.getSendButton().setClickable(true);
                        mMsgInputer.getSendButton().setText(getString(R.string.send));
                        mMsgInputer.setRefUser("");
                        initReplyData(msgID, COUNT, CURSOR, commentID);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // Server result errors show the server's message, and any other failure
                        // shows the generic comment-failed text.
                        if (e instanceof ResponseResultException) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(getString(R.string.comment_failed), Toast.LENGTH_SHORT);
                        }
                        mMsgInputer.getSendButton().setClickable(true);
                        mMsgInputer.getSendButton().setText(getString(R.string.send));
                        mMsgInputer.setRefUser("");
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        // The coin increase is shown only when it is one digit from 1 to 9 after
                        // ".0" is removed. For example, 3.0 becomes "3" and shows "魔力值+3", while
                        // 12.0 becomes "12" and shows nothing.
                        if (item != null && item.containsKey("inc_coin")) {
                            if (item.get("inc_coin") != null) {
                                String incNum = item.get("inc_coin").toString().replace(".0", "");
                                if (incNum.matches("[1-9]")) {
                                    ToastUtils.show("魔力值+" + incNum, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Asks for confirmation before deleting. A position of -1 means the head comment, and any
     * other value means a reply row. Cancelling the dialog or pressing no only dismisses it.
     */
    private void removeComment(final long id, final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_alert_comment)
                .setPositiveButton(R.string.exit_alert_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The head comment closes the screen only when the server returns
                                // true, and shows a toast otherwise. A reply row is removed by id
                                // only when the server returns true.
                                if (position == -1) {
                                    //直接返回
                                    Api.Mfs().removeComment(id).subscribe(new SubscriberBase<Boolean>() {
                                        @Override
                                        public void doOnCompleted() {

                                        }

                                        @Override
                                        public void doOnNext(Boolean item) {
                                            if (item) {
                                                finish();
                                            } else {
                                                ToastUtils.show("删除失败", Toast.LENGTH_SHORT);
                                            }
                                        }
                                    });
                                } else {
                                    dialog.dismiss();
                                    Api.Mfs().removeComment(id)
                                            .subscribe(new SubscriberBase<Boolean>() {
                                                @Override
                                                public void doOnCompleted() {
                                                }

                                                @Override
                                                public void doOnNext(Boolean item) {
                                                    if (item) {
                                                        // Removes the first loaded reply whose id matches,
                                                        // so the right row is removed even if the list
                                                        // changed after the tap. If no loaded row matches,
                                                        // only the adapter refresh happens.
                                                        for (int i = 0; i < itemWrapper.list.size(); i++) {
                                                            if (itemWrapper.list.get(i).id == id) {
                                                                itemWrapper.list.remove(i);
                                                                break;
                                                            }
                                                        }
                                                        commentReplyAdapter.notifyDataSetChanged();
                                                    } else {
                                                        ToastUtils.show("删除失败", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.exit_alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Back closes the reply panel first if it is open. Otherwise the fetch path goes through
     * openDetail, and the intent path simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (replyFragment != null && replyFragment.is_show) {
            hideReplyPanel();
        } else {
            if (isMessageJump) {
                openDetail();
            } else {
                finish();
            }
        }
    }

    /**
     * Opens the parent post according to its attachment type: 3 opens the dubbing screen with the
     * msg id and a comment action, and 4 opens the microblog content screen. Other types, or a
     * comment that has not loaded, open nothing, and the screen finishes in every case.
     */
    private void openDetail() {
        if (mCommentItem != null) {
            if (mCommentItem.msg_info.attachment_type == 3) {
                Intent intent = new Intent(CommentDetailActivity.this, DubbingShowActivity.class);
                intent.putExtra("msg_id", msgID);
                intent.setAction("CREATE_ACTION_COMMENT");
                startActivity(intent);
            } else if (mCommentItem.msg_info.attachment_type == 4) {
                MicroblogContentActivity.start(CommentDetailActivity.this, msgID);
            }
        }
        finish();
    }


    /**
     * reply view
     */
    public void showReplyPanel(ReplyFragment.OnReplyListener listener, int role, boolean is_author) {
        // The same fragment instance is toggled each time, so tapping while it is shown toggles it
        // rather than stacking a second panel.
        replyFragment.toggleFragment(this.getSupportFragmentManager(), this, activityMainRoot, R.id.activity_main_root, listener, role, is_author);
    }

    public void hideReplyPanel() {
        replyFragment.removeFragment(this.getSupportFragmentManager(), activityMainRoot);
    }

    /**
     * Sends a report built from a header or row. A success toast appears only for a non-null
     * status that reports OK, and any error shows its message.
     */
    private void report(final FeedBack feed_back) {
        Api.Sys().sendFeedBack(feed_back)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<AccountApi.Status>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        Toast.makeText(CommentDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void doOnNext(AccountApi.Status item) {
                        if (item != null && item.isOK()) {
                            Toast.makeText(CommentDetailActivity.this, getString(R.string.dub_comment_report_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Binds the header's views once per initView call. The closures in initView keep this holder
     * to read the comment text and control the audio item.
     */
    class HeadViewHolder {
        @Bind(R.id.userPhoto)
        CircleImageView userPhoto;
        @Bind(R.id.userName)
        TextView userName;
        @Bind(R.id.user_teacher_icon)
        ImageView userTeacherIcon;
        @Bind(R.id.commentContent)
        TextView commentContent;
        @Bind(R.id.commentTime)
        TextView commentTime;
        @Bind(R.id.audio_item_main)
        AudioItem audioItemMain;
        @Bind(R.id.audio_item_date_main)
        TextView audioItemDateMain;
        @Bind(R.id.audio_wrapper_main)
        LinearLayout audioWrapperMain;

        HeadViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header and all rows share this player, so stopping it here ends any playback still
        // running when the screen closes.
        if (audioPlayer != null) audioPlayer.stop();
        DisplayAdapter.releaseWakeLock(this);
    }
}
