/*
 * Connects AudioFragment's view fields and click handlers to an inflated layout and releases them
 * again. The constructor looks up each view by id and fails if a view is missing or of the wrong
 * type. It wires the download row to start() and the sort row to sort() through debounced
 * listeners. unbind() nulls every field and detaches both listeners. It may run only once, because
 * a second call finds target null and throws.
 */
package com.gallabex.me.ui.study4audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  /**
   * Kept so that unbind can detach the click listener from this same view.
   */
  private View viewAudioDown;

  private View viewAudioSortWrapper;

  @UiThread
  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    target.mAudioLastNum = Utils.findRequiredViewAsType(source, R.id.audio_last_num, "field 'mAudioLastNum'", TextView.class);
    target.mAudioTotalNum = Utils.findRequiredViewAsType(source, R.id.audio_total_num, "field 'mAudioTotalNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.audio_down, "field 'mAudioDown' and method 'start'");
    target.mAudioDown = Utils.castView(view, R.id.audio_down, "field 'mAudioDown'", LinearLayout.class);
    viewAudioDown = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a rapid double tap calls start() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.mAudioShortView = Utils.findRequiredViewAsType(source, R.id.audio_short_view, "field 'mAudioShortView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.audio_sort_wrapper, "field 'mAudioSortWrapper' and method 'sort'");
    target.mAudioSortWrapper = Utils.castView(view, R.id.audio_sort_wrapper, "field 'mAudioSortWrapper'", LinearLayout.class);
    viewAudioSortWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sort();
      }
    });
    target.mAudioActionWrapper = Utils.findRequiredViewAsType(source, R.id.audio_action_wrapper, "field 'mAudioActionWrapper'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
    target.mSortText = Utils.findRequiredViewAsType(source, R.id.sort_text, "field 'mSortText'", TextView.class);
    target.mWeight1 = Utils.findRequiredViewAsType(source, R.id.weight_1, "field 'mWeight1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioLastNum = null;
    target.mAudioTotalNum = null;
    target.mAudioDown = null;
    target.mAudioShortView = null;
    target.mAudioSortWrapper = null;
    target.mAudioActionWrapper = null;
    target.mContent = null;
    target.mSortText = null;
    target.mWeight1 = null;

    // The listeners are detached through the stored views because the fragment's fields are
    // already null at this point.
    viewAudioDown.setOnClickListener(null);
    viewAudioDown = null;
    viewAudioSortWrapper.setOnClickListener(null);
    viewAudioSortWrapper = null;
  }
}
