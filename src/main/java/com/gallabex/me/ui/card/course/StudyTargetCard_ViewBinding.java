/*
 * Binds StudyTargetCard's five view fields from its layout and sends clicks on the set-time view
 * to timeClick. That view is kept only for its listener and is stored in no card field. unbind()
 * clears the fields and the listener and may run once.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HMProgress;
import com.gallabex.me.widget.ShSwitchView;

public class StudyTargetCard_ViewBinding implements Unbinder {
  private StudyTargetCard target;

  private View setTimeClickView;

  public StudyTargetCard_ViewBinding(StudyTargetCard target) {
    // The card itself is the view root searched for ids.
    this(target, target);
  }

  public StudyTargetCard_ViewBinding(final StudyTargetCard target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTargetNum = Utils.findRequiredViewAsType(source, R.id.target_num, "field 'mTargetNum'", TextView.class);
    target.mMProgress = Utils.findRequiredViewAsType(source, R.id.m_progress, "field 'mMProgress'", HMProgress.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ShSwitchView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    // Required lookup: a layout without set_time throws here, naming timeClick in the message.
    view = Utils.findRequiredView(source, R.id.set_time, "method 'timeClick'");
    setTimeClickView = view;
    // Debounced, so a rapid double tap opens only one time picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeClick();
      }
    });
  }

  @Override
  public void unbind() {
    StudyTargetCard target = this.target;
    // A cleared target means the bindings are already gone, so a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTargetNum = null;
    target.mMProgress = null;
    target.mSwitchView = null;
    target.mTime = null;

    setTimeClickView.setOnClickListener(null);
    setTimeClickView = null;
  }
}
