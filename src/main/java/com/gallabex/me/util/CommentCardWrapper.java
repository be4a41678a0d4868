/*
 * Fills a reusable microblog comment card. The constructor inflates or reuses the card view and
 * binds its child views. initDetail then writes one comment's floor, author, text or audio, up to
 * five inline replies and the click handlers onto those views, and returns the card. Reply slots
 * go through doCommentShow and audio rows through setAudioMedia, and every tap that opens the
 * comment thread ends in jumpToDetail, which first notifies the ItemOptionListener. That listener
 * is stored in a field by initDetail and read only when a click fires. Because the card can be
 * recycled, initDetail sets each visibility explicitly in both directions instead of relying on
 * layout defaults.
 */
package com.gallabex.me.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CommentCardWrapper {


    /**
     * Views written by initDetail and doCommentShow; they are dereferenced without null checks, so
     * binding in the constructor must have filled them.
     */
    View contentSplitLine;
    /**
     * Holds the accept and refuse buttons; it is shown only for a teacher comment whose is_visible
     * is false, viewed by the message's own author.
     */
    LinearLayout ensure;
    TextView acceptTeacherComment;
    TextView refuseTeacherComment;
    public TextView commentTextHead;
    TextView floorNum;
    TextView commentContent;

    CircleImageView userPhoto;
    DrawableTextView userName;
    RelativeLayout teacherIcon;
    ImageView userTeacherIcon;
    // 多媒体
    LinearLayout audioWrapperMain;
    /**
     * Player row for the top-level comment's own audio, configured through setAudioMedia.
     */
    AudioItem audioItemMain;
    TextView audioItemDateMain;

    TextView commentTime;

    /**
     * Container for the inline replies; it is hidden only when the reply count is 0.
     */
    LinearLayout replyWrapper;
    /**
     * First of five reply slots; slot n shows reply_info.list entry n-1 with its own audio
     * wrapper, player row and date view.
     */
    ViewFollowedText replyContent;
    LinearLayout audioWrapper1;
    AudioItem audioItem1;
    TextView audioItemDate1;

    ViewFollowedText replyContent2;
    LinearLayout audioWrapper2;
    AudioItem audioItem2;
    TextView audioItemDate2;

    ViewFollowedText replyContent3;
    LinearLayout audioWrapper3;
    AudioItem audioItem3;
    TextView audioItemDate3;

    ViewFollowedText replyContent4;
    LinearLayout audioWrapper4;
    AudioItem audioItem4;
    TextView audioItemDate4;

    ViewFollowedText replyContent5;
    LinearLayout audioWrapper5;
    AudioItem audioItem5;
    TextView audioItemDate5;



    /**
     * Shows how many replies exist beyond the five slots; its wrapper is visible only when the
     * count exceeds 5.
     */
    TextView moreReplies;
    LinearLayout moreRepliesWrapper;
    Context context;

    /**
     * Root card returned by initDetail: either freshly inflated or the convertView passed in.
     */
    public View commentCardView;

    /**
     * A non-null convertView is reused as is; otherwise the layout is inflated with a null parent,
     * so the inflater does not apply the layout root's layout params.
     */
    public CommentCardWrapper(Context context, View convertView) {
        this.context = context;
        if (convertView == null) {
            commentCardView = LayoutInflater.from(context)
                    .inflate(R.layout.microblog_comment_card, null);
        } else {
            commentCardView = convertView;
        }

        // Binding runs after the view is chosen so the fields point into whichever view this
        // wrapper will return.
        ButterKnife.bind(this, commentCardView);

        setCommentCardView(commentCardView);
    }

    /**
     * Renders one top-level comment into the card and returns the same card view. position is the
     * list row, used as the audio tag and passed to OnRefuse; msg_id and msg_user_id identify the
     * message and are carried into the detail screen. user_microinfo, reply_info and
     * reply_info.list are read without null checks, so they must be present.
     */
    public View initDetail(final CommentItemWrapper.CommentItem commentListItem, final int position,
                               CustomAudioPlayer audioPlayer,
                               final long msg_id, final long msg_user_id, final ItemOptionListener itemOptionListener) {
        // Stored first because the click handlers created below read this field when they fire,
        // not when they are built.
        this.itemOptionListener = itemOptionListener;
        // 设置楼层number
        floorNum.setText(commentListItem.floor_num
                + "楼");

        // 设置Name
        userName.setText(commentListItem.user_microinfo.name);
        // The floor label above reads e.g. "12楼" for floor_num 12; the VIP badge is applied to the
        // name view from the vip value.
        VIPUtil.showVIPIcon(context,userName,commentListItem.user_microinfo.vip);
        // 设置content
        if (commentListItem.top) {
            // A top (pinned) comment hides its floor label and shows the teacher badge container
            // instead; otherwise the reverse.
            floorNum.setVisibility(View.GONE);
            teacherIcon.setVisibility(View.VISIBLE);
        } else {
            floorNum.setVisibility(View.VISIBLE);
            teacherIcon.setVisibility(View.GONE);
        }
        // Audio is shown only when an audio object exists and its file is non-empty; in that case
        // empty text hides the content view. In both other branches the content view is shown even
        // if the content is empty.
        if (commentListItem.audio != null) {
            if (!TextUtils.isEmpty(commentListItem.audio.file)) {
                audioWrapperMain.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(commentListItem.content)) {
                    commentContent.setVisibility(View.GONE);
                } else {
                    commentContent.setVisibility(View.VISIBLE);
                    commentContent.setText(commentListItem.content);
                }

                // The main audio row is tagged with the card's list position.
                setAudioMedia(audioItemMain, commentListItem, audioPlayer, position);
            } else {
                audioWrapperMain.setVisibility(View.GONE);
                commentContent.setVisibility(View.VISIBLE);
                commentContent.setText(commentListItem.content);
            }
        } else {
            audioWrapperMain.setVisibility(View.GONE);
            commentContent.setVisibility(View.VISIBLE);
            commentContent.setText(commentListItem.content);
        }

        // 设置评论时间
        commentTime.setText(commentListItem.intv);

        // 设置reply list
        if (commentListItem.reply_info.count > 5) {
            // 显示更多回复
            moreRepliesWrapper.setVisibility(View.VISIBLE);

            // 显示评论整体容器
            replyWrapper.setVisibility(View.VISIBLE);

            // 显示评论
            replyContent.setVisibility(View.VISIBLE);
            replyContent2.setVisibility(View.VISIBLE);
            replyContent3.setVisibility(View.VISIBLE);
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.VISIBLE);
            // With more replies than slots, five are shown and the rest are summarised, e.g. count
            // 8 gives "更多3条回复..." since 8 - 5 = 3.
            moreReplies.setText("更多"
                    + String.valueOf(commentListItem.reply_info.count - 5)
                    + "条回复...");

            // The count comes from reply_info.count but the entries come from reply_info.list, so
            // the list must hold at least five entries here or get throws
            // IndexOutOfBoundsException.
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }

            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }

            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }

            if (commentListItem.reply_info.list.get(3) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }

            if (commentListItem.reply_info.list.get(4) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 4, audioWrapper5, audioItemDate5, replyContent5, audioItem5);
            }

        } else if (commentListItem.reply_info.count == 0) {
            // 隐藏评论整体容器
            replyWrapper.setVisibility(View.GONE);
            // 隐藏更多评论
            moreRepliesWrapper.setVisibility(View.GONE);
            // With no replies the five audio rows are hidden as well, so a recycled card shows
            // none of a previous item's reply audio.
            audioWrapper1.setVisibility(View.GONE);
            audioWrapper2.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
        } else if (commentListItem.reply_info.count == 1) {
            // 显示评论整体容器
            replyWrapper.setVisibility(View.VISIBLE);
            // 隐藏更多评论
            moreRepliesWrapper.setVisibility(View.GONE);
            // Slots 2 to 5 and their audio rows are hidden; slot 1's audio row is shown or hidden
            // by doCommentShow.
            replyContent2.setVisibility(View.GONE);
            audioWrapper2.setVisibility(View.GONE);
            replyContent3.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }
        } else if (commentListItem.reply_info.count == 2) {
            // 显示评论整体容器
            replyWrapper.setVisibility(View.VISIBLE);
            // 隐藏更多评论
            moreRepliesWrapper.setVisibility(View.GONE);
            // 显示第二条评论
            replyContent2.setVisibility(View.VISIBLE);
            // Each count from 2 to 5 shows its first count slots and hides the rest; doCommentShow
            // then decides each shown slot's audio row.
            replyContent.setVisibility(View.VISIBLE);
            // 隐藏第三条评论
            replyContent3.setVisibility(View.GONE);
            audioWrapper3.setVisibility(View.GONE);
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }

            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }

        } else if (commentListItem.reply_info.count == 3) {
            // 显示评论整体容器
            replyWrapper.setVisibility(View.VISIBLE);
            // 隐藏更多评论
            moreRepliesWrapper.setVisibility(View.GONE);
            // 显示第二条评论
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            // 显示第三条评论
            replyContent3.setVisibility(View.VISIBLE);
            // 隐藏第四条评论
            replyContent4.setVisibility(View.GONE);
            audioWrapper4.setVisibility(View.GONE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }

            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
        } else if (commentListItem.reply_info.count == 4) {
            // 显示评论整体容器
            replyWrapper.setVisibility(View.VISIBLE);
            // 隐藏更多评论
            moreRepliesWrapper.setVisibility(View.GONE);
            // 显示第二条评论
            replyContent2.setVisibility(View.VISIBLE);
            replyContent.setVisibility(View.VISIBLE);
            // 显示第三条评论
            replyContent3.setVisibility(View.VISIBLE);
            // 显示第四条评论
            replyContent4.setVisibility(View.VISIBLE);
            replyContent5.setVisibility(View.GONE);
            audioWrapper5.setVisibility(View.GONE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }

            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
            if (commentListItem.reply_info.list.get(3) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }
        } else if (commentListItem.reply_info.count == 5) {
            // 显示评论整体容器
            replyWrapper.setVisibility(View.VISIBLE);
            // 隐藏更多评论
            moreRepliesWrapper.setVisibility(View.GONE);
            // 显示第二条评论
            replyContent2.setVisibility(View.VISIBLE);
            // At exactly five, every slot is shown and the more-replies row stays hidden, because
            // nothing is left over.
            replyContent.setVisibility(View.VISIBLE);
            // 显示第三条评论
            replyContent3.setVisibility(View.VISIBLE);
            // 显示第四条评论
            replyContent4.setVisibility(View.VISIBLE);
            // 显示第五条评论
            replyContent5.setVisibility(View.VISIBLE);
            if (commentListItem.reply_info.list.get(0) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 0, audioWrapper1, audioItemDate1, replyContent, audioItem1);
            }

            if (commentListItem.reply_info.list.get(1) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 1, audioWrapper2, audioItemDate2, replyContent2, audioItem2);
            }
            if (commentListItem.reply_info.list.get(2) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 2, audioWrapper3, audioItemDate3, replyContent3, audioItem3);
            }
            if (commentListItem.reply_info.list.get(3) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 3, audioWrapper4, audioItemDate4, replyContent4, audioItem4);
            }
            if (commentListItem.reply_info.list.get(4) != null) {
                doCommentShow(commentListItem, msg_id, msg_user_id, audioPlayer, position, 4, audioWrapper5, audioItemDate5, replyContent5, audioItem5);
            }
        }

        // 加载头像
        Picasso.with(context).load(DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,"80x80"))
                .into(userPhoto);
        // The avatar, loaded as an 80x80 thumbnail, opens the author's profile no matter which
        // teacher or approval branch runs below.
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(v.getContext(),commentListItem.user_microinfo.user_id);
            }
        });

        // approve == 1 marks a teacher comment; only on this path can the accept/refuse row
        // appear.
        if (commentListItem.user_microinfo.approve == 1) {
            userTeacherIcon.setVisibility(View.VISIBLE);

            // The row is offered only when the message's author is the signed-in user, and only
            // while the comment's is_visible is false.
            if (msg_user_id == Personalization.get().getUserAuthInfo().getId()) {
                if (!commentListItem.is_visible) {
                    ensure.setVisibility(View.VISIBLE);
                    // Card taps are cleared so a pending teacher comment cannot be opened; on a
                    // recycled view a listener from an earlier item would otherwise stay attached.
                    commentCardView.setOnClickListener(null);
                    // /加载同意老师评论按钮
                    acceptTeacherComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (CommentCardWrapper.this.itemOptionListener != null) {
                                // Accept reports the message author's id and the comment id.
                                CommentCardWrapper.this.itemOptionListener.OnAccept(msg_user_id, commentListItem.id);
                            }
                        }
                    });

                    // /加载拒绝老师评论按钮
                    refuseTeacherComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (CommentCardWrapper.this.itemOptionListener != null) {
                                // Refuse reports the comment id and this card's list position.
                                CommentCardWrapper.this.itemOptionListener.OnRefuse(commentListItem.id, position);
                            }
                        }
                    });
                } else {
                    ensure.setVisibility(View.GONE);

                    // On every other path the whole card opens the detail screen with replyId 0; a
                    // reply tap in doCommentShow passes that reply's id instead.
                    commentCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,"80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                        }
                    });
                }
            } else {
                ensure.setVisibility(View.GONE);
                commentCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,"80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                    }
                });
            }
        } else {
            ensure.setVisibility(View.GONE);
            userTeacherIcon.setVisibility(View.GONE);
            commentCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,"80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, 0, commentListItem.user_microinfo.approve == 1);
                }
            });
        }

        // The same view chosen in the constructor, now filled for this comment.
        return commentCardView;
    }

    /**
     * Opens CommentDetailActivity for the top-level comment, passing its fields as intent extras.
     * The listener's Onclick runs before the activity starts. Audio extras are added only when
     * audio is non-null, so for a text-only comment the three audio keys are absent from the
     * intent.
     */
    private void jumpToDetail(View v, long msg_id, long msg_user_id, long id, long floor_num, String content, long user_id, String thumbnailBySize,
                              String name, String intv,
                              SectionDetail.MediaDetail audio, long replyId, boolean isTeacher) {
        if (itemOptionListener != null) {
            itemOptionListener.Onclick();
        }
        Intent intent = new Intent(v.getContext(), CommentDetailActivity.class);
        intent.putExtra(CommentDetailActivity.MSG_ID,msg_id);
        intent.putExtra(CommentDetailActivity.MSG_USER_ID,msg_user_id);
        intent.putExtra(CommentDetailActivity.COMMENT_ID, id);
        intent.putExtra(CommentDetailActivity.COMMENT_FLOOR, floor_num);
        intent.putExtra(CommentDetailActivity.COMMENT_CONTENT, content);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_ID, user_id);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_PHOTO, thumbnailBySize);
        intent.putExtra(CommentDetailActivity.COMMENT_USER_NAME, name);
        intent.putExtra(CommentDetailActivity.COMMENT_TIME, intv);
        if (audio != null) {
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_FILE, audio.file);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_LENGTH, audio.time_length);
            intent.putExtra(CommentDetailActivity.COMMENT_AUDIO_SIZE, audio.size);
        }
        intent.putExtra(CommentDetailActivity.COMMENT_REPLY_ID, replyId);
        intent.putExtra(CommentDetailActivity.COMMENT_IS_TEACHER, isTeacher);
        v.getContext().startActivity(intent);
    }

    /**
     * Colours the whole given string #367fc3. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later,
     * such as the reply prefix and content in doCommentShow, in the default colour.
     */
    public SpannableStringBuilder appendUserName(String userName) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(userName);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#367fc3"));
        spannable.setSpan(colorSpan, 0, userName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Configures an audio row for a comment or reply whose audio is non-null; both callers check
     * this before calling. The shared player is handed to the row, and the tag is the card's list
     * position even for reply rows. time_length is narrowed to int.
     */
    public void setAudioMedia(final AudioItem audioItem, CommentItemWrapper.CommentItem commentListItem,
                              CustomAudioPlayer audioPlayer, final int position) {
        audioItem.setVisibility(View.VISIBLE);
        audioItem.setAudioTime((int) commentListItem.audio.time_length);
        audioItem.setMediaPath(commentListItem.audio.file);
        audioItem.setAudioPlayer(audioPlayer);
        audioItem.setTag(position);
        audioItem.setAudioClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isPlay STOP starts playback and PLAY stops it; any other value makes the tap do
                // nothing.
                if (audioItem.isPlay == AudioItem.STOP) {
                    audioItem.startPlay();
                } else if (audioItem.isPlay == AudioItem.PLAY) {
                    if (audioItem != null) {
                        audioItem.stopPlay();
                    } else
                        audioItem.stopPlay();
                }

            }
        });
    }

    public View getCommentCardView() {
        return commentCardView;
    }

    public void setCommentCardView(View commentCardView) {
        this.commentCardView = commentCardView;
    }

    /**
     * Renders reply entry index of the top-level comment into one slot's views. If index is at or
     * beyond the list size, or the entry is null, the slot's views are left as they were.
     */
    void doCommentShow(final CommentItemWrapper.CommentItem commentListItem, final long msg_id, final long msg_user_id,
                       CustomAudioPlayer audioPlayer, int position, final int index,
                       LinearLayout audioWrapper,
                       TextView audioItemDate, ViewFollowedText replyContent, AudioItem audioItem) {
        if (commentListItem.reply_info.list.size() > index) {
            final CommentItemWrapper.CommentItem commentItem = commentListItem.reply_info.list
                    .get(index);

            if (commentItem != null) {
                // Text is the coloured author name plus "：", then "回复 <target>：" when a target
                // user exists and comment_id differs from parent_comment_id, then the content. For
                // example, author A replying to B with "hi" gives "A：回复 B：hi" with only "A："
                // coloured.
                SpannableStringBuilder userNameBuilder = appendUserName(commentItem.user_microinfo.name
                        + "：");
                String childs = "";
                if (commentItem.target_user_microinfo != null && commentItem.comment_id != commentItem.parent_comment_id) {
                    childs =
                            "回复 " + commentItem.target_user_microinfo.name + "：";
                }
                userNameBuilder.append(childs);
                replyContent.setText(userNameBuilder.append(commentItem.content));
                // A reply tap opens the parent comment's detail screen and passes this reply's id
                // as replyId.
                replyContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToDetail(v, msg_id, msg_user_id, commentListItem.id, commentListItem.floor_num, commentListItem.content, commentListItem.user_microinfo.user_id, DisplayAdapter.getThumbnailBySize(commentListItem.user_microinfo.photo,"80x80"), commentListItem.user_microinfo.name, commentListItem.intv, commentListItem.audio, commentItem.id, commentListItem.user_microinfo.approve == 1);
                    }
                });
                // Without a playable file, the reply's time is appended to its text through
                // setEndText; with one, the time goes into the audio row's own date view instead.
                if (commentItem.audio != null) {
                    if (commentItem.audio.file == null || TextUtils.isEmpty(commentItem.audio.file)) {
                        audioWrapper.setVisibility(View.GONE);
                        replyContent.setEndText(commentItem.intv);
                    } else {
                        audioWrapper.setVisibility(View.VISIBLE);
                        setAudioMedia(audioItem, commentItem, audioPlayer,
                                position);
                        audioItemDate.setText(commentItem.intv);
                    }
                } else {
                    audioWrapper.setVisibility(View.GONE);
                    replyContent.setEndText(commentItem.intv);
                }

            }
        }
    }

    /**
     * Callbacks from the card to its host; every call site checks the field for null, so a card
     * without a listener still works.
     */
    public interface ItemOptionListener {
        /**
         * Receives the comment id and the row position, widened from int.
         */
        void OnRefuse(long id, long position);

        /**
         * Receives the message author's id and the comment id.
         */
        void OnAccept(long msg_user_id, long id);

        /**
         * Fires before every detail-screen launch, whether from a card tap or a reply tap.
         */
        void Onclick();
    }

    /**
     * Public and reassigned on each initDetail call; clicks read it at tap time.
     */
    public ItemOptionListener itemOptionListener;
}
