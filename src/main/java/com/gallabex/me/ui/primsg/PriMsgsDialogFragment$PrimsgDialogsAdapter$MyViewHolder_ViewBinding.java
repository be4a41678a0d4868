/*
 * Fills the five view fields of a conversation-list row holder from a given row view, and clears
 * them again on unbind. No listeners are attached here, so unbind only nulls the fields, and a
 * second unbind throws.
 */
package com.gallabex.me.ui.primsg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.DrawableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PriMsgsDialogFragment$PrimsgDialogsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PriMsgsDialogFragment.PrimsgDialogsAdapter.MyViewHolder target;

  public PriMsgsDialogFragment$PrimsgDialogsAdapter$MyViewHolder_ViewBinding(PriMsgsDialogFragment.PrimsgDialogsAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the row layout lacks the id. A bad id
    // therefore fails at bind time instead of showing up as a null later.
    target.tumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field 'tumbnails'", CircleImageView.class);
    target.img_unread = Utils.findRequiredViewAsType(source, R.id.imageViewUnread, "field 'img_unread'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.textViewUserName, "field 'user_name'", DrawableTextView.class);
    target.primsg_content = Utils.findRequiredViewAsType(source, R.id.textViewPrimsgContent, "field 'primsg_content'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.textViewTimestamp, "field 'timestamp'", TextView.class);
  }

  @Override
  public void unbind() {
    PriMsgsDialogFragment.PrimsgDialogsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tumbnails = null;
    target.img_unread = null;
    target.user_name = null;
    target.primsg_content = null;
    target.timestamp = null;
  }
}
