/*
 * Binds StudyTargetActivity to its layout: the calendar pager and the goal card go into the
 * activity's fields, and the cancel wrapper gets a debounced click that calls onBackPressed, so
 * that button takes the same broadcast-and-save path as the back key. unbind clears these
 * references once, and a second call throws.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.course.StudyTargetCard;
import com.gallabex.me.widget.calendarpager.CalendarPagerNewView;

public class StudyTargetActivity_ViewBinding implements Unbinder {
  private StudyTargetActivity target;

  private View cancelButtonWrapperView;

  public StudyTargetActivity_ViewBinding(StudyTargetActivity target) {
    // Without an explicit root view, bindings are looked up in the window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StudyTargetActivity_ViewBinding(final StudyTargetActivity target, View source) {
    this.target = target;

    View view;
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarPagerNewView.class);
    target.mTargetCard = Utils.findRequiredViewAsType(source, R.id.target_card, "field 'mTargetCard'", StudyTargetCard.class);
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "method 'onBackPressed'");
    cancelButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debouncing drops a rapid second tap, which would otherwise send a second save request.
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    StudyTargetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendar = null;
    target.mTargetCard = null;

    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
  }
}
