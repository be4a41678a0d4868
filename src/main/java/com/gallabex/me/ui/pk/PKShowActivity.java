/*
 * Shows one PK between two users and lets the viewer vote and comment on either side. onCreate
 * reads a PK id or message id from the Intent and starts a PKDetailFetcher. Results from that and
 * every other sender come back through one ExecuteCompletedEvent handler, which tells them apart
 * by result type: the detail builds the header and bottom bar and starts the comment fetch, lists
 * fill the adapter, a Comment is inserted, and a Boolean ends a vote. Voting is a drag of the cup
 * onto a user panel through DragNDropManager events, whose drop sends the vote. Each side's voice
 * clip plays through its own lazily built MediaPlayer, released in onDestroy.
 */
package com.gallabex.me.ui.pk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.actionbarsherlock.view.Menu;
import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.core.MEException;
import com.gallabex.me.entities.Comment;
import com.gallabex.me.entities.PKDetailInfo;
import com.gallabex.me.entities.PKListItem;
import com.gallabex.me.media.MP3Recorder;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.pk.PKDetailFetcher;
import com.gallabex.me.provider.pk.PKShowCommentsFetcher;
import com.gallabex.me.provider.pk.PKVoteSender;
import com.gallabex.me.provider.sns.CommentSender;
import com.gallabex.me.server.ISNS;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.ServerConfig;
import com.gallabex.me.ui.MEActionBar;
import com.gallabex.me.ui.MEActivity;
import com.gallabex.me.ui.MessageInputer;
import com.gallabex.me.util.AlertDialogUtil;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.DragNDropManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

/**
 * Registers itself on the event buses of each fetcher and sender it creates, and on the drag
 * manager's bus, so the overloaded onEventMainThread methods receive their results on the main
 * thread; it also receives the message inputer's send and record callbacks.
 */
public class PKShowActivity extends MEActivity implements MessageInputer.EventListener{
    public static final String INTENT_KEY_PK_LIST_ITEM = "pk_list_item";
    public static final String INTENT_KEY_PKID = "pkid";
    public static final String INTENT_KEY_MSGID = "msgid";

    @ViewInject(id = R.id.pk_show_left_mask_cup)
    ImageView left_mask_cup;
    @ViewInject(id = R.id.pk_show_right_mask_cup)
    ImageView right_mask_cup;

    @ViewInject(id = R.id.pk_show_comments)
    ListView comments;
    @ViewInject(id = R.id.pk_show_oritention_indicators_container_left)
    View indicators_container_left;
    @ViewInject(id = R.id.pk_show_oritention_indicators_container_right)
    View indicators_container_right;
    @ViewInject(id = R.id.pk_show_pk_cup)
    ImageView pk_cup;
    @ViewInject(id = R.id.pk_show_left_mask)
    RelativeLayout left_mask;
    @ViewInject(id = R.id.pk_show_right_mask)
    RelativeLayout right_mask;

    @ViewInject(id = R.id.pk_show_original_text_simple)
    View simple_original_text;
    @ViewInject(id = R.id.pk_show_original_text_less)
    TextView original_text_less;
    @ViewInject(id = R.id.pk_show_original_text_all)
    TextView original_text_all;
    @ViewInject(id = R.id.pk_show_original_text_switch)
    ImageButton original_text_switch;
    @ViewInject(id = R.id.pk_show_original_text_panel)
    LinearLayout original_text_panel;

    @ViewInject(id = R.id.pk_show_left_user_photo)
    ImageView left_user_photo;
    @ViewInject(id = R.id.pk_show_left_user_name)
    TextView left_user_name;
    @ViewInject(id = R.id.pk_show_left_user_winrate)
    TextView left_user_winrate;
    @ViewInject(id = R.id.pk_show_left_user_send_time)
    TextView left_user_send_time;
    @ViewInject(id = R.id.pk_show_left_vote_count)
    TextView left_vote_count;
    @ViewInject(id = R.id.pk_show_left_user_mfshow_duration)
    TextView left_user_mfshow_duration;
    @ViewInject(id = R.id.pk_show_left_user_mfshow)
    View left_user_show_elapse;
    @ViewInject(id= R.id.pk_show_left_user_root)
    RelativeLayout left_user_root;
    @ViewInject(id= R.id.pk_show_to_left_user)
    TextView to_left_user;

