/*
 * Looks up the views of one private-message row and stores them in the fields of a PrimsgItem,
 * then lets those references be dropped later. Construction resolves every view by resource id
 * under a given root and assigns it to the matching field, in two parallel groups for the
 * recipient side and the sender side of a message. The binding keeps only the target, and unbind
 * uses it once to null the same fields. The expected order is construct, use the fields, then call
 * unbind exactly once.
 */
package com.gallabex.me.ui.primsg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.widget.PrimsgAudioItem;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one bound PrimsgItem between construction and unbind; the same fifty fields are written in
 * the constructor and cleared in unbind, so adding a view to one list without the other leaves a
 * stale or unset field.
 */
public class PrimsgItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private PrimsgItem target;

  /**
   * Uses the item itself as the root to search, which compiles only because PrimsgItem is a View;
   * all fifty ids must then be found inside the item's own hierarchy.
   */
  public PrimsgItem_ViewBinding(PrimsgItem target) {
    this(target, target);
  }

  /**
   * Source may be any view that contains the row's layout, not only the item. Each lookup finds
   * the id under source and checks that it is of the stated class, throwing IllegalStateException
   * if the view is absent or of another type.
   */
  public PrimsgItem_ViewBinding(PrimsgItem target, View source) {
    // Target is saved before any lookup. If a later lookup throws, the constructor never returns,
    // but fields assigned before the failure stay set on the item.
    this.target = target;

    // Recipient group: date labels and wrapper, avatar, text content, audio item and marker, image
    // bubble with cover, shared-program card, shared-video card, progress and failure indicators,
    // then the message and outer wrappers. Lookups run in the order written, so the first missing
    // id in this list is the one named in the exception.
    target.mRecipientPrimsgReplyYear = Utils.findRequiredViewAsType(source, R.id.recipient_primsg_reply_year, "field 'mRecipientPrimsgReplyYear'", TextView.class);
    target.mRecipientPrimsgReplyDate = Utils.findRequiredViewAsType(source, R.id.recipient_primsg_reply_date, "field 'mRecipientPrimsgReplyDate'", TextView.class);
    target.mRecipientDateWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_date_wrapper, "field 'mRecipientDateWrapper'", RelativeLayout.class);
    target.mRecipientUserPhoto = Utils.findRequiredViewAsType(source, R.id.recipient_user_photo, "field 'mRecipientUserPhoto'", CircleImageView.class);
    // Text content uses EmojiconTextView rather than a plain TextView, so the layout must declare
    // that class for this id or the type check fails.
    target.mRecipientContent = Utils.findRequiredViewAsType(source, R.id.recipient_content, "field 'mRecipientContent'", EmojiconTextView.class);
    target.mRecipientAudioItem = Utils.findRequiredViewAsType(source, R.id.recipient_audio_item, "field 'mRecipientAudioItem'", PrimsgAudioItem.class);
    target.mRecipientNewAudio = Utils.findRequiredViewAsType(source, R.id.recipient_new_audio, "field 'mRecipientNewAudio'", ImageView.class);
    target.mRecipientAudioWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_audio_wrapper, "field 'mRecipientAudioWrapper'", LinearLayout.class);
    // The image bubble is a SimpleDraweeView, a Fresco view, and its FrameLayout wrapper sits
    // beside an ImageView cover on the same side.
    target.mRecipientBubbleImageview = Utils.findRequiredViewAsType(source, R.id.recipient_bubble_imageview, "field 'mRecipientBubbleImageview'", SimpleDraweeView.class);
    target.mRecipientImageCover = Utils.findRequiredViewAsType(source, R.id.recipient_image_cover, "field 'mRecipientImageCover'", ImageView.class);
    target.mRecipientBubbleImageviewWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_bubble_imageview_wrapper, "field 'mRecipientBubbleImageviewWrapper'", FrameLayout.class);
    target.mRecipientShareTitleTop = Utils.findRequiredViewAsType(source, R.id.recipient_share_title_top, "field 'mRecipientShareTitleTop'", TextView.class);
    target.mRecipientShareProgramThumbnail = Utils.findRequiredViewAsType(source, R.id.recipient_share_program_thumbnail, "field 'mRecipientShareProgramThumbnail'", ImageView.class);
    target.mRecipientShareProgramDescribe = Utils.findRequiredViewAsType(source, R.id.recipient_share_program_describe, "field 'mRecipientShareProgramDescribe'", TextView.class);
    target.mRecipientProgramWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_program_wrapper, "field 'mRecipientProgramWrapper'", LinearLayout.class);
    target.mRecipientProgramOutterWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_program_outter_wrapper, "field 'mRecipientProgramOutterWrapper'", FrameLayout.class);
    target.mRecipientShareVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.recipient_share_video_thumbnail, "field 'mRecipientShareVideoThumbnail'", ImageView.class);
    target.mRecipientShareRightTitle = Utils.findRequiredViewAsType(source, R.id.recipient_share_right_title, "field 'mRecipientShareRightTitle'", TextView.class);
    target.mRecipientShareVideoDescribe = Utils.findRequiredViewAsType(source, R.id.recipient_share_video_describe, "field 'mRecipientShareVideoDescribe'", TextView.class);
    target.mRecipientVideoWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_video_wrapper, "field 'mRecipientVideoWrapper'", LinearLayout.class);
    target.mRecipientShowOutterWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_show_outter_wrapper, "field 'mRecipientShowOutterWrapper'", FrameLayout.class);
    target.mRecipientProgress = Utils.findRequiredViewAsType(source, R.id.recipient_progress, "field 'mRecipientProgress'", ProgressBar.class);
    target.mRecipientFailedView = Utils.findRequiredViewAsType(source, R.id.recipient_failed_view, "field 'mRecipientFailedView'", ImageView.class);
    target.mRecipientMsgWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_msg_wrapper, "field 'mRecipientMsgWrapper'", LinearLayout.class);
    target.mRecipientWrapper = Utils.findRequiredViewAsType(source, R.id.recipient_wrapper, "field 'mRecipientWrapper'", LinearLayout.class);
    // Sender group binds the same set of roles as the recipient group, twenty-five views each, but
    // in a different order, so the avatar is resolved near the end of the sender lookups and a
    // missing sender photo is reported only after the earlier sender views were found.
    target.mSenderPrimsgReplyYear = Utils.findRequiredViewAsType(source, R.id.sender_primsg_reply_year, "field 'mSenderPrimsgReplyYear'", TextView.class);
    target.mSenderPrimsgReplyDate = Utils.findRequiredViewAsType(source, R.id.sender_primsg_reply_date, "field 'mSenderPrimsgReplyDate'", TextView.class);
    target.mSenderDateWrapper = Utils.findRequiredViewAsType(source, R.id.sender_date_wrapper, "field 'mSenderDateWrapper'", RelativeLayout.class);
    target.mSenderProgress = Utils.findRequiredViewAsType(source, R.id.sender_progress, "field 'mSenderProgress'", ProgressBar.class);
    target.mSenderFailedView = Utils.findRequiredViewAsType(source, R.id.sender_failed_view, "field 'mSenderFailedView'", ImageView.class);
    target.mSenderContent = Utils.findRequiredViewAsType(source, R.id.sender_content, "field 'mSenderContent'", EmojiconTextView.class);
    target.mSenderNewAudio = Utils.findRequiredViewAsType(source, R.id.sender_new_audio, "field 'mSenderNewAudio'", ImageView.class);
    // The same PrimsgAudioItem widget type serves both sides, so each side gets its own instance
    // under its own id.
    target.mSenderAudioItem = Utils.findRequiredViewAsType(source, R.id.sender_audio_item, "field 'mSenderAudioItem'", PrimsgAudioItem.class);
    target.mSenderAudioWrapper = Utils.findRequiredViewAsType(source, R.id.sender_audio_wrapper, "field 'mSenderAudioWrapper'", LinearLayout.class);
    target.mSenderBubbleImageview = Utils.findRequiredViewAsType(source, R.id.sender_bubble_imageview, "field 'mSenderBubbleImageview'", SimpleDraweeView.class);
    target.mSenderImageCover = Utils.findRequiredViewAsType(source, R.id.sender_image_cover, "field 'mSenderImageCover'", ImageView.class);
    target.mSenderBubbleImageviewWrapper = Utils.findRequiredViewAsType(source, R.id.sender_bubble_imageview_wrapper, "field 'mSenderBubbleImageviewWrapper'", FrameLayout.class);
    target.mSenderShareTitleTop = Utils.findRequiredViewAsType(source, R.id.sender_share_title_top, "field 'mSenderShareTitleTop'", TextView.class);
    target.mSenderShareProgramThumbnail = Utils.findRequiredViewAsType(source, R.id.sender_share_program_thumbnail, "field 'mSenderShareProgramThumbnail'", ImageView.class);
    target.mSenderShareProgramDescribe = Utils.findRequiredViewAsType(source, R.id.sender_share_program_describe, "field 'mSenderShareProgramDescribe'", TextView.class);
    target.mSenderProgramWrapper = Utils.findRequiredViewAsType(source, R.id.sender_program_wrapper, "field 'mSenderProgramWrapper'", LinearLayout.class);
    target.mSenderProgramOutterWrapper = Utils.findRequiredViewAsType(source, R.id.sender_program_outter_wrapper, "field 'mSenderProgramOutterWrapper'", FrameLayout.class);
    target.mSenderShareVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.sender_share_video_thumbnail, "field 'mSenderShareVideoThumbnail'", ImageView.class);
    target.mSenderShareRightTitle = Utils.findRequiredViewAsType(source, R.id.sender_share_right_title, "field 'mSenderShareRightTitle'", TextView.class);
    target.mSenderShareVideoDescribe = Utils.findRequiredViewAsType(source, R.id.sender_share_video_describe, "field 'mSenderShareVideoDescribe'", TextView.class);
    target.mSenderVideoWrapper = Utils.findRequiredViewAsType(source, R.id.sender_video_wrapper, "field 'mSenderVideoWrapper'", LinearLayout.class);
    target.mSenderShowOutterWrapper = Utils.findRequiredViewAsType(source, R.id.sender_show_outter_wrapper, "field 'mSenderShowOutterWrapper'", FrameLayout.class);
    // Avatar is a CircleImageView, so the layout must declare that class at this id for the type
    // check to pass.
    target.mSenderUserPhoto = Utils.findRequiredViewAsType(source, R.id.sender_user_photo, "field 'mSenderUserPhoto'", CircleImageView.class);
    target.mSenderMsgWrapper = Utils.findRequiredViewAsType(source, R.id.sender_msg_wrapper, "field 'mSenderMsgWrapper'", LinearLayout.class);
    target.mSenderWrapper = Utils.findRequiredViewAsType(source, R.id.sender_wrapper, "field 'mSenderWrapper'", LinearLayout.class);
  }

  /**
   * Releases the row's view references so the item no longer points at its views; afterwards every
   * bound field reads null and any code touching them must expect that.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is cleared before the nulling below, and the local keeps
    // the item reachable for those assignments.
    PrimsgItem target = this.target;
    // A second call finds the field already null and throws, so callers must unbind at most once
    // per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding stops holding the item even while the
    // assignments below run.
    this.target = null;

    // Recipient fields are nulled in the same order they were bound; order has no effect here
    // since each assignment is independent.
    target.mRecipientPrimsgReplyYear = null;
    target.mRecipientPrimsgReplyDate = null;
    target.mRecipientDateWrapper = null;
    target.mRecipientUserPhoto = null;
    target.mRecipientContent = null;
    target.mRecipientAudioItem = null;
    target.mRecipientNewAudio = null;
    target.mRecipientAudioWrapper = null;
    target.mRecipientBubbleImageview = null;
    target.mRecipientImageCover = null;
    target.mRecipientBubbleImageviewWrapper = null;
    target.mRecipientShareTitleTop = null;
    target.mRecipientShareProgramThumbnail = null;
    target.mRecipientShareProgramDescribe = null;
    target.mRecipientProgramWrapper = null;
    target.mRecipientProgramOutterWrapper = null;
    target.mRecipientShareVideoThumbnail = null;
    target.mRecipientShareRightTitle = null;
    target.mRecipientShareVideoDescribe = null;
    target.mRecipientVideoWrapper = null;
    target.mRecipientShowOutterWrapper = null;
    target.mRecipientProgress = null;
    target.mRecipientFailedView = null;
    target.mRecipientMsgWrapper = null;
    target.mRecipientWrapper = null;
    // Sender fields are nulled likewise; all fifty fields from the constructor must appear in this
    // list, or an unbound item would keep that view alive.
    target.mSenderPrimsgReplyYear = null;
    target.mSenderPrimsgReplyDate = null;
    target.mSenderDateWrapper = null;
    target.mSenderProgress = null;
    target.mSenderFailedView = null;
    target.mSenderContent = null;
    target.mSenderNewAudio = null;
    target.mSenderAudioItem = null;
    target.mSenderAudioWrapper = null;
    target.mSenderBubbleImageview = null;
    target.mSenderImageCover = null;
    target.mSenderBubbleImageviewWrapper = null;
    target.mSenderShareTitleTop = null;
    target.mSenderShareProgramThumbnail = null;
    target.mSenderShareProgramDescribe = null;
    target.mSenderProgramWrapper = null;
    target.mSenderProgramOutterWrapper = null;
    target.mSenderShareVideoThumbnail = null;
    target.mSenderShareRightTitle = null;
    target.mSenderShareVideoDescribe = null;
    target.mSenderVideoWrapper = null;
    target.mSenderShowOutterWrapper = null;
    target.mSenderUserPhoto = null;
    target.mSenderMsgWrapper = null;
    // Last field cleared; after this the binding holds nothing and the item holds no bound views.
    target.mSenderWrapper = null;
  }
}
