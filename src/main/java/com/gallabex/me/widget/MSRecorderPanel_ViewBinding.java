/*
 * Connects an MSRecorderPanel to its layout. It looks up the start, time, stop and pause views by
 * id in a source view, stores them in the panel's fields, and routes the three buttons' clicks to
 * start, stop and pause. unbind reverses this once, clearing the fields and the click listeners.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MSRecorderPanel_ViewBinding implements Unbinder {
  private MSRecorderPanel target;

  private View startRecordView;
  private View stopRecordView;
  private View pauseRecordView;

  public MSRecorderPanel_ViewBinding(MSRecorderPanel target) {
    // Uses the panel itself as the view to search; the panel's constructor binds against its
    // separately inflated root instead.
    this(target, target);
  }

  public MSRecorderPanel_ViewBinding(final MSRecorderPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.start_record, "field 'mStartRecord' and method 'start'");
    target.mStartRecord = Utils.castView(view, R.id.start_record, "field 'mStartRecord'", ImageButton.class);
    startRecordView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap calls start once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.mTimeDuration = Utils.findRequiredViewAsType(source, R.id.time_duration, "field 'mTimeDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stop_record, "field 'mStopRecord' and method 'stop'");
    target.mStopRecord = Utils.castView(view, R.id.stop_record, "field 'mStopRecord'", ImageButton.class);
    stopRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stop();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_record, "field 'mPauseRecord' and method 'pause'");
    target.mPauseRecord = Utils.castView(view, R.id.pause_record, "field 'mPauseRecord'", ImageButton.class);
    pauseRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pause();
      }
    });
  }

  @Override
  public void unbind() {
    MSRecorderPanel target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartRecord = null;
    target.mTimeDuration = null;
    target.mStopRecord = null;
    target.mPauseRecord = null;

    // The button views are kept so their click listeners can be removed here.
    startRecordView.setOnClickListener(null);
    startRecordView = null;
    stopRecordView.setOnClickListener(null);
    stopRecordView = null;
    pauseRecordView.setOnClickListener(null);
    pauseRecordView = null;
  }
}
