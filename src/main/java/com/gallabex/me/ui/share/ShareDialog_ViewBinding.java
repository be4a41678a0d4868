/*
 * Connects the views of the share confirmation layout to the fields of a ShareDialog and releases
 * them again. Each field is looked up by id in the inflated view, and all but splitLine are also
 * cast to their declared type. A missing id or a wrong type fails binding with an error naming the
 * field. unbind may run only once: it clears the target reference, then nulls every field.
 */
package com.gallabex.me.ui.share;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    // The target is kept so that unbind can later reach the same fields.
    this.target = target;

    target.shareTitleTop = Utils.findRequiredViewAsType(source, R.id.share_title_top, "field 'shareTitleTop'", TextView.class);
    target.shareProgramThumbnail = Utils.findRequiredViewAsType(source, R.id.share_program_thumbnail, "field 'shareProgramThumbnail'", ImageView.class);
    target.shareProgramDescribe = Utils.findRequiredViewAsType(source, R.id.share_program_describe, "field 'shareProgramDescribe'", TextView.class);
    target.programWrapper = Utils.findRequiredViewAsType(source, R.id.program_wrapper, "field 'programWrapper'", LinearLayout.class);
    target.shareVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.share_video_thumbnail, "field 'shareVideoThumbnail'", ImageView.class);
    target.shareRightTitle = Utils.findRequiredViewAsType(source, R.id.share_right_title, "field 'shareRightTitle'", TextView.class);
    target.shareVideoDescribe = Utils.findRequiredViewAsType(source, R.id.share_video_describe, "field 'shareVideoDescribe'", TextView.class);
    target.videoWrapper = Utils.findRequiredViewAsType(source, R.id.video_wrapper, "field 'videoWrapper'", LinearLayout.class);
    target.messageToFriend = Utils.findRequiredViewAsType(source, R.id.message_to_friend, "field 'messageToFriend'", EditText.class);
    target.editActionNo = Utils.findRequiredViewAsType(source, R.id.edit_action_no, "field 'editActionNo'", TextView.class);
    // splitLine stays a plain View, so no type is checked for it.
    target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.editActionYes = Utils.findRequiredViewAsType(source, R.id.edit_action_yes, "field 'editActionYes'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    // Repeating unbind throws, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareTitleTop = null;
    target.shareProgramThumbnail = null;
    target.shareProgramDescribe = null;
    target.programWrapper = null;
    target.shareVideoThumbnail = null;
    target.shareRightTitle = null;
    target.shareVideoDescribe = null;
    target.videoWrapper = null;
    target.messageToFriend = null;
    target.editActionNo = null;
    target.splitLine = null;
    target.editActionYes = null;
  }
}