    @ViewInject(id = R.id.pk_show_right_user_photo)
    ImageView right_user_photo;
    @ViewInject(id = R.id.pk_show_right_user_name)
    TextView right_user_name;
    @ViewInject(id = R.id.pk_show_right_user_winrate)
    TextView right_user_winrate;
    @ViewInject(id = R.id.pk_show_right_user_send_time)
    TextView right_user_send_time;
    @ViewInject(id = R.id.pk_show_right_vote_count)
    TextView right_vote_count;
    @ViewInject(id = R.id.pk_show_right_user_mfshow_duration)
    TextView right_user_mfshow_duration;
    @ViewInject(id = R.id.pk_show_right_user_mfshow)
    View right_user_show_elapse;
    @ViewInject(id = R.id.pk_show_right_user_root)
    RelativeLayout right_user_root;
    @ViewInject(id = R.id.pk_show_to_right_user)
    TextView to_right_user;

    @ViewInject(id = R.id.pk_show_oritention_indicator_left1)
    ImageView oritention_indicator_left1;
    @ViewInject(id = R.id.pk_show_oritention_indicator_left2)
    ImageView oritention_indicator_left2;
    @ViewInject(id = R.id.pk_show_oritention_indicator_left3)
    ImageView oritention_indicator_left3;
    @ViewInject(id = R.id.pk_show_oritention_indicator_right1)
    ImageView oritention_indicator_right1;
    @ViewInject(id = R.id.pk_show_oritention_indicator_right2)
    ImageView oritention_indicator_right2;
    @ViewInject(id = R.id.pk_show_oritention_indicator_right3)
    ImageView oritention_indicator_right3;

    @ViewInject(id = R.id.pk_show_inputer_container)
    HorizontalScrollView inputer_container;
    @ViewInject(id = R.id.pk_show_comment_bar1)
    LinearLayout comment_bar1;
    @ViewInject(id = R.id.pk_show_comment_bar2)
    LinearLayout comment_bar2;
    @ViewInject(id = R.id.pk_show_comment_to_right_user)
    Button comment_to_right_user;
    @ViewInject(id = R.id.pk_show_comment_to_left_user)
    Button comment_to_left_user;

    /**
     * Built on the first tap of the left clip and kept until onDestroy, so later taps reuse the
     * same player instead of reloading the clip.
     */
    private MediaPlayer leftMediaPlayer;
    private MediaPlayer rightMediaPlayer;
    /**
     * Set in the prepared callback; until it is true, taps on an existing player are ignored
     * because it cannot be started or paused yet.
     */
    private boolean leftMediaPrepared;
    private boolean rightMediaPrepared;

    /**
     * Null until the detail fetch completes; the header, bottom bar, vote and comment code all
     * read from it.
     */
    PKDetailInfo pkDetailInfo;
    DragNDropManager ddManager = new DragNDropManager();

    /**
     * Which side a new comment goes to: -1 before a target button is tapped, 0 for the left user,
     * 1 for the right user.
     */
    int commentTargetOritention = -1;
    /**
     * Present only when the caller passed a list item; when the PK is opened by id it stays null
     * and the win-progress message after a vote is skipped.
     */
    private PKListItem pkListItem;
    /**
     * Step counter of the indicator arrow cycle, 0 to 3, advanced once per second by the indicator
     * animator's end listener.
     */
    final Integer[] arrowIndex = {0};
    /**
     * Holds the running indicator animator; onDestroy clears it, and the end listener restarts
     * only while this still points at its own animator.
     */
    private ValueAnimator indicatorAnimator;

    MessageInputer messageInputer;

