/*
 * Butter Knife view binding for AudioLessonItemCard. It looks up nine required child views by id,
 * assigns them to the card's fields, and wires the download-state view's click to the card's down
 * method. unbind clears the fields and that click listener, and it can run only once.
 */
package com.gallabex.me.ui.card.audio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class AudioLessonItemCard_ViewBinding implements Unbinder {
  private AudioLessonItemCard target;

  /**
   * Kept so unbind can detach the click listener attached below. It is the same view that is
   * assigned to mDownState.
   */
  private View downStateView;

  public AudioLessonItemCard_ViewBinding(AudioLessonItemCard target) {
    this(target, target);
  }

  public AudioLessonItemCard_ViewBinding(final AudioLessonItemCard target, View source) {
    this.target = target;

    target.mPlayStateImage = Utils.findRequiredViewAsType(source, R.id.play_state_image, "field 'mPlayStateImage'", ImageView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", FrameLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTimeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'mTimeLength'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.mDownBtn = Utils.findRequiredViewAsType(source, R.id.down_btn, "field 'mDownBtn'", FrameLayout.class);
    // Looked up as a plain View first because it serves both the field and the click binding.
    // castView then checks that it is a DownStateView.
    View view = Utils.findRequiredView(source, R.id.down_state, "field 'mDownState' and method 'down'");
    target.mDownState = Utils.castView(view, R.id.down_state, "field 'mDownState'", DownStateView.class);
    downStateView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still inside
    // its debounce window, so a quick double tap calls down once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down();
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    target.mDisableLayout = Utils.findRequiredViewAsType(source, R.id.disable_layout, "field 'mDisableLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AudioLessonItemCard target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayStateImage = null;
    target.mPlayBtn = null;
    target.mName = null;
    target.mTimeLength = null;
    target.mState = null;
    target.mDownBtn = null;
    target.mDownState = null;
    target.mRoot = null;
    target.mDisableLayout = null;

    // Removing the listener drops its reference to the card, so a tap after unbind cannot call
    // down.
    downStateView.setOnClickListener(null);
    downStateView = null;
  }
}
