/*
 * ButterKnife binding for LearningNoCompleteActivity. The constructor keeps the back and next
 * views so that unbind can later remove their listeners.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Connects the back button to back and the next button to toNext.
 */
public class LearningNoCompleteActivity_ViewBinding implements Unbinder {
  private LearningNoCompleteActivity target;

  private View viewBack;

  private View viewNext;

  public LearningNoCompleteActivity_ViewBinding(LearningNoCompleteActivity target) {
    // Given only the activity, the window's decor view is the source, so both ids are searched
    // across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public LearningNoCompleteActivity_ViewBinding(final LearningNoCompleteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The quoted text names the method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    // The debouncing listener drops clicks that come too close after one it has just let through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'toNext'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
  }

  @Override
  public void unbind() {
    LearningNoCompleteActivity target = this.target;
    // Because target is cleared just below, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed so the kept views stop calling into the released activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
