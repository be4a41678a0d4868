/*
 * Renders one comment of a threaded discussion as a compound view: init inflates the card layout
 * into this LinearLayout and binds its child views, and setData then fills them from a
 * CommentItem. setData shows the author, the text and/or main audio clip, up to five inline
 * replies and a count of the replies left out. Each reply slot is filled by doCommentShow, which
 * builds a coloured name prefix with appendUserName and wires audio through setAudioMedia. Taps on
 * the card or on a reply go through jumpToDetail, which first notifies the ItemOptionListener and
 * then opens CommentDetailActivity with the comment's fields as extras. Every bound view exists
 * only after init, so setData must come after construction.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.CommentItemWrapper;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.microblog.CommentDetailActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.ViewFollowedText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The numbered fields form five parallel sets (reply text, audio wrapper, audio item, audio date):
 * set n always shows reply_info.list index n-1.
 */
public class CommentCard extends LinearLayout {

    @BindView(R.id.comment_user_photo)
    CircleImageView userPhoto;

    @BindView(R.id.comment_user_name)
    DrawableTextView userName;

    @BindView(R.id.comment_user_content)
    TextView commentContent;

    @BindView(R.id.comment_time)
    TextView commentTime;

    /**
     * First of the five reply text slots; setData decides which of them are visible from
     * reply_info.count.
     */
    @BindView(R.id.comment_reply_content)
    ViewFollowedText replyContent ;

    @BindView(R.id.comment_reply_content2)
    ViewFollowedText replyContent2 ;

    @BindView(R.id.comment_reply_content3)
    ViewFollowedText replyContent3 ;

    @BindView(R.id.comment_reply_content4)
    ViewFollowedText replyContent4 ;

    @BindView(R.id.comment_reply_content5)
    ViewFollowedText replyContent5 ;

    @BindView(R.id.comment_more_replies)
    TextView moreReplies;

    @BindView(R.id.teacher_icon)
    ImageView userTeacherIcon;

    @BindView(R.id.comment_ensure)
    LinearLayout  ensure;

    @BindView(R.id.comment_reply_wrapper)
    LinearLayout replyWrapper;

    @BindView(R.id.comment_more_replies_wrapper)
    LinearLayout moreRepliesWrapper;

    @BindView(R.id.refuse_comment)
    TextView refuseTeacherComment;

    @BindView(R.id.accept_comment)
    TextView acceptTeacherComment;

    @BindView(R.id.audio_wrapper_main)
    LinearLayout audioWrapperMain;

    @BindView(R.id.audio_item_main)
    AudioItem audioItemMain;


    @BindView(R.id.audio_item_date_main)
    TextView audioItemDateMain;

    /**
     * Wrappers around each reply's audio row; shown by doCommentShow only when that reply has an
     * audio file, hidden otherwise or when the slot is unused.
     */
    @BindView(R.id.audio_wrapper1)
    LinearLayout audioWrapper1;

    @BindView(R.id.audio_wrapper2)
    LinearLayout audioWrapper2;

    @BindView(R.id.audio_wrapper3)
    LinearLayout audioWrapper3;

    @BindView(R.id.audio_wrapper4)
    LinearLayout audioWrapper4;

    @BindView(R.id.audio_wrapper5)
    LinearLayout audioWrapper5;

    /**
     * Audio player widgets paired with the date labels below them; when a reply has audio, its
     * time goes into the paired date label instead of the reply text.
     */
    @BindView(R.id.audio_item1)
    AudioItem audioItem1;

    @BindView(R.id.audio_item_date1)
    TextView audioItemDate1;

    @BindView(R.id.audio_item2)
    AudioItem audioItem2;

    @BindView(R.id.audio_item_date2)
    TextView audioItemDate2;

    @BindView(R.id.audio_item3)
    AudioItem audioItem3;

    @BindView(R.id.audio_item_date3)
    TextView audioItemDate3;

    @BindView(R.id.audio_item4)
    AudioItem audioItem4;

    @BindView(R.id.audio_item_date4)
    TextView audioItemDate4;

