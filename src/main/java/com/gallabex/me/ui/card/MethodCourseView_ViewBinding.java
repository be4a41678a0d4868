/*
 * Assigns MethodCourseView's package-private view fields from the card's layout, checking each id
 * and type, and clears them on unbind.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class MethodCourseView_ViewBinding implements Unbinder {
  private MethodCourseView target;

  /**
   * The card doubles as the search root, so its layout must already be inflated when this runs.
   */
  public MethodCourseView_ViewBinding(MethodCourseView target) {
    this(target, target);
  }

  public MethodCourseView_ViewBinding(MethodCourseView target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field when method_course_card lacks the id or
    // holds another view class.
    target.mAudioCardVideoMask = Utils.findRequiredViewAsType(source, R.id.audio_card_video_mask, "field 'mAudioCardVideoMask'", SimpleDraweeView.class);
    target.mAudioCardUsername = Utils.findRequiredViewAsType(source, R.id.audio_card_username, "field 'mAudioCardUsername'", TextView.class);
    target.mVideoMaskWrapper = Utils.findRequiredViewAsType(source, R.id.video_mask_wrapper, "field 'mVideoMaskWrapper'", FrameLayout.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
    target.timeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'timeLength'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    MethodCourseView target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioCardVideoMask = null;
    target.mAudioCardUsername = null;
    target.mVideoMaskWrapper = null;
    target.viewCount = null;
    target.timeLength = null;
    target.from = null;
    target.vipMark = null;
  }
}