    /**
     * Created when the comment lists arrive, so it is null before then; onDestroy checks for that
     * before releasing its players.
     */
    PKShowCommentsAdapter pkShowCommentsAdapter;
    /**
     * Placeholder header shown while there are no comments; nulled once removed so
     * removeHeaderView is not called on it twice.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pk_show);
        // Resize mode shrinks the layout when the keyboard opens so the comment inputer stays
        // visible, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binds only the fields whose ids exist in the content layout; fields inside the header
        // layout are bound later in initHeaderView.
        FinalActivity.initInjectedView(this);
        meActionBar.setTitle("PK详情");

        messageInputer = new MessageInputer(this);
        messageInputer.switchMessageType(MessageInputer.MessageType.Voice);
        messageInputer.setEventListener(this);

        // Kept for the rank-list screen and the post-vote message; may be null.
        pkListItem = (PKListItem) getIntent().getSerializableExtra(INTENT_KEY_PK_LIST_ITEM);
        int pkid = getIntent().getIntExtra(INTENT_KEY_PKID, -1);
        int msgid = getIntent().getIntExtra(INTENT_KEY_MSGID, -1);
        // The screen closes only when neither id was supplied, since either one is enough to look
        // up the detail.
        if (pkid < 0) {
            if (msgid < 0) {
                Toast.makeText(this, "无效的PK", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        PKDetailFetcher fetcher = new PKDetailFetcher();
        fetcher.getEventBus().register(this);
        // A message id is used only when no PK id was given; in every other case the PK id is
        // fetched.
        if ((pkid < 0) && (msgid > 0)) {
            fetcher.fetchByMSGId(msgid);
        } else {
            fetcher.fetchByPKID(pkid);
        }
    }

    /**
     * Adds back and rank-list icons; only the rank-list icon is handled here, opening the rank
     * screen with the same list item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        meActionBar.addLeftMenuItem(R.drawable.icon_back);
        meActionBar.addRightMenuItem(R.drawable.icon_menu_pk_rank_list);
        meActionBar.setOnMenuItemClickListener(new MEActionBar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int iconId, View iconView) {
                if (iconId == R.drawable.icon_menu_pk_rank_list) {
                    Intent intent = new Intent(PKShowActivity.this, PKRankListActivity.class);
                    intent.putExtra(INTENT_KEY_PK_LIST_ITEM, pkListItem);
                    startActivity(intent);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * While a drag is in progress the comment list is disabled, and every touch on the screen is
     * sent to the cup instead, so the drag keeps following the finger wherever it moves.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (comments.isEnabled()) {
            return super.dispatchTouchEvent(ev);
        } else {
            return pk_cup.dispatchTouchEvent(ev);
        }
    }

    /**
     * Drag start disables the list, which reroutes touches to the cup in dispatchTouchEvent, hides
     * the arrows and shows both masks with the idle cup image.
     */
    public void onEventMainThread(DragNDropManager.OnStartDragEvent event) {
        comments.setEnabled(false);
        indicators_container_left.setVisibility(View.INVISIBLE);
        indicators_container_right.setVisibility(View.INVISIBLE);
        right_mask.setVisibility(View.VISIBLE);
        right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        left_mask.setVisibility(View.VISIBLE);
        left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
    }

    /**
     * Only re-enables the list; the masks stay up until the vote result or a rollback clears them.
     */
    public void onEventMainThread(DragNDropManager.OnEndDragEvent event) {
        comments.setEnabled(true);
    }

