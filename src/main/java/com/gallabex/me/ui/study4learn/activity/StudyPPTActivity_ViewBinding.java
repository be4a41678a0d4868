/*
 * Ties StudyPPTActivity's fields to views found by id under a source view. Clicks on three of
 * these views are routed through debounced listeners to nextStep, back and edit. unbind may run
 * once: it nulls the fields, detaches those listeners and releases the activity.
 */
package com.gallabex.me.ui.study4learn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioController;
import com.gallabex.me.widget.VideoControllerView;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class StudyPPTActivity_ViewBinding implements Unbinder {
  private StudyPPTActivity target;

  /**
   * Held for unbind, which detaches the click listener from this view.
   */
  private View mNextStepView;

  private View mFloatReturnView;

  private View editWrapperView;

  @UiThread
  public StudyPPTActivity_ViewBinding(StudyPPTActivity target) {
    // Called with the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyPPTActivity_ViewBinding(final StudyPPTActivity target, View source) {
    this.target = target;

    View view;
    // In this layout each id has the same name as the field it fills.
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.mVideoSurface, "field 'mVideoSurface'", SurfaceView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.mNext, "field 'mNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mNextStep, "field 'mNextStep' and method 'nextStep'");
    target.mNextStep = Utils.castView(view, R.id.mNextStep, "field 'mNextStep'", TextView.class);
    mNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mPageNum = Utils.findRequiredViewAsType(source, R.id.mPageNum, "field 'mPageNum'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", TextView.class);
    target.mPre = Utils.findRequiredViewAsType(source, R.id.mPre, "field 'mPre'", TextView.class);
    target.mPapers = Utils.findRequiredViewAsType(source, R.id.mPapers, "field 'mPapers'", RecyclerViewPager.class);
    target.mAudio = Utils.findRequiredViewAsType(source, R.id.mAudio, "field 'mAudio'", AudioController.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.mVideoControllerView, "field 'mVideoControllerView'", VideoControllerView.class);
    target.mVideoWrapper = Utils.findRequiredViewAsType(source, R.id.mVideoWrapper, "field 'mVideoWrapper'", FrameLayout.class);
    // mFloatReturn is a LinearLayout that acts as a button: a click on it calls back.
    view = Utils.findRequiredView(source, R.id.mFloatReturn, "field 'mFloatReturn' and method 'back'");
    target.mFloatReturn = Utils.castView(view, R.id.mFloatReturn, "field 'mFloatReturn'", LinearLayout.class);
    mFloatReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.mFloatTitleBar, "field 'mFloatTitleBar'", LinearLayout.class);
    target.mToobarWrapper = Utils.findRequiredViewAsType(source, R.id.mToobarWrapper, "field 'mToobarWrapper'", LinearLayout.class);
    // A tap anywhere in the edit wrapper runs edit.
    view = Utils.findRequiredView(source, R.id.editWrapper, "field 'editWrapper' and method 'edit'");
    target.editWrapper = Utils.castView(view, R.id.editWrapper, "field 'editWrapper'", FrameLayout.class);
    editWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyPPTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a repeated unbind fail at the check above.
    this.target = null;

    target.mVideoSurface = null;
    target.mNext = null;
    target.mNextStep = null;
    target.mPageNum = null;
    target.mContent = null;
    target.mPre = null;
    target.mPapers = null;
    target.mAudio = null;
    target.mVideoControllerView = null;
    target.mVideoWrapper = null;
    target.mFloatReturn = null;
    target.mFloatTitleBar = null;
    target.mToobarWrapper = null;
    target.editWrapper = null;

    // Without this step the listeners would keep the activity reachable from its views.
    mNextStepView.setOnClickListener(null);
    mNextStepView = null;
    mFloatReturnView.setOnClickListener(null);
    mFloatReturnView = null;
    editWrapperView.setOnClickListener(null);
    editWrapperView = null;
  }
}