    @BindView(R.id.audio_item5)
    AudioItem audioItem5;

    @BindView(R.id.audio_item_date5)
    TextView audioItemDate5;

    /**
     * Shows the floor number with a suffix; hidden for top comments, which show teacherIcon in its
     * place.
     */
    @BindView(R.id.floor_num)
    TextView floorNum;

    @BindView(R.id.content_split_line)
    View contentSplitLine;

    @BindView(R.id.comment_text_head)
    public TextView commentTextHead;

    /**
     * Shares its view id with userTeacherIcon; setData toggles this field by the top flag and
     * userTeacherIcon by user_microinfo.approve.
     */
    @BindView(R.id.teacher_icon)
    RelativeLayout teacherIcon;

    /**
     * Set from the return value of inflate with attachToRoot true, which is this card itself, so
     * click listeners set on it act on the whole card.
     */
    public View commentCardView;

    /**
     * Replaced on every setData call; may be null, and each use checks for that before calling it.
     */
    public ItemOptionListener itemOptionListener;


    Context context;


    /**
     * Callbacks for the host list: OnRefuse gets the comment id and the list position, OnAccept
     * gets msg_user_id and the comment id, and Onclick runs before each move to the detail screen.
     */
    public interface ItemOptionListener{
        void  OnRefuse(long comment_id,long position);
        void OnAccept(long teacher_id,long comment_id);
        void Onclick();
    }


    /**
     * Each constructor ends in init, so the layout is inflated whether the card is built in code
     * or from XML.
     */
    public CommentCard(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public CommentCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context)
    {
        this.context = context;
        // Inflating with this as root and attachToRoot true adds the layout's children directly
        // under this card.
        LayoutInflater inflater = LayoutInflater.from(context);
        commentCardView = inflater.inflate(R.layout.microblog_comment_card, this, true);
        // Binding has to follow inflation, because ButterKnife looks the ids up in the inflated
        // tree.
        ButterKnife.bind(this, commentCardView);
        // Stores the same reference the previous line already used; getCommentCardView returns it.
        setCommentCardView(commentCardView);
    }

