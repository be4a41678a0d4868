/*
 * Binds the view fields of FriendActivity.FriendViewHolder from a row view and clears them again.
 * The constructor fills every field by id from the given source view. unbind() nulls the same
 * fields and drops the target. FriendViewHolder's constructor reaches this class through
 * ButterKnife.bind.
 */
package com.gallabex.me.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendActivity$FriendViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); null afterwards marks the bindings as cleared.
   */
  private FriendActivity.FriendViewHolder target;

  public FriendActivity$FriendViewHolder_ViewBinding(FriendActivity.FriendViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so the row layout must contain all eight ids.
    target.friend_info = Utils.findRequiredViewAsType(source, R.id.friend_info, "field 'friend_info'", RelativeLayout.class);
    target.user_photo = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'user_photo'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.focused = Utils.findRequiredViewAsType(source, R.id.focused, "field 'focused'", TextView.class);
    target.each_focus = Utils.findRequiredViewAsType(source, R.id.each_focus, "field 'each_focus'", TextView.class);
    target.add_focus = Utils.findRequiredViewAsType(source, R.id.add_focus, "field 'add_focus'", TextView.class);
    target.img_unread = Utils.findRequiredViewAsType(source, R.id.imageViewUnread, "field 'img_unread'", ImageView.class);
    target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendActivity.FriendViewHolder target = this.target;
    // A second unbind() throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friend_info = null;
    target.user_photo = null;
    target.user_name = null;
    target.focused = null;
    target.each_focus = null;
    target.add_focus = null;
    target.img_unread = null;
    target.userTeacherIcon = null;

    this.target = null;
  }
}
