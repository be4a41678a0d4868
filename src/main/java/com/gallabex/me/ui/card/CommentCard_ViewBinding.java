/*
 * Wires a CommentCard to the views in its layout and later releases them. The two-argument
 * constructor looks up each required id under the source view and stores the view, cast to the
 * field's type, straight into the card's fields. unbind() reverses this by nulling the same
 * fields. Binding has to happen before the card touches any of these fields. unbind() may run only
 * once per binding object.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.ViewFollowedText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the card between binding and unbind. A null target marks a binding that has already been
 * released.
 */
public class CommentCard_ViewBinding implements Unbinder {
  private CommentCard target;

  /**
   * Uses the card itself as the root to search, so its layout must already be inflated into it
   * before this runs.
   */
  public CommentCard_ViewBinding(CommentCard target) {
    this(target, target);
  }

  /**
   * Each lookup below resolves one id under source. ButterKnife's required lookup throws
   * IllegalStateException, naming the field from the quoted description, when the id is missing or
   * the view is not of the given class. One bad id therefore fails the whole bind. Fields assigned
   * before that point stay set.
   */
  public CommentCard_ViewBinding(CommentCard target, View source) {
    this.target = target;

    // The order of these assignments does not matter to the card, since each lookup is independent
    // of the others. It only decides which field is already set when a later lookup throws.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", CircleImageView.class);
    target.floorNum = Utils.findRequiredViewAsType(source, R.id.floor_num, "field 'floorNum'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", DrawableTextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", ViewFollowedText.class);
    // Only this field is fetched as a plain View with no type check, so any view with this id is
    // accepted.
    target.contentSplitLine = Utils.findRequiredView(source, R.id.content_split_line, "field 'contentSplitLine'");
    // Reply slots 2 to 5 repeat the same pattern as slot 1. Each has a reply text, an audio item,
    // a date text and a wrapper layout. Adding a sixth slot needs matching ids in the layout, or
    // this bind throws.
    target.replyContent2 = Utils.findRequiredViewAsType(source, R.id.reply_content2, "field 'replyContent2'", ViewFollowedText.class);
    target.replyWrapper = Utils.findRequiredViewAsType(source, R.id.reply_wrapper, "field 'replyWrapper'", LinearLayout.class);
    target.moreReplies = Utils.findRequiredViewAsType(source, R.id.more_replies, "field 'moreReplies'", TextView.class);
    target.moreRepliesWrapper = Utils.findRequiredViewAsType(source, R.id.more_replies_wrapper, "field 'moreRepliesWrapper'", LinearLayout.class);
    target.audioItem1 = Utils.findRequiredViewAsType(source, R.id.audio_item1, "field 'audioItem1'", AudioItem.class);
    target.audioWrapper1 = Utils.findRequiredViewAsType(source, R.id.audio_wrapper1, "field 'audioWrapper1'", LinearLayout.class);
    target.audioItem2 = Utils.findRequiredViewAsType(source, R.id.audio_item2, "field 'audioItem2'", AudioItem.class);
    target.audioWrapper2 = Utils.findRequiredViewAsType(source, R.id.audio_wrapper2, "field 'audioWrapper2'", LinearLayout.class);
    // The main audio group has the same item, date and wrapper trio as the numbered reply slots.
    target.audioItemMain = Utils.findRequiredViewAsType(source, R.id.audio_item_main, "field 'audioItemMain'", AudioItem.class);
    target.audioItemDateMain = Utils.findRequiredViewAsType(source, R.id.audio_item_date_main, "field 'audioItemDateMain'", TextView.class);
    target.audioWrapperMain = Utils.findRequiredViewAsType(source, R.id.audio_wrapper_main, "field 'audioWrapperMain'", LinearLayout.class);
    target.audioItemDate1 = Utils.findRequiredViewAsType(source, R.id.audio_item_date1, "field 'audioItemDate1'", TextView.class);
    target.audioItemDate2 = Utils.findRequiredViewAsType(source, R.id.audio_item_date2, "field 'audioItemDate2'", TextView.class);
    // The teacher-related views, including the accept and refuse texts and the ensure container,
    // are also required. A layout variant without them cannot be bound by this class.
    target.teacherIcon = Utils.findRequiredViewAsType(source, R.id.teacher_icon, "field 'teacherIcon'", RelativeLayout.class);
    target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.commentTextHead = Utils.findRequiredViewAsType(source, R.id.comment_text_head, "field 'commentTextHead'", TextView.class);
    target.refuseTeacherComment = Utils.findRequiredViewAsType(source, R.id.refuse_teacher_comment, "field 'refuseTeacherComment'", TextView.class);
    target.acceptTeacherComment = Utils.findRequiredViewAsType(source, R.id.accept_teacher_comment, "field 'acceptTeacherComment'", TextView.class);
    target.ensure = Utils.findRequiredViewAsType(source, R.id.ensure, "field 'ensure'", LinearLayout.class);
    target.replyContent3 = Utils.findRequiredViewAsType(source, R.id.reply_content3, "field 'replyContent3'", ViewFollowedText.class);
    target.audioItem3 = Utils.findRequiredViewAsType(source, R.id.audio_item3, "field 'audioItem3'", AudioItem.class);
    target.audioItemDate3 = Utils.findRequiredViewAsType(source, R.id.audio_item_date3, "field 'audioItemDate3'", TextView.class);
    target.audioWrapper3 = Utils.findRequiredViewAsType(source, R.id.audio_wrapper3, "field 'audioWrapper3'", LinearLayout.class);
    target.replyContent4 = Utils.findRequiredViewAsType(source, R.id.reply_content4, "field 'replyContent4'", ViewFollowedText.class);
    target.audioItem4 = Utils.findRequiredViewAsType(source, R.id.audio_item4, "field 'audioItem4'", AudioItem.class);
    target.audioItemDate4 = Utils.findRequiredViewAsType(source, R.id.audio_item_date4, "field 'audioItemDate4'", TextView.class);
    target.audioWrapper4 = Utils.findRequiredViewAsType(source, R.id.audio_wrapper4, "field 'audioWrapper4'", LinearLayout.class);
    target.replyContent5 = Utils.findRequiredViewAsType(source, R.id.reply_content5, "field 'replyContent5'", ViewFollowedText.class);
    target.audioItem5 = Utils.findRequiredViewAsType(source, R.id.audio_item5, "field 'audioItem5'", AudioItem.class);
    target.audioItemDate5 = Utils.findRequiredViewAsType(source, R.id.audio_item_date5, "field 'audioItemDate5'", TextView.class);
    target.audioWrapper5 = Utils.findRequiredViewAsType(source, R.id.audio_wrapper5, "field 'audioWrapper5'", LinearLayout.class);
  }

  /**
   * Releases the views so the card no longer refers to them. The card object itself stays usable
   * for a later fresh binding.
   */
  @Override
  public void unbind() {
    // Copies the target into a local and clears the field before nulling views. A second call on
    // the same binding then hits the null check and throws instead of silently doing nothing.
    CommentCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to the constructor but left
    // out of this list would keep its view alive after unbind.
    target.userPhoto = null;
    target.floorNum = null;
    target.userName = null;
    target.commentTime = null;
    target.commentContent = null;
    target.replyContent = null;
    target.contentSplitLine = null;
    target.replyContent2 = null;
    target.replyWrapper = null;
    target.moreReplies = null;
    target.moreRepliesWrapper = null;
    target.audioItem1 = null;
    target.audioWrapper1 = null;
    target.audioItem2 = null;
    target.audioWrapper2 = null;
    target.audioItemMain = null;
    target.audioItemDateMain = null;
    target.audioWrapperMain = null;
    target.audioItemDate1 = null;
    target.audioItemDate2 = null;
    target.teacherIcon = null;
    target.userTeacherIcon = null;
    target.commentTextHead = null;
    target.refuseTeacherComment = null;
    target.acceptTeacherComment = null;
    target.ensure = null;
    target.replyContent3 = null;
    target.audioItem3 = null;
    target.audioItemDate3 = null;
    target.audioWrapper3 = null;
    target.replyContent4 = null;
    target.audioItem4 = null;
    target.audioItemDate4 = null;
    target.audioWrapper4 = null;
    target.replyContent5 = null;
    target.audioItem5 = null;
    target.audioItemDate5 = null;
    target.audioWrapper5 = null;
  }
}
