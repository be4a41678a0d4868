/*
 * Assigns the fourteen bound view fields of VideoControllerView by finding each id under a source
 * view and casting it to the field's type, and clears them on unbind. The one-argument constructor
 * searches the target itself, and the two-argument form accepts any view tree that holds the same
 * ids. Each lookup throws if its view is missing or of another type, naming the field. The target
 * reference lives until unbind, which nulls all fields and throws if called twice.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.SmoothlySeekBar;

public class VideoControllerView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared on unbind; null marks that the bindings are already gone.
   */
  private VideoControllerView target;

  public VideoControllerView_ViewBinding(VideoControllerView target) {
    // The target doubles as the source, so its children must already contain every id below.
    this(target, target);
  }

  public VideoControllerView_ViewBinding(VideoControllerView target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing id aborts the constructor, leaving the
    // fields that follow it unassigned.
    target.mVideoControllerPlayController = Utils.findRequiredViewAsType(source, R.id.video_controller_play_controller, "field 'mVideoControllerPlayController'", ImageButton.class);
    target.mVideoControllerSpaceBeforeProgress = Utils.findRequiredViewAsType(source, R.id.video_controller_space_before_progress, "field 'mVideoControllerSpaceBeforeProgress'", Space.class);
    // Unlike the other controller's binding, the progress view here is cast to SmoothlySeekBar, so
    // the layout must supply that class at this id.
    target.mVideoControllerProgress = Utils.findRequiredViewAsType(source, R.id.video_controller_progress, "field 'mVideoControllerProgress'", SmoothlySeekBar.class);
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
  }

  @Override
  public void unbind() {
    VideoControllerView target = this.target;
    // Guards against a repeated unbind; the target field is cleared before the views so a second
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field is reset to null so the target no longer holds the inflated tree; code that
    // reads them afterwards must handle null.
    target.mVideoControllerPlayController = null;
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
  }
}
