/*
 * Shows a "PK" card in the course card list: two users' recorded attempts side by side with vote
 * counts, where the viewer votes by dragging a cup onto one side. PKDetailFetcher and PKVoteSender
 * both post to this card's onEventMainThread overloads, and the handler tells the results apart by
 * type: a PKDetailInfo fills the panels, a Boolean settles a vote. DragNDropManager events switch
 * the highlight masks and lock list scrolling while the cup is dragged, and a drop sends the vote.
 * The two MediaPlayers are created on the first tap of each side's audio panel and released in
 * onExit.
 */
package com.gallabex.me.ui.course.card;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.core.MEException;
import com.gallabex.me.entities.PKDetailInfo;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.course.ProgressSync;
import com.gallabex.me.provider.pk.PKDetailFetcher;
import com.gallabex.me.provider.pk.PKVoteSender;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.server.ServerConfig;
import com.gallabex.me.ui.course.CardsListView;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.ui.guide.VoteGuide;
import com.gallabex.me.util.AlertDialogUtil;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.DragNDropManager;
import com.gallabex.me.widget.LoadingMask;

import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class PKShowCard extends CardBase {

    @ViewInject(id = R.id.course_learn_card_error_panel)
    View error_panel;
    @ViewInject(id = R.id.course_card_error_msg)
    TextView error_msg;

    /**
     * Moves pk_cup between left_root and right_root. Its event bus delivers start, moving, drop,
     * end and rollback events to this card once createView registers it.
     */
    DragNDropManager dragNDropManager;

    @ViewInject(id = R.id.course_learn_card_pk_panel)
    View pk_panel;

    @ViewInject(id = R.id.pk_show_original_text)
    TextView original_text;

    @ViewInject(id = R.id.pk_show_left_user_photo)
    ImageView left_user_photo;
    @ViewInject(id = R.id.pk_show_left_user_name)
    TextView left_user_name;
    @ViewInject(id = R.id.pk_show_left_user_send_time)
    TextView left_user_send_time;
    @ViewInject(id = R.id.pk_show_left_user_winrate)
    TextView left_user_winrate;
    @ViewInject(id = R.id.pk_show_left_user_mfshow_duration)
    TextView left_user_mfshow_duration;
    @ViewInject(id = R.id.pk_show_left_user_mfshow)
    LinearLayout left_user_show_elapse;

    @ViewInject(id = R.id.pk_show_right_user_photo)
    ImageView right_user_photo;
    @ViewInject(id = R.id.pk_show_right_user_name)
    TextView right_user_name;
    @ViewInject(id = R.id.pk_show_right_user_send_time)
    TextView right_user_send_time;
    @ViewInject(id = R.id.pk_show_right_user_winrate)
    TextView right_user_winrate;
    @ViewInject(id = R.id.pk_show_right_user_mfshow_duration)
    TextView right_user_mfshow_duration;
    @ViewInject(id = R.id.pk_show_right_user_mfshow)
    LinearLayout right_user_show_elapse;


    @ViewInject(id = R.id.pk_show_left_votes)
    TextView left_votes;

    @ViewInject(id = R.id.pk_show_right_votes)
    TextView right_votes;

    @ViewInject(id = R.id.pk_show_pk_cup)
    ImageView pk_cup;


    @ViewInject(id = R.id.pk_show_left_user_root)
    View left_root;
    @ViewInject(id = R.id.pk_show_right_user_root)
    View right_root;

    @ViewInject(id = R.id.pk_show_left_mask)
    RelativeLayout left_mask;
    @ViewInject(id = R.id.pk_show_right_mask)
    RelativeLayout right_mask;

    @ViewInject(id = R.id.pk_show_left_mask_cup)
    ImageView left_mask_cup;
    @ViewInject(id = R.id.pk_show_right_mask_cup)
    ImageView right_mask_cup;


    @ViewInject(id = R.id.pk_show_next)
    Button next;

    @ViewInject(id = R.id.course_card_record_mfs)
    Button record_mfs;

    /**
     * Overlay shown while a detail fetch or a vote is pending; both the completion and the error
     * handler hide it.
     */
    LoadingMask loadingMask;

    /**
     * Null until a detail fetch completes, and fillData returns early while it is null. The drop
     * and vote-result handlers read its ids and user names.
     */
    private PKDetailInfo pkInfo;

    /**
     * One player per side. Null means not yet created, released by onExit, or discarded after
     * setDataSource failed.
     */
    private MediaPlayer leftmp;
    private MediaPlayer rightmp;
    /**
     * Set true only in that side's onPrepared callback. A tap on a created player that is neither
     * playing nor prepared does nothing.
     */
    private boolean leftPrepared;
    private boolean rightPrepared;

    public PKShowCard(CourseActivity context, CardsListView parent) {
        super(context, parent);
        dragNDropManager = new DragNDropManager();
    }

    /**
     * Stretches the card to the activity's content height. List-style params are created first
     * when the view has none, because the height field cannot be set on null params.
     */
    @Override
    public void layout() {
        if (getView().getLayoutParams() == null) {
            getView().setLayoutParams(
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
        }
        getView().getLayoutParams().height = context.getContentHeight();
        getView().requestLayout();

    }

    @Override
    public void createView() {
        view = LayoutInflater.from(context).inflate(
                R.layout.course_learn_card_pk_show, null);

        // Injection fills every @ViewInject field from the inflated view, and everything below
        // dereferences those fields, so this call must come first.
        FinalActivity.initInjectedView(this, view);

        // Both user panels accept drops and the cup is the only draggable, with Y changes disabled
        // on the manager.
        dragNDropManager.registerDropReceiver(left_root);
        dragNDropManager.registerDropReceiver(right_root);
        dragNDropManager.registerDragable(pk_cup);
        dragNDropManager.setAllowYChange(false);
        // Registering here routes the manager's drag events into the onEventMainThread overloads
        // below.
        dragNDropManager.getEventBus().register(this);

        loadingMask = new LoadingMask(context);
        // The cast requires the inflated root to be a RelativeLayout.
        loadingMask.attachTo((RelativeLayout) view);

        // Both buttons just advance to the next card in the list.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.scrollCardsToPosition(context.getCurrentCardPosition() + 1);
            }
        });
        record_mfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.scrollCardsToPosition(context.getCurrentCardPosition() + 1);
            }
        });


        // The masks stay hidden until a drag starts.
        left_mask.setVisibility(View.INVISIBLE);
        right_mask.setVisibility(View.INVISIBLE);
        // Fetches only when connected; the result comes back as an ExecuteCompletedEvent or an
        // ErrorEvent on this card.
        if (NetworkUtil.isNetConnecting()) {
            PKDetailFetcher fetcher = new PKDetailFetcher();
            fetcher.getEventBus().register(this);
            fetcher.fetchBySectionId(context.getDataBundle().getCurrentSection().getId());
        }
    }


    /**
     * Locks list scrolling and the right menu's sliding so they cannot take over the drag gesture,
     * and shows both masks with the neutral cup image.
     */
    public void onEventMainThread(DragNDropManager.OnStartDragEvent event) {
        parent.lockScroll();
        context.getRightMenu().setSlidingEnabled(false);
        right_mask.setVisibility(View.VISIBLE);
        right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        left_mask.setVisibility(View.VISIBLE);
        left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
    }

    public void onEventMainThread(DragNDropManager.OnMovingEvent event) {

        // The panel under the cup gets cup_2 and the other side reverts to cup_1. Outside both
        // panels, both sides show cup_1. The masks themselves stay visible throughout.
        if (event.dropReceiver == left_root) {
            left_mask.setVisibility(View.VISIBLE);
            left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_2);
            right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        } else if (event.dropReceiver == right_root) {
            right_mask.setVisibility(View.VISIBLE);
            right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_2);
            left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        } else {
            right_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
            left_mask_cup.setImageResource(R.drawable.pk_show_mask_cup_1);
        }


    }

    /**
     * Only restores scrolling; the masks are left for the drop result or the rollback handler to
     * hide.
     */
    public void onEventMainThread(DragNDropManager.OnEndDragEvent event) {
        parent.unlockScroll();
        context.getRightMenu().setSlidingEnabled(true);
    }

    /**
     * The most recent drop; the vote-result branch reads its receiver to decide which side's count
     * to raise.
     */
    private DragNDropManager.OnDropEvent lastestOnDropEvent;

    /**
     * Sends the vote for the user on the receiving side and pins the cup over that side's mask cup
     * by setting its margins.
     */
    public void onEventMainThread(DragNDropManager.OnDropEvent event) {
        lastestOnDropEvent = event;
        PKVoteSender pkVoteSender = new PKVoteSender();
        pkVoteSender.getEventBus().register(this);
        loadingMask.show();
        if (event.dropReceiver == left_root) {

            pkVoteSender.vote(this.pkInfo.getId(), this.pkInfo.getLeftUserId());
            // Centres the cup on the mask cup. For example, panel left 0, mask cup left 40, mask
            // cup width 100 and cup width 60 give endX = 0 + 40 + (100 - 60) / 2 = 60.
            int endX = left_root.getLeft() + left_mask_cup.getLeft() + (left_mask_cup.getWidth() - event.dragElement.getWidth()) / 2;
            int endY = left_root.getTop() + left_mask_cup.getTop() + (left_mask_cup.getHeight() - event.dragElement.getHeight()) / 2;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).leftMargin = endX;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).topMargin = endY;
        } else if (event.dropReceiver == right_root) {
            pkVoteSender.vote(this.pkInfo.getId(), this.pkInfo.getRightUserId());
            int endX = right_root.getLeft() + right_mask_cup.getLeft() + (right_mask_cup.getWidth() - event.dragElement.getWidth()) / 2;
            int endY = right_root.getTop() + right_mask_cup.getTop() + (right_mask_cup.getHeight() - event.dragElement.getHeight()) / 2;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).leftMargin = endX;
            ((RelativeLayout.LayoutParams) event.dragElement.getLayoutParams()).topMargin = endY;
        }

    }

    /**
     * Reached through dragNDropManager.rollback(), which the error handler calls. It restores
     * scrolling and menu sliding and hides both masks.
     */
    public void onEventMainThread(DragNDropManager.OnRollbackEvent event) {
        parent.unlockScroll();
        context.getRightMenu().setSlidingEnabled(true);
        left_mask.setVisibility(View.INVISIBLE);
        right_mask.setVisibility(View.INVISIBLE);

    }


    /**
     * Shared by the detail fetch and the vote sender. Any completion shows the PK panel and hides
     * the error panel before branching on the result type.
     */
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent event) {
        pk_panel.setVisibility(View.VISIBLE);
        error_panel.setVisibility(View.GONE);
        loadingMask.hide();
        if (event.result instanceof PKDetailInfo) {
            this.pkInfo = (PKDetailInfo) event.result;
            fillData();
        } else if (event.result instanceof Boolean) {

            // Only a true result counts. The count is parsed from the displayed text and
            // rewritten, so the TextView holds the running total. For example, with max votes 5:
            // text "4" becomes 5, which is at least 5, so the win toast shows; text "2" becomes 3,
            // so the toast says 5 - 3 = 2 more votes are needed. A max of 0 or less shows neither
            // toast.
            if (lastestOnDropEvent.dropReceiver == left_root && (Boolean) event.result) {
                this.left_votes.setText((Integer.valueOf(left_votes.getText().toString()) + 1) + "");
                int currentVote = Integer.valueOf(left_votes.getText().toString());
                // a positive max vote count means the PK ends once a side reaches it
                if (ServerConfig.getMaxVotes() > 0 && currentVote >= ServerConfig.getMaxVotes()) {
                    Toast.makeText(context, "在您的强力支持下," + pkInfo.getLeftUserName() + " 赢得了本次PK",
                            Toast.LENGTH_LONG).show();
                } else if (ServerConfig.getMaxVotes() > 0) {
                    Toast.makeText(context, pkInfo.getLeftUserName() + "还差"
                            + (ServerConfig.getMaxVotes() - currentVote) + "票获胜", Toast.LENGTH_LONG).show();
                }
            } else if (lastestOnDropEvent.dropReceiver == right_root && (Boolean) event.result) {
                // Same steps as the left branch, applied to the right side's count and name.
                this.right_votes.setText((Integer.valueOf(right_votes.getText().toString()) + 1) + "");
                int currentVote = Integer.valueOf(right_votes.getText().toString());
                if (ServerConfig.getMaxVotes() > 0 && currentVote >= ServerConfig.getMaxVotes()) {
                    Toast.makeText(context, "在您的强力支持下," + pkInfo.getRightUserName() + " 赢得了本次PK",
                            Toast.LENGTH_LONG).show();
                } else if (ServerConfig.getMaxVotes() > 0) {
                    Toast.makeText(context, pkInfo.getRightUserName() + "还差"
                            + (ServerConfig.getMaxVotes() - currentVote) + "票获胜", Toast.LENGTH_LONG).show();
                }
            }
            // Runs for both true and false results. The cup is removed, which stops a second vote
            // on this card, and the list moves on to the next card.
            left_mask.setVisibility(View.INVISIBLE);
            right_mask.setVisibility(View.INVISIBLE);
            pk_cup.setVisibility(View.GONE);
            Toast.makeText(context, "投票完毕", Toast.LENGTH_SHORT).show();
            context.scrollCardsToPosition(context.getCurrentCardPosition() + 1);
        }
    }


    public void onEventMainThread(final DataFetcher.ErrorEvent event) {
        // Rolls the drag back first, which unlocks scrolling and hides the masks through the
        // rollback event, whether the error came from the fetch or from a vote.
        dragNDropManager.rollback();
        // Only MEException code 40611 replaces the PK panel with the error panel and the
        // data-failed message; other errors leave the panels as they are.
        if (event.e instanceof MEException && ((MEException) event.e).getErrorCode() == 40611) {
            error_panel.setVisibility(View.VISIBLE);
            pk_panel.setVisibility(View.GONE);
            error_msg.setText(R.string.course_card_pk_data_failed);
        }
        loadingMask.hide();
        // A missing-auth error shows the login prompt; every other error goes to the activity's
        // onError.
        if (event.e instanceof MEAuthHttp.MENoAuthInfoException) {
            AlertDialog.Builder builder = AlertDialogUtil.buildLoginAlert(context);
            builder.show();
        } else {
            context.onError(event.e);
        }
    }

    /**
     * Fills the left and right panels the same way from pkInfo: text fields, vote counts, win rate
     * with a percent sign, and send time and audio length formatted by DateUtil.
     */
    private void fillData() {
        if (pkInfo == null) {
            return;
        }
        original_text.setText(pkInfo.getOriginalContext());
        this.left_votes.setText(pkInfo.getLeftVoteCount() + "");
        this.left_user_winrate.setText(pkInfo.getLeftUserWinRate() + "%");
        this.left_user_send_time.setText(DateUtil.transToCustomFormat(pkInfo.getLeftUserSendTime(), false));
        this.left_user_mfshow_duration.setText(DateUtil.msToFormatString(pkInfo.getLeftAttachmentTimeLength()) + "");
        this.left_user_name.setText(pkInfo.getLeftUserName());

        // Loads the photo stored under the "130x130" key of the photo map. A loaded bitmap gets
        // rounded corners of normal_photo_round; a failed load falls back to the rounded
        // placeholder below.
        MEBitmap.display(left_user_photo, (String) pkInfo.getLeftPhoto().get("130x130"), new Displayer() {
            @Override
            public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
                Resources res = context.getResources();
                int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.normal_photo_round);
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageBitmap(ImageUtil.toRoundCorner(bitmap, dimensionPixelSize));
                }
            }

            @Override
            public void loadFailDisplay(View imageView, Bitmap bitmap) {
                Resources res = context.getResources();
                int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.normal_photo_round);

                if (imageView instanceof ImageView) {
                    // Assumes the placeholder drawable is a BitmapDrawable so that its bitmap can
                    // be passed to ImageUtil.fillet.
                    BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.photo_placeholder);
                    ((ImageView) imageView).setImageBitmap(ImageUtil.fillet(0x85930,
                            bd.getBitmap(),
                            dimensionPixelSize));
                }
            }
        });

        this.right_votes.setText(pkInfo.getRightVoteCount() + "");
        this.right_user_winrate.setText(pkInfo.getRightUserWinRate() + "%");
        this.right_user_send_time.setText(DateUtil.transToCustomFormat(pkInfo.getRightUserSendTime(), false));
        this.right_user_mfshow_duration.setText(DateUtil.msToFormatString(pkInfo.getRightAttachmentTimeLength()) + "");
        this.right_user_name.setText(pkInfo.getRightUserName());
        // Same loading and fallback as the left photo, applied to the right user's photo.
        MEBitmap.display(right_user_photo, (String) pkInfo.getRightPhoto().get("130x130"), new Displayer() {
            @Override
            public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
                Resources res = context.getResources();
                int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.normal_photo_round);
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageBitmap(ImageUtil.toRoundCorner(bitmap, dimensionPixelSize));
                }
            }

            @Override
            public void loadFailDisplay(View imageView, Bitmap bitmap) {
                Resources res = context.getResources();
                int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.normal_photo_round);

                if (imageView instanceof ImageView) {
                    BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.photo_placeholder);
                    ((ImageView) imageView).setImageBitmap(ImageUtil.fillet(0x85930,
                            bd.getBitmap(),
                            dimensionPixelSize));
                }
            }
        });


        // Each tap moves through three states. The first tap creates the player and prepares it
        // asynchronously, then playback starts in onPrepared. A tap while playing pauses and seeks
        // to 0, so the next play starts from the beginning. A tap on a prepared, stopped player
        // starts it again.
        this.left_user_show_elapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftmp == null) {
                    try {
                        leftPrepared = false;
                        leftmp = new MediaPlayer();
                        leftmp.setDataSource(pkInfo.getLeftAttachment());
                        leftmp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                leftPrepared = true;
                                leftmp.start();
                            }
                        });
                        leftmp.prepareAsync();
                        Toast.makeText(context, R.string.voice_loading, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        leftmp.release();
                        leftmp = null;
                        Toast.makeText(context, R.string.voice_loading_fail, Toast.LENGTH_SHORT).show();
                    }
                } else if (leftmp.isPlaying()) {
                    leftmp.pause();
                    leftmp.seekTo(0);
                } else if (leftPrepared) {
                    leftmp.start();
                }
            }
        });

        // Same three-state toggle as the left panel, using rightmp and rightPrepared.
        this.right_user_show_elapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightmp == null) {
                    try {
                        rightPrepared = false;
                        rightmp = new MediaPlayer();
                        rightmp.setDataSource(pkInfo.getRightAttachment());
                        rightmp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                rightPrepared = true;
                                rightmp.start();
                            }
                        });
                        rightmp.prepareAsync();
                        Toast.makeText(context, R.string.voice_loading, Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        rightmp.release();
                        rightmp = null;
                        Toast.makeText(context, R.string.voice_loading_fail, Toast.LENGTH_SHORT).show();
                    }
                } else if (rightmp.isPlaying()) {
                    rightmp.pause();
                    rightmp.seekTo(0);
                } else if (rightPrepared) {
                    rightmp.start();
                }
            }
        });
    }


    /**
     * Cleared only when onShow actually issues a fetch. A first show while offline therefore still
     * lets a later connected show fetch.
     */
    private boolean isFirstShow = true;

    /**
     * Re-applies the full-height layout on every show, aligns the list to the current card and
     * turns the shared control button into a disabled, listener-less state, because this card
     * records nothing.
     */
    @Override
    public void onShow(CardBase preCard, Object arg) {
        layout();
        parent.adjustToPosition(context.getCurrentCardPosition());
        Button ctrlBtn = context.getControlButton();
        ctrlBtn.setOnClickListener(null);
        ctrlBtn.setBackgroundResource(R.drawable.course_record_start_disable);

        if (NetworkUtil.isNetConnecting()) {
            // Fetches again only when no detail has arrived yet and this card has not issued an
            // onShow fetch before. The loading mask covers the card until a result or an error
            // arrives.
            if (isFirstShow && pkInfo == null) {
                PKDetailFetcher fetcher = new PKDetailFetcher();
                fetcher.getEventBus().register(this);
                fetcher.fetchBySectionId(context.getDataBundle().getCurrentSection().getId());
                loadingMask.show();
                isFirstShow = false;
            }
            // The vote guide pops up only when VoteGuide reports its first show.
            if (VoteGuide.isFirstShow()) {
                VoteGuide voteGuide = new VoteGuide(context, R.style.Widget_Midetia_FloatIndicator);
                voteGuide.show();
            }
            // Syncs course progress for the current section on every connected show, passing true
            // as the third argument.
            ProgressSync progressSync = new ProgressSync();
            progressSync.sync(context.getDataBundle().getCourse().getId(),
                    context.getDataBundle().getCurrentSection().getId(), true);
        }
    }

    /**
     * Releases both players and nulls them, which ends any playback; a later tap builds a new
     * player and prepares it again.
     */
    @Override
    public void onExit() {
        if (leftmp != null) {
            leftmp.release();
            leftmp = null;
        }
        if (rightmp != null) {
            rightmp.release();
            rightmp = null;
        }
    }

}
