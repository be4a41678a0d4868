/*
 * Connects StudyPunchedCard's views to its fields and routes clicks: both the set-target prompt
 * and the progress wrapper call targetClick, and the question view calls question. Each lookup is
 * required and fails with an exception naming the field if the id is absent, so the card's layout
 * must already exist. unbind() reverses this once, clearing the card's fields and the three
 * listeners; a second call throws.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.MProgressView;

public class StudyPunchedCard_ViewBinding implements Unbinder {
  private StudyPunchedCard target;

  private View setTargetClickView;

  private View progressWrapperClickView;

  private View questionClickView;

  public StudyPunchedCard_ViewBinding(StudyPunchedCard target) {
    // The card is both target and view root, so ids are looked up among its own children.
    this(target, target);
  }

  public StudyPunchedCard_ViewBinding(final StudyPunchedCard target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.set_target, "field 'mSetTarget' and method 'targetClick'");
    target.mSetTarget = Utils.castView(view, R.id.set_target, "field 'mSetTarget'", TextView.class);
    setTargetClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap produces a single targetClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.targetClick();
      }
    });
    target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'mArcProgress'", MProgressView.class);
    view = Utils.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper' and method 'targetClick'");
    target.mProgressWrapper = Utils.castView(view, R.id.progress_wrapper, "field 'mProgressWrapper'", LinearLayout.class);
    // Kept so unbind can detach the listener; the progress wrapper opens the same goal screen as
    // the prompt.
    progressWrapperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.targetClick();
      }
    });
    target.mSignInDays = Utils.findRequiredViewAsType(source, R.id.sign_in_days, "field 'mSignInDays'", TextView.class);
    target.mSignIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'mSignIn'", TextView.class);
    // The description names both the field and the question method so a missing id is easy to
    // trace.
    view = Utils.findRequiredView(source, R.id.question_view, "field 'mQuestionView' and method 'question'");
    target.mQuestionView = Utils.castView(view, R.id.question_view, "field 'mQuestionView'", FrameLayout.class);
    questionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.question();
      }
    });
  }

  @Override
  public void unbind() {
    StudyPunchedCard target = this.target;
    // A null target marks the bindings as gone, so a second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetTarget = null;
    target.mArcProgress = null;
    target.mProgressWrapper = null;
    target.mSignInDays = null;
    target.mSignIn = null;
    target.mQuestionView = null;

    // Removing the listeners stops the views from holding the card through their click closures.
    setTargetClickView.setOnClickListener(null);
    setTargetClickView = null;
    progressWrapperClickView.setOnClickListener(null);
    progressWrapperClickView = null;
    questionClickView.setOnClickListener(null);
    questionClickView = null;
  }
}
