/*
 * Copies the reply row's four views from source into the ViewHolder's fields. Each lookup throws
 * at bind time if its id is missing or the view has another type. unbind nulls the fields once; a
 * second unbind throws.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioItem;
import com.gallabex.me.widget.ViewFollowedText;

/**
 * Binds a reply row's views (microblog_comment_details_item) to its ViewHolder, and clears them on
 * unbind.
 */
public class CommentDetailActivity$CommentReplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentDetailActivity.CommentReplyAdapter.ViewHolder target;

  @UiThread
  public CommentDetailActivity$CommentReplyAdapter$ViewHolder_ViewBinding(CommentDetailActivity.CommentReplyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is what the error message names when this view cannot be found.
    target.audioItem1 = Utils.findRequiredViewAsType(source, R.id.audio_item1, "field 'audioItem1'", AudioItem.class);
    target.audioWrapper1 = Utils.findRequiredViewAsType(source, R.id.audio_wrapper1, "field 'audioWrapper1'", LinearLayout.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", ViewFollowedText.class);
    target.audioItemDate1 = Utils.findRequiredViewAsType(source, R.id.audio_item_date1, "field 'audioItemDate1'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentDetailActivity.CommentReplyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeat unbind fails at once instead of clearing
    // twice.
    this.target = null;

    target.audioItem1 = null;
    target.audioWrapper1 = null;
    target.replyContent = null;
    target.audioItemDate1 = null;
  }
}
