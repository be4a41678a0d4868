/*
 * Binds the seven widgets of the audio controller layout into AudioController's fields by id, and
 * nulls them again on unbind.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.SmoothlySeekBar;

public class AudioController_ViewBinding implements Unbinder {
  private AudioController target;

  /**
   * Uses the controller itself as the view tree to search.
   */
  public AudioController_ViewBinding(AudioController target) {
    this(target, target);
  }

  /**
   * Each required lookup checks both the id and the widget type, and throws if either doesn't
   * match. A layout without any of these ids therefore can't be bound.
   */
  public AudioController_ViewBinding(AudioController target, View source) {
    this.target = target;

    target.mAudioSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_seek_bar, "field 'mAudioSeekBar'", SmoothlySeekBar.class);
    target.mProgressTime = Utils.findRequiredViewAsType(source, R.id.progress_time, "field 'mProgressTime'", TextView.class);
    target.mTimeSplit = Utils.findRequiredViewAsType(source, R.id.time_split, "field 'mTimeSplit'", TextView.class);
    target.mWholeTime = Utils.findRequiredViewAsType(source, R.id.whole_time, "field 'mWholeTime'", TextView.class);
    target.mLoadingWrapper = Utils.findRequiredViewAsType(source, R.id.loading_wrapper, "field 'mLoadingWrapper'", RelativeLayout.class);
    target.mPlayBtnWrapper = Utils.findRequiredViewAsType(source, R.id.play_btn_wrapper, "field 'mPlayBtnWrapper'", FrameLayout.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AudioController target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the controller with no widget references; its listeners and
    // setters need a fresh bind before they can be used again.
    target.mAudioSeekBar = null;
    target.mProgressTime = null;
    target.mTimeSplit = null;
    target.mWholeTime = null;
    target.mLoadingWrapper = null;
    target.mPlayBtnWrapper = null;
    target.mPlayBtn = null;
  }
}
