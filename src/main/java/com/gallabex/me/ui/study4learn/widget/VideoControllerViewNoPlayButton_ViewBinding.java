/*
 * Binds the child views of a VideoControllerViewNoPlayButton to its fields by resource id and
 * later clears them. The constructor looks up fifteen views under a root view, checks each one's
 * type, and stores it in the matching field on the target. unbind() then nulls those same fields.
 * The calls must happen in order: construct once, then unbind once. No click listeners are
 * attached here, so unbinding only has fields to reset.
 */
package com.gallabex.me.ui.study4learn.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.DottedSeekBar;

public class VideoControllerViewNoPlayButton_ViewBinding implements Unbinder {
  private VideoControllerViewNoPlayButton target;

  /**
   * Passes the target itself as the root to search, so every id below must be found inside the
   * target's own view tree.
   */
  public VideoControllerViewNoPlayButton_ViewBinding(VideoControllerViewNoPlayButton target) {
    this(target, target);
  }

  public VideoControllerViewNoPlayButton_ViewBinding(VideoControllerViewNoPlayButton target,
      View source) {
    // The target is kept so unbind() can reach it; it also serves as the flag showing whether this
    // binding is still active.
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the quoted field
    // name appears in that error. Construction stops at the first failure, and the fields after it
    // stay unset.
    target.mVideoControllerSpaceBeforeProgress = Utils.findRequiredViewAsType(source, R.id.video_controller_space_before_progress, "field 'mVideoControllerSpaceBeforeProgress'", Space.class);
    target.mVideoControllerProgress = Utils.findRequiredViewAsType(source, R.id.video_controller_progress, "field 'mVideoControllerProgress'", DottedSeekBar.class);
    target.mVideoControllerTimeCurrent = Utils.findRequiredViewAsType(source, R.id.video_controller_time_current, "field 'mVideoControllerTimeCurrent'", TextView.class);
    target.mVideoControllerTimeSeparate = Utils.findRequiredViewAsType(source, R.id.video_controller_time_separate, "field 'mVideoControllerTimeSeparate'", TextView.class);
    target.mVideoControllerDuration = Utils.findRequiredViewAsType(source, R.id.video_controller_duration, "field 'mVideoControllerDuration'", TextView.class);
    target.mVideoControllerSpaceAfterProgress = Utils.findRequiredViewAsType(source, R.id.video_controller_space_after_progress, "field 'mVideoControllerSpaceAfterProgress'", Space.class);
    target.mVideoControllerItemSpace1 = Utils.findRequiredViewAsType(source, R.id.video_controller_item_space1, "field 'mVideoControllerItemSpace1'", Space.class);
    target.mVideoControllerItemSpace2 = Utils.findRequiredViewAsType(source, R.id.video_controller_item_space2, "field 'mVideoControllerItemSpace2'", Space.class);
    target.mVideoControllerItemsContainer = Utils.findRequiredViewAsType(source, R.id.video_controller_items_container, "field 'mVideoControllerItemsContainer'", LinearLayout.class);
    target.mVideoControllerRoot = Utils.findRequiredViewAsType(source, R.id.video_controller_root, "field 'mVideoControllerRoot'", LinearLayout.class);
    target.mVideoControllerRepeatSwitch = Utils.findRequiredViewAsType(source, R.id.video_controller_repeat_switch, "field 'mVideoControllerRepeatSwitch'", CheckBox.class);
    target.mVideoControllerSubtitleSwitch = Utils.findRequiredViewAsType(source, R.id.video_controller_subtitle_switch, "field 'mVideoControllerSubtitleSwitch'", CheckBox.class);
    target.mVideoControllerFullscreenSwitch = Utils.findRequiredViewAsType(source, R.id.video_controller_fullscreen_switch, "field 'mVideoControllerFullscreenSwitch'", CheckBox.class);
    // This is a second DottedSeekBar with its own id, separate from mVideoControllerProgress, and
    // the two are bound independently.
    target.mVideoControllerProgressBtn = Utils.findRequiredViewAsType(source, R.id.video_controller_progress_btn, "field 'mVideoControllerProgressBtn'", DottedSeekBar.class);
    target.mProgressWrapper = Utils.findRequiredViewAsType(source, R.id.progress_wrapper, "field 'mProgressWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is nulled, so the method can still clear
    // the target's fields after this binding already counts as unbound. The null check makes a
    // second unbind() throw instead of passing silently.
    VideoControllerViewNoPlayButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the target's references are dropped; the views themselves and their layout are not
    // touched.
    target.mVideoControllerSpaceBeforeProgress = null;
    target.mVideoControllerProgress = null;
    target.mVideoControllerTimeCurrent = null;
    target.mVideoControllerTimeSeparate = null;
    target.mVideoControllerDuration = null;
    target.mVideoControllerSpaceAfterProgress = null;
    target.mVideoControllerItemSpace1 = null;
    target.mVideoControllerItemSpace2 = null;
    target.mVideoControllerItemsContainer = null;
    target.mVideoControllerRoot = null;
    target.mVideoControllerRepeatSwitch = null;
    target.mVideoControllerSubtitleSwitch = null;
    target.mVideoControllerFullscreenSwitch = null;
    target.mVideoControllerProgressBtn = null;
    target.mProgressWrapper = null;
  }
}