    /**
     * Undoes the drag-start state: list enabled, masks hidden, arrows shown again.
     */
    public void onEventMainThread(DragNDropManager.OnRollbackEvent event) {
        comments.setEnabled(true);
        left_mask.setVisibility(View.INVISIBLE);
        right_mask.setVisibility(View.INVISIBLE);

        indicators_container_left.setVisibility(View.VISIBLE);
        indicators_container_right.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the cup image of the panel under the dragged cup and resets the other one; over
     * neither panel both show the idle image.
     */
    public void onEventMainThread(DragNDropManager.OnMovingEvent event) {
        if (event.dropReceiver == left_user_root) {
            left_mask.setVisibility(View.VISIBLE);
            left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_2);
            right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        } else if (event.dropReceiver == right_user_root) {
            right_mask.setVisibility(View.VISIBLE);
            right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_2);
            left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        } else {
            right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
            left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        }
    }

    /**
     * Kept so afterVote can animate and hide the dropped cup once the server confirms the vote.
     */
    private DragNDropManager.OnDropEvent lastestOnDropEvent;
    /**
     * The vote is sent first and the cup is then snapped to the centre of the target side's mask
     * cup while the request runs.
     */
    public void onEventMainThread(DragNDropManager.OnDropEvent event) {
        lastestOnDropEvent = event;
        showLoadingDialog();
        PKVoteSender pkVoteSender = new PKVoteSender();
        pkVoteSender.getEventBus().register(this);
        if (event.dropReceiver == left_user_root) {
            pkVoteSender.vote(pkDetailInfo.getId(), pkDetailInfo.getLeftUserId());
            // Centres the dragged view on the mask cup: for example root left 0, cup left 40, cup
            // width 100 and dragged width 60 give 0 + 40 + (100 - 60) / 2 = 60. The dragged view
            // must use RelativeLayout margins for the casts below.
            int endX = left_user_root.getLeft() + left_mask_cup.getLeft() + (left_mask_cup.getWidth() - event.dragElement.getWidth()) / 2;
            int endY = left_user_root.getTop() + left_mask_cup.getTop() + (left_mask_cup.getHeight() - event.dragElement.getHeight()) / 2;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).leftMargin = endX;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).topMargin = endY;
        } else {
            pkVoteSender.vote(pkDetailInfo.getId(), pkDetailInfo.getRightUserId());
            int endX = right_user_root.getLeft() + right_mask_cup.getLeft() + (right_mask_cup.getWidth() - event.dragElement.getWidth()) / 2;
            int endY = right_user_root.getTop() + right_mask_cup.getTop() + (right_mask_cup.getHeight() - event.dragElement.getHeight()) / 2;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).leftMargin = endX;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).topMargin = endY;
        }
    }

    /**
     * Every fetcher and sender posts the same event type, so the branches below pick the case by
     * result class or type; a null result does nothing beyond hiding the loading dialog.
     */
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
        hideLoadingDialog();
        if (event.result != null) {
            // PK detail: starts the comment fetch for both messages, then builds the header, which
            // binds the header views, and the bottom comment bar.
            if (event.resultElementClass == PKDetailInfo.class) {
                pkDetailInfo = (PKDetailInfo) event.result;

                // A new fetcher per request, registered before fetch so its completion event
                // reaches this activity.
                PKShowCommentsFetcher asyncFetcher = new PKShowCommentsFetcher();
                asyncFetcher.getEventBus().register(this);
                asyncFetcher.fetch(pkDetailInfo.getLeftMsgId(), pkDetailInfo.getRightMsgId());

                initHeaderView();
                initBottomView();
            } else if (event.resultElementClass == List[].class) {
                hideLoadingDialog();
                pkShowCommentsAdapter = new PKShowCommentsAdapter(this);
                comments.setAdapter(pkShowCommentsAdapter);
                comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a comment row whose tag is a Comment sets that comment's author
                        // as the reply reference in the inputer.
                        if ((view.getTag() != null) && (view.getTag() instanceof Comment)) {
                            messageInputer.setRefUser(((Comment)view.getTag()).getUser_name());
                        }
                    }
                });
                pkShowCommentsAdapter.addLeftComments(((List[]) event.result)[0]);
                pkShowCommentsAdapter.addRightComments(((List[]) event.result)[1]);
                pkShowCommentsAdapter.mergeComments();
                // The empty placeholder is dropped only once at least one comment exists.
                if (pkShowCommentsAdapter.getCount() > 0) {
                    if (emptyView != null) {
                        comments.removeHeaderView(emptyView);
                        emptyView = null;
                    }
                }
            } else if (event.result instanceof Comment) {
                // A sent comment is inserted at the top of the side chosen by
                // commentTargetOritention, the input is cleared and the keyboard closed.
                Toast.makeText(this, "评论发送成功", Toast.LENGTH_SHORT).show();
                messageInputer.getEditText().setText("");
                messageInputer.getEditText().clearFocus();
                // Any value other than 0 goes to the right side.
                if (commentTargetOritention == 0) {
                    pkShowCommentsAdapter.addLeftComment((Comment)event.result, 0);
                } else {
                    pkShowCommentsAdapter.addRightComment((Comment)event.result, 0);
                }
                pkShowCommentsAdapter.mergeComments();
                if (pkShowCommentsAdapter.getCount() > 0) {
                    if (emptyView != null) {
                        comments.removeHeaderView(emptyView);
                        emptyView = null;
                    }
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(messageInputer.getEditText().getWindowToken(), 0);
            } else if (event.result instanceof Boolean) {
                Toast.makeText(this, "投票完毕", Toast.LENGTH_SHORT).show();
                afterVote();
            }
        }
    }

    /**
     * Runs only after a drop has been recorded. Grows the dropped cup to double size over one
     * second, then hides it and the masks, adds one to the chosen side's shown vote count and
     * plays the same scale on that count.
     */
    private void afterVote() {
        if (lastestOnDropEvent != null) {
            final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The listener is removed before the animation is reused on the vote count, so
                    // that second run ends without re-entering this callback.
                    lastestOnDropEvent.dragElement.clearAnimation();
                    scaleAnimation.setAnimationListener(null);
                    lastestOnDropEvent.dragElement.setVisibility(View.GONE);
                    left_mask.setVisibility(View.INVISIBLE);
                    right_mask.setVisibility(View.INVISIBLE);
                    if (lastestOnDropEvent.dropReceiver == left_user_root) {
                        left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
                        // Parses the current label, which initUserPart filled with the server
                        // count, so the shown total rises by one without a new fetch.
                        left_vote_count.setText(String.valueOf(Integer.valueOf(left_vote_count.getText().toString()) + 1));
                        left_vote_count.startAnimation(scaleAnimation);
                        // Without a list item there is no vote total to compare, so no win message
                        // is shown.
                        if (pkListItem == null) {
                            return;
                        }
                        // Progress against the configured vote limit: with a limit of 10 and 7
                        // prior votes, currentVote is 8 and the toast reports 2 votes still
                        // needed; at 10 or more the win toast is shown. A limit of 0 or less shows
                        // neither.
                        int currentVote = pkListItem.getLeft_user().getVotes() + 1;
                        if ((ServerConfig.getMaxVotes() > 0) && (currentVote >= ServerConfig.getMaxVotes())) {
                            Toast.makeText(PKShowActivity.this, "在您的强力支持下," + pkListItem.getLeft_user().getName() + " 赢得了本次PK", Toast.LENGTH_LONG).show();
                        } else if (ServerConfig.getMaxVotes() > 0) {
                            Toast.makeText(PKShowActivity.this, pkListItem.getLeft_user().getName() + "还差" + (ServerConfig.getMaxVotes() - currentVote) + "票获胜", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
                        right_vote_count.setText(String.valueOf(Integer.valueOf(right_vote_count.getText().toString()) + 1));
                        right_vote_count.startAnimation(scaleAnimation);
                        if (pkListItem == null) {
                            return;
                        }
                        int currentVote = pkListItem.getRight_user().getVotes() + 1;
                        if ((ServerConfig.getMaxVotes() > 0) && (currentVote >= ServerConfig.getMaxVotes())) {
                            Toast.makeText(PKShowActivity.this, "在您的强力支持下," + pkListItem.getRight_user().getName() + " 赢得了本次PK", Toast.LENGTH_LONG).show();
                        } else if (ServerConfig.getMaxVotes() > 0) {
                            Toast.makeText(PKShowActivity.this, pkListItem.getRight_user().getName() + "还差" + (ServerConfig.getMaxVotes() - currentVote) + "票获胜", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lastestOnDropEvent.dragElement.startAnimation(scaleAnimation);
        }
    }

    /**
     * Hides the loading dialog for any failed request. A missing login puts the dragged cup back
     * and asks the user to log in instead of showing the error.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        hideLoadingDialog();
        if (event.e instanceof MEAuthHttp.MENoAuthInfoException) {
            ddManager.rollback();
            AlertDialogUtil.buildLoginAlert(this).create().show();
        } else {
            // This error code also rolls the drag back; every non-login error is shown and
            // reported to analytics.
            if ((event.e instanceof MEException) && (((MEException) event.e).getErrorCode() == 40605)) {
                ddManager.rollback();
            }
            ToastUtil.showException(this, event.e);
            MobclickAgent.reportError(this, event.e);
        }
    }

    /**
     * Must run after the detail arrives: it inflates the header, binds the header fields, and only
     * then initialises the parts that use those fields.
     */
    public void initHeaderView() {
        View pk_show_header_view = getLayoutInflater().inflate(R.layout.pk_show_header, null);
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, null);
        // Both dimensions match the parent so the placeholder fills the list area below the
        // header.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_view_text);
        emptyText.setText(R.string.pk_comments_empty_msg);
        // Binds the @ViewInject fields whose ids live in the header layout, such as the user
        // panels and the cup.
        FinalActivity.initInjectedView(this, pk_show_header_view);
        comments.addHeaderView(pk_show_header_view);
        // Added after the real header, so the empty placeholder sits beneath it.
        comments.addHeaderView(emptyView);
        initDragNDropManager();
        initAnimation();
        initLeftUserPart();
        initRightUserPart();
        initOriginalTextPart();
    }

    /**
     * All six arrows start fully transparent; every second the cycle adds one pair, arrow 3 first,
     * then 2, then 1, and the next step clears them all, so one full cycle takes four seconds.
     */
    private void initAnimation() {
        oritention_indicator_right1.getDrawable().setAlpha(0);
        oritention_indicator_left1.getDrawable().setAlpha(0);
        oritention_indicator_right2.getDrawable().setAlpha(0);
        oritention_indicator_left2.getDrawable().setAlpha(0);
        oritention_indicator_right3.getDrawable().setAlpha(0);
        oritention_indicator_left3.getDrawable().setAlpha(0);
        // The animated values are not used. The animator only acts as a one-second timer that
        // restarts itself in onAnimationEnd until it is cancelled in onDestroy.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 255);
        // Stored before start so the end listener's identity check lets the first restart happen.
        indicatorAnimator = valueAnimator;
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // step through the indicator arrows, then restart the cycle
                if (arrowIndex[0] == 0) {
                    oritention_indicator_right1.getDrawable().setAlpha(0);
                    oritention_indicator_left1.getDrawable().setAlpha(0);
                    oritention_indicator_right2.getDrawable().setAlpha(0);
                    oritention_indicator_left2.getDrawable().setAlpha(0);
                    oritention_indicator_right3.getDrawable().setAlpha(0);
                    oritention_indicator_left3.getDrawable().setAlpha(0);
                } else if (arrowIndex[0] == 1) {
                    oritention_indicator_right3.getDrawable().setAlpha(255);
                    oritention_indicator_left3.getDrawable().setAlpha(255);
                } else if (arrowIndex[0] == 2) {
                    oritention_indicator_right2.getDrawable().setAlpha(255);
                    oritention_indicator_left2.getDrawable().setAlpha(255);
                } else if (arrowIndex[0] == 3) {
                    oritention_indicator_right1.getDrawable().setAlpha(255);
                    oritention_indicator_left1.getDrawable().setAlpha(255);
                }
                // Wraps 3 back to 0, giving the repeating order 0, 1, 2, 3, 0.
                arrowIndex[0] = (arrowIndex[0] + 1) > 3? 0 : (arrowIndex[0] + 1);
                // onDestroy nulls the field before cancelling, so the end callback that follows
                // the cancel fails this check and the loop stops.
                if (indicatorAnimator == valueAnimator) {
                    valueAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * The cup is the only draggable and the two user panels are the drop targets; dragging is held
     * to horizontal movement.
     */
    private void initDragNDropManager() {
        ddManager.registerDragable(pk_cup);
        ddManager.registerDropReceiver(left_user_root);
        ddManager.registerDropReceiver(right_user_root);
        ddManager.setAllowYChange(false);
        ddManager.getEventBus().register(this);
        // A short wobble of the cup between -10 and 10 degrees about its centre: 30 ms per pass,
        // reversed and repeated 5 times, six passes or 180 ms in all.
        final RotateAnimation rotateAnimation = new RotateAnimation(-10, 10,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(5);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setDuration(30);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After each wobble the next is scheduled ten seconds later, and it runs only if
                // the cup is still visible; once the cup is hidden after a vote the loop stops.
                pk_cup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pk_cup.getVisibility() == View.VISIBLE) {
                            pk_cup.startAnimation(rotateAnimation);
                        }
                    }
                }, 10000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The first wobble starts ten seconds after setup without a visibility check.
        pk_cup.postDelayed(new Runnable() {
            @Override
            public void run() {
                pk_cup.startAnimation(rotateAnimation);
            }
        }, 10000);
    }

    /**
     * Lays the target-button bar and the message inputer side by side, each as wide as the list,
     * inside a horizontal scroller; tapping a target button scrolls to the inputer, and the
     * inputer's back button scrolls back to the buttons.
     */
    private void initBottomView() {
        inputer_container.setHorizontalScrollBarEnabled(false);
        // Consumes every touch so the user cannot scroll between the two pages by hand; only the
        // code below moves it.
        inputer_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        messageInputer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputer_container.smoothScrollTo(0, 0);
            }
        });

        // Uses the list's current width as the width of each page, so a scroll to fullWidth shows
        // exactly the second page.
        final int fullWidth = comments.getWidth();
        messageInputer.getViewRoot().setLayoutParams(new LinearLayout.LayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        comment_bar1.setLayoutParams(new RelativeLayout.LayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        comment_bar2.addView(messageInputer.getViewRoot());
        comment_to_right_user.setText(pkDetailInfo.getRightUserName());
        comment_to_left_user.setText(pkDetailInfo.getLeftUserName());
        comment_to_left_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the target before the inputer opens, so a later send or record goes to
                // the left message.
                commentTargetOritention = 0;
                messageInputer.setTargetUser(pkDetailInfo.getLeftUserName());
                // The scroll to the inputer runs 100 ms after the tap.
                comment_to_left_user.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputer_container.smoothScrollTo(fullWidth, 0);
                    }
                }, 100);
            }
        });
        comment_to_right_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentTargetOritention = 1;
                messageInputer.setTargetUser(pkDetailInfo.getRightUserName());
                comment_to_right_user.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputer_container.smoothScrollTo(fullWidth, 0);
                    }
                }, 100);
            }
        });
    }

    /**
     * Both views get the same original text; tapping the short view toggles the full panel and
     * flips the arrow image to match.
     */
    private void initOriginalTextPart() {
        original_text_less.setText(pkDetailInfo.getOriginalContext());
        original_text_all.setText(pkDetailInfo.getOriginalContext());

        simple_original_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (original_text_panel.getVisibility() == View.VISIBLE) {
                    original_text_panel.setVisibility(View.GONE);
                    original_text_switch.setImageResource(R.drawable.pk_show_header_down_arrow);
                } else {
                    original_text_panel.setVisibility(View.VISIBLE);
                    original_text_switch.setImageResource(R.drawable.pk_show_header_up_arrow);
                }
            }
        });
    }

    /**
     * Fills the right panel from the detail and wires its clip button; the left panel does the
     * same with left-side data.
     */
    private void initRightUserPart() {
        to_right_user.setText("对" + pkDetailInfo.getRightUserName() + "的评论");
        right_user_name.setText(pkDetailInfo.getRightUserName());
        // %d needs an integer win rate; 65 becomes the label followed by "65%".
        right_user_winrate.setText(String.format("胜率%d%%", pkDetailInfo.getRightUserWinRate()));
        right_user_send_time.setText(DateUtil.transToCustomFormat(pkDetailInfo.getRightUserSendTime(), false));
        right_vote_count.setText(String.valueOf(pkDetailInfo.getRightVoteCount()));
        // Loads the 130x130 entry of the photo map and rounds its corners on success; on failure
        // the placeholder image is rounded instead.
        MEBitmap.display(right_user_photo, pkDetailInfo.getRightPhoto().get("130x130"), new Displayer() {
            @Override
            public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
                int round = getResources().getDimensionPixelSize(R.dimen.normal_photo_round);
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageBitmap(ImageUtil.toRoundCorner(bitmap, round));
                }
            }

            @Override
            public void loadFailDisplay(View imageView, Bitmap bitmap) {
                int round = getResources().getDimensionPixelSize(R.dimen.normal_photo_round);
                if (imageView instanceof ImageView) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.photo_placeholder);
                    ((ImageView) imageView).setImageBitmap(ImageUtil.fillet(547120, bitmapDrawable.getBitmap(), round));
                }
            }
        });
        right_user_mfshow_duration.setText(DateUtil.msToFormatString(pkDetailInfo.getRightAttachmentTimeLength()));
        // First tap builds the player and starts async preparation, playing once prepared. Later
        // taps after preparation toggle: a playing clip is paused and rewound to the start, a
        // stopped one starts again. Taps while still preparing do nothing.
        right_user_show_elapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightMediaPlayer == null) {
                    rightMediaPlayer = new MediaPlayer();
                    try {
                        rightMediaPlayer.setDataSource(pkDetailInfo.getRightAttachment());
                        // Returning true marks the error as handled, so no completion callback
                        // follows; the player is kept, and later taps act on it only if it had
                        // been prepared.
                        rightMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Toast.makeText(PKShowActivity.this, R.string.voice_loading_fail, Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });

                        rightMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                rightMediaPrepared = true;
                                rightMediaPlayer.start();
                            }
                        });
                        // Preparation runs off the main thread; the player starts from onPrepared.
                        rightMediaPlayer.prepareAsync();
                        Toast.makeText(PKShowActivity.this, R.string.voice_loading, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        // A data-source failure releases the player and clears the field, so the
                        // next tap starts over with a new one.
                        e.printStackTrace();
                        MobclickAgent.reportError(PKShowActivity.this, e);
                        Toast.makeText(PKShowActivity.this, R.string.voice_loading_fail, Toast.LENGTH_SHORT).show();
                        rightMediaPlayer.release();
                        rightMediaPlayer = null;
                    }
                } else if (rightMediaPrepared) {
                    if (rightMediaPlayer.isPlaying()) {
                        rightMediaPlayer.pause();
                        rightMediaPlayer.seekTo(0);
                    } else {
                        rightMediaPlayer.start();
                    }
                }
            }
        });
        // The mask stays hidden until a drag starts.
        right_mask.setVisibility(View.INVISIBLE);
    }

    /**
     * Same setup as the right panel, using the left user's fields and player.
     */
    private void initLeftUserPart() {
        to_left_user.setText("对" + pkDetailInfo.getLeftUserName() + "的评论");
        left_user_name.setText(pkDetailInfo.getLeftUserName());
        left_user_winrate.setText(String.format("胜率%d%%", pkDetailInfo.getLeftUserWinRate()));
        left_user_send_time.setText(DateUtil.transToCustomFormat(pkDetailInfo.getLeftUserSendTime(), false));
        left_vote_count.setText(String.valueOf(pkDetailInfo.getLeftVoteCount()));
        left_user_mfshow_duration.setText(DateUtil.msToFormatString(pkDetailInfo.getLeftAttachmentTimeLength()));
        left_user_show_elapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftMediaPlayer == null) {
                    leftMediaPlayer = new MediaPlayer();
                    try {
                        leftMediaPlayer.setDataSource(pkDetailInfo.getLeftAttachment());
                        leftMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Toast.makeText(PKShowActivity.this, R.string.voice_loading_fail, Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });

                        leftMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                leftMediaPrepared = true;
                                leftMediaPlayer.start();
                            }
                        });
                        leftMediaPlayer.prepareAsync();
                        Toast.makeText(PKShowActivity.this, R.string.voice_loading, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(PKShowActivity.this, e);
                        Toast.makeText(PKShowActivity.this, R.string.voice_loading_fail, Toast.LENGTH_SHORT).show();
                        MobclickAgent.reportError(PKShowActivity.this, e);
                        leftMediaPlayer.release();
                        leftMediaPlayer = null;
                    }
                } else if (leftMediaPrepared) {
                    if (leftMediaPlayer.isPlaying()) {
                        leftMediaPlayer.pause();
                        leftMediaPlayer.seekTo(0);
                    } else {
                        leftMediaPlayer.start();
                    }
                }
            }
        });
        MEBitmap.display(left_user_photo, pkDetailInfo.getLeftPhoto().get("130x130"), new Displayer() {
            @Override
            public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
                int round = getResources().getDimensionPixelSize(R.dimen.normal_photo_round);
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageBitmap(ImageUtil.toRoundCorner(bitmap, round));
                }
            }

            @Override
            public void loadFailDisplay(View imageView, Bitmap bitmap) {
                int round = getResources().getDimensionPixelSize(R.dimen.normal_photo_round);
                if (imageView instanceof ImageView) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.photo_placeholder);
                    ((ImageView) imageView).setImageBitmap(ImageUtil.fillet(547120, bitmapDrawable.getBitmap(), round));
                }
            }
        });
        left_mask.setVisibility(View.INVISIBLE);
    }

    /**
     * Pausing keeps each player and its position, so a tap after returning resumes from where it
     * stopped.
     */
    @Override
    protected void onStop() {
        hideLoadingDialog();
        if (leftMediaPlayer != null) {
            if (leftMediaPlayer.isPlaying()) {
                leftMediaPlayer.pause();
            }
        }
        if (rightMediaPlayer != null) {
            if (rightMediaPlayer.isPlaying()) {
                rightMediaPlayer.pause();
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes from drag events so late callbacks do not touch the destroyed views.
        ddManager.getEventBus().unregister(this);
        if (indicatorAnimator != null) {
            ValueAnimator animator = indicatorAnimator;
            // Cleared before cancel so the indicator's end listener, which a cancel also calls,
            // does not restart it.
            indicatorAnimator = null;
            animator.cancel();
        }
        if (leftMediaPlayer != null) {
            leftMediaPlayer.release();
        }
        if (rightMediaPlayer != null) {
            rightMediaPlayer.release();
        }
        // Also releases the players the comment adapter built for comment voice clips.
        if (pkShowCommentsAdapter != null) {
            for (MediaPlayer player : pkShowCommentsAdapter.mediaPlayHashMap.values()) {
                player.release();
            }
        }
        super.onDestroy();
    }

    /**
     * Shows the loading dialog until the Comment result or an error arrives; nothing is sent while
     * no target button has been tapped.
     */
    @Override
    public void onTextMessageSend(String content) {
        showLoadingDialog();
        CommentSender commentSender = new CommentSender();
        commentSender.getEventBus().register(this);
        // Each side's comment is posted against that side's user id and message id.
        if (commentTargetOritention == 0) {
            commentSender.send(pkDetailInfo.getLeftUserId(), pkDetailInfo.getLeftMsgId(), ISNS.CommentTargetType.Weibo, content);
        } else if (commentTargetOritention == 1) {
            commentSender.send(pkDetailInfo.getRightUserId(), pkDetailInfo.getRightMsgId(), ISNS.CommentTargetType.Weibo, content);
        }

    }

    @Override
    public void onVoiceRecordStart() {
        Toast.makeText(this, "录音开始", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the recorded file as a comment to the chosen side with empty text; no loading dialog
     * is shown for voice comments.
     */
    @Override
    public void onVoiceRecordEnd(MP3Recorder voiceFile) {
        Toast.makeText(this, "录音结束", Toast.LENGTH_SHORT).show();
        // A new sender per comment, registered so its Comment result reaches the completion
        // handler.
        CommentSender commentSender = new CommentSender();
        commentSender.getEventBus().register(this);

        if (commentTargetOritention == 0) {
            commentSender.sendWidthFile(pkDetailInfo.getLeftUserId(), pkDetailInfo.getLeftMsgId(), ISNS.CommentTargetType.Weibo, voiceFile, "");
        } else if (commentTargetOritention == 1) {
            commentSender.sendWidthFile(pkDetailInfo.getRightUserId(), pkDetailInfo.getRightMsgId(), ISNS.CommentTargetType.Weibo, voiceFile, "");
        }
    }
}
