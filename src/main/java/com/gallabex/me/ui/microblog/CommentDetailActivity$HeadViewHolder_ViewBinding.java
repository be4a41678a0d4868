/*
 * Copies the comment head's eight views, from the user photo to the main audio wrapper, into a
 * HeadViewHolder. Each lookup requires the id to exist and to have the given type, or it throws at
 * bind time. unbind nulls every field once and throws when called again.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the comment head's views (microblog_comment_details_head) to a HeadViewHolder, and clears
 * them on unbind.
 */
public class CommentDetailActivity$HeadViewHolder_ViewBinding implements Unbinder {
  private CommentDetailActivity.HeadViewHolder target;

  @UiThread
  public CommentDetailActivity$HeadViewHolder_ViewBinding(CommentDetailActivity.HeadViewHolder target, View source) {
    this.target = target;

    // The photo must be a CircleImageView in the layout; any other type fails here, with the field
    // named in the message.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.commentTime, "field 'commentTime'", TextView.class);
    target.audioItemMain = Utils.findRequiredViewAsType(source, R.id.audio_item_main, "field 'audioItemMain'", AudioItem.class);
    target.audioItemDateMain = Utils.findRequiredViewAsType(source, R.id.audio_item_date_main, "field 'audioItemDateMain'", TextView.class);
    target.audioWrapperMain = Utils.findRequiredViewAsType(source, R.id.audio_wrapper_main, "field 'audioWrapperMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentDetailActivity.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind finds it null and throws.
    this.target = null;

    target.userPhoto = null;
    target.userName = null;
    target.userTeacherIcon = null;
    target.commentContent = null;
    target.commentTime = null;
    target.audioItemMain = null;
    target.audioItemDateMain = null;
    target.audioWrapperMain = null;
  }
}