    /**
     * Fills the card for one comment; position is the list position passed to audio tags and
     * OnRefuse, msg_id and msg_user_id identify the parent message and its owner and are forwarded
     * to the detail screen.
     */
    public void setData(final CommentItemWrapper.CommentItem commentListItem, final int position, CustomAudioPlayer audioPlayer, final int msg_id, final long msg_user_id, final ItemOptionListener listener){
        itemOptionListener = listener;
        // Appends a fixed suffix to the floor number, e.g. floor_num 12 gives "12" plus the
        // suffix.
        floorNum.setText(commentListItem.floor_num+"楼");
        userName.setText(commentListItem.user_microinfo.name);
        // Lets VIPUtil decorate the name view according to the author's vip value.
        VIPUtil.showVIPIcon(context, userName, commentListItem.user_microinfo.vip);


        // Top comments swap the floor label for the teacherIcon badge; other comments show the
        // floor and hide the badge.
        if (commentListItem.top)
        {
            floorNum.setVisibility(View.GONE);
            teacherIcon.setVisibility(View.VISIBLE);
        }else
        {
            floorNum.setVisibility(View.VISIBLE);
            teacherIcon.setVisibility(View.GONE);
        }

        // The main audio row appears only when audio is non-null and its file is non-empty; a null
        // audio or an empty file both fall back to text only.
        if (commentListItem.audio!=null){
            if (!TextUtils.isEmpty(commentListItem.audio.file)){
                audioWrapperMain.setVisibility(View.VISIBLE);


                // With audio present the text is optional: an empty content hides the text view,
                // so a voice-only comment shows just the player.
                if (TextUtils.isEmpty(commentListItem.content))
                {
                    commentContent.setVisibility(View.GONE);
                }else
                {
                    commentContent.setVisibility(View.VISIBLE);
                    commentContent.setText(commentListItem.content);
                }

                // Only reached when audio and its file are set, which setAudioMedia needs because
                // it reads audio fields without checking.
                setAudioMedia(audioItemMain, commentListItem, audioPlayer, position);
            }else
            {
                audioWrapperMain.setVisibility(View.GONE);
                commentContent.setVisibility(View.VISIBLE);
                commentContent.setText(commentListItem.content);
            }
        }else
        {
            audioWrapperMain.setVisibility(View.GONE);
            commentContent.setVisibility(View.VISIBLE);
            commentContent.setText(commentListItem.content);
        }


        // intv is shown as given; no formatting happens here.
        commentTime.setText(commentListItem.intv);
        // Above five replies every slot is shown and the rest are counted; e.g. count 8 fills
        // slots 1 to 5 and the label reports 8 - 5 = 3 more replies.
        if ( commentListItem.reply_info.count > 5){
            moreRepliesWrapper.setVisibility(View.VISIBLE);
            replyWrapper.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.VISIBLE);
            moreReplies.setText("更多" + String.valueOf(commentListItem.reply_info.count-5) + "条回复...");
            if (commentListItem.reply_info.list.get(0) != null)
            {
               doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }


            if (commentListItem.reply_info.list.get(1) != null)
            {
                doCommentShow( commentListItem, msg_id, msg_user_id,  audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }


            if (commentListItem.reply_info.list.get(2) != null)
            {
                doCommentShow( commentListItem, msg_id, msg_user_id,  audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }


            if (commentListItem.reply_info.list.get(3) != null)
            {
                doCommentShow( commentListItem, msg_id, msg_user_id,  audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }


            if (commentListItem.reply_info.list.get(4) != null)
            {
                doCommentShow( commentListItem, msg_id, msg_user_id,  audioPlayer, position, 4, audioWrapper5, audioItemDate5, replyContent5, audioItem5);
            }
        }else if (commentListItem.reply_info.count == 0)
        {
            replyWrapper.setVisibility(View.GONE);
            moreRepliesWrapper.setVisibility(View.GONE);
            audioWrapper1.setVisibility(View.GONE);
            audioWrapper2.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
        }else if (commentListItem.reply_info.count == 1)
        {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.GONE);
            audioWrapper2.setVisibility(View.GONE);
            replyContent3.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }
        }else if (commentListItem.reply_info.count == 2)
        {
            // From here to count 5 the extra-replies label stays hidden, since every reply fits in
            // a slot.
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);

            }
            if (commentListItem.reply_info.list.get(1) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
        }else if (commentListItem.reply_info.count == 3)
        {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);

            }
            if (commentListItem.reply_info.list.get(1) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
        }else if (commentListItem.reply_info.count == 4)
        {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);

            }
            if (commentListItem.reply_info.list.get(1) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
            if (commentListItem.reply_info.list.get(3) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }
        }else if (commentListItem.reply_info.count == 5)
        {
            replyWrapper.setVisibility(View.VISIBLE);
            moreRepliesWrapper.setVisibility(View.GONE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.VISIBLE);
            if (commentListItem.reply_info.list.get(0) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);

            }
            if (commentListItem.reply_info.list.get(1) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
            if (commentListItem.reply_info.list.get(3) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }
            if (commentListItem.reply_info.list.get(4) != null)
            {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 4, audioWrapper5, audioItemDate5, replyContent5, audioItem5);
            }
        }

        // Loads an 80x80 thumbnail URL built by DisplayAdapter from the author's photo into the
        // round avatar.
        Picasso.with(context).load(DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80")).into(userPhoto);

        // Tapping the avatar opens the author's profile instead of the comment detail.
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(v.getContext(), commentListItem.user_microinfo.user_id);
            }
        });

        // For approve 1 the teacher badge shows, and what a tap does depends on who is viewing and
        // on is_visible.
        if (commentListItem.user_microinfo.approve == 1)//老师
        {
            userTeacherIcon.setVisibility(View.VISIBLE);
            // Only the owner of the parent message, matched against the signed-in user's id, is
            // offered accept and refuse for a teacher's comment.
            if (msg_user_id == Personalization.get().getUserAuthInfo().getId()){
                // A visible comment needs no decision, so the accept/refuse bar hides and the card
                // opens the detail screen like any other.
                if (commentListItem.is_visible)//已认证
                {
                    ensure.setVisibility(View.GONE);
                    commentCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToDetail(v, msg_id, msg_user_id,  commentListItem.id, commentListItem.floor_num, commentListItem.content,commentListItem.user_microinfo.user_id,
                                    DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name,
                                    commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                        }
                    });
                }else//待认证
                {
                    // A comment still awaiting a decision shows the accept/refuse bar and clears
                    // the card's click listener, so tapping the card does nothing and only the two
                    // buttons act.
                    ensure.setVisibility(View.VISIBLE);
                    commentCardView.setOnClickListener(null);
                    acceptTeacherComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          // The listener is read when the button is tapped, not when setData ran,
                          // so a later setData with another listener changes where the tap goes.
                          if (itemOptionListener != null)
                          {
                                itemOptionListener.OnAccept(msg_user_id,commentListItem.id);
                          }
                        }
                    });
                    refuseTeacherComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemOptionListener != null)
                            {
                                 // position lets the host find which list entry to update after a
                                 // refusal.
                                 itemOptionListener.OnRefuse(commentListItem.id,position);
                            }
                        }
                    });
                }
            }else {
                // Viewers other than the message owner never see the bar; the card simply opens
                // the detail screen.
                ensure.setVisibility(View.GONE);
                commentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(v, msg_id, msg_user_id,  commentListItem.id, commentListItem.floor_num, commentListItem.content,commentListItem.user_microinfo.user_id,
                                DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name,
                                commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                    }
                });
            }


        }else//普通人
        {
            // Authors without approve 1 get no badge and no bar, only navigation to the detail
            // screen.
            ensure.setVisibility(View.GONE);
            userTeacherIcon.setVisibility(View.GONE);
            commentCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToDetail(v, msg_id, msg_user_id,  commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id,
                            DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name,
                            commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                }
            });
        }

    }

    /**
     * Opens the detail screen for one comment; replyId is 0 when the comment itself was tapped and
     * the reply's id when one of its inline replies was tapped.
     */
    private void jumpToDetail(View v,long msg_id,long msg_user_id, long comid, long floor_num, String content,long userId,
                              String userPhoto, String userNmae, String time, SectionDetail.MediaDetail audio,long replyId,boolean is_teacher){
        if (itemOptionListener != null)
        {
            // Onclick fires before the intent is built, so the host is told about the tap even
            // though the screen change follows.
            itemOptionListener.Onclick();
        }
        Intent intent = new Intent(v.getContext(), CommentDetailActivity.class);
        intent.putExtra(CommentDetailActivity.MSG_ID, msg_id);
        intent.putExtra(CommentDetailActivity.MSG_USER_ID, msg_user_id);
        intent.putExtra(CommentDetailActivity.COMMENT_ID, comid);
        intent.putExtra(CommentDetailActivity.COMMENT_FLOOR, floor_num);
        intent.putExtra(CommentDetailActivity.COMMENT_CONTENT, content);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_ID, userId);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_PHOTO, userPhoto);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_NAME, userNmae);
        intent.putExtra(CommentDetailActivity.COMMENT_TIME, time);
        // Audio extras go in only when audio is non-null; without audio the detail screen receives
        // none of the three keys.
        if (audio!=null){
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_FILE, audio.file);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_LENGTH, audio.time_length);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_SIZE, audio.size);
        }
        intent.putExtra(CommentDetailActivity.COMMENT_REPLY_ID, replyId);
        intent.putExtra(CommentDetailActivity.COMMENT_IS_TEACHER, is_teacher);
        // Started from the tapped view's context, which is the context the card was inflated with.
        v.getContext().startActivity(intent);
    }

    /**
     * Returns a builder holding name with a colour span over its full length, ready for callers to
     * append more text.
     */
    public SpannableStringBuilder appendUserName(String name){
        SpannableStringBuilder spannableString = new SpannableStringBuilder(name);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#367fc3"));
        // colour the whole name
        spannableString.setSpan(foregroundColorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Wires one AudioItem to the shared player; commentListItem.audio must be non-null because its
     * fields are read directly, which every caller checks first.
     */
    public void setAudioMedia(final AudioItem audioItem, CommentItemWrapper.CommentItem commentListItem, CustomAudioPlayer audioPlayer, final int position){
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime((int)commentListItem.audio.time_length);
        audioItem.setMediaPath(commentListItem.audio.file);
        // All audio items on the card share the one player passed in, so playback state is
        // coordinated by that player rather than by the card.
        audioItem.setAudioPlayer(audioPlayer);
        // The list position is stored as the view's tag so code holding only the view can tell
        // which row it belongs to.
        audioItem.setTag(position);
        audioItem.setAudioClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPlay 2 starts playback and isPlay 1 stops it; any other value makes the tap do
                // nothing.
                if (audioItem.isPlay == 2) {
                    audioItem.startPlay();
                } else if (audioItem.isPlay == 1){
                    if (audioItem!=null) {
                        audioItem.stopPlay();
                    } else {
                        audioItem.stopPlay();
                    }
                }
            }
        });
    }



    /**
     * Returns the inflated root, which is this card.
     */
    public View getCommentCardView() {
        return commentCardView;
    }

    public void setCommentCardView(View commentCardView) {
        this.commentCardView = commentCardView;
    }

    /**
     * 填充回复信息
     */
    void doCommentShow(final CommentItemWrapper.CommentItem commentListItem, final long msg_id, final long msg_user_id, CustomAudioPlayer audioPlayer, int position,final int index,
                          LinearLayout audioWrapper,TextView audioItemDate, ViewFollowedText replyContent, final AudioItem audioItem){
        // The size check guards the index: if the list is shorter than index the slot is left as
        // it was.
        if (commentListItem.reply_info.list.size() > index){
            final CommentItemWrapper.CommentItem commentItem = commentListItem.reply_info.list.get(index);
            if (commentItem != null) {

                // The author's name plus a full-width colon forms the coloured head of the reply
                // line.
                final String userName =  commentItem.user_microinfo.name + "：";
                String targetName = "";
                // A target prefix is added only when the reply names a target user and its
                // comment_id differs from parent_comment_id; e.g. comment_id 9 with
                // parent_comment_id 7 gets the prefix, while 7 and 7 gets none.
                if (commentItem.target_user_microinfo != null
                        && commentItem.comment_id != commentItem.parent_comment_id)
                {

                    targetName= "回复 "+  commentItem.target_user_microinfo.name+ "：";
                }else
                {
                    targetName = "";
                }
                // Final text is the coloured name, then the plain target prefix, then the reply
                // content.
                replyContent.setText(appendUserName(userName).append(targetName).append(commentItem.content));


                // Tapping a reply opens the parent comment's detail screen, passing the reply's
                // own id as replyId.
                replyContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToDetail(view,  msg_id, msg_user_id,commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id,
                                DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo, "80x80"), commentListItem.user_microinfo.name,
                                commentListItem.intv, commentListItem.audio, commentItem.id, commentListItem.user_microinfo.approve == 1);
                    }
                });

                // With audio the reply's time goes to the date label of the audio row; without
                // audio it is passed to setEndText on the reply text instead.
                if (commentItem.audio != null)
                {
                    // The null check and the empty check together mean an audio object without a
                    // file is treated like no audio.
                    if (commentItem.audio.file != null && !TextUtils.isEmpty(commentItem.audio.file)) {
                        audioWrapper.setVisibility(View.VISIBLE);
                        // Passes the reply itself as the item, so its own audio file and length
                        // are used, not the parent's.
                        setAudioMedia(audioItem,commentItem,audioPlayer,position);
                        audioItemDate.setText(commentItem.intv);
                    }else
                    {
                        audioWrapper.setVisibility(View.GONE);
                        replyContent.setEndText(commentItem.intv);
                    }
                }else
                {
                    audioWrapper.setVisibility(View.GONE);
                    replyContent.setEndText(commentItem.intv);
                }
            }
        }
    }


}
