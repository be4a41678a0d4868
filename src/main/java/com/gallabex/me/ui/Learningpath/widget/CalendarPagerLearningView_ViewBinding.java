/*
 * Butter Knife binding for CalendarPagerLearningView: the constructor copies four child views from
 * a source view into the target's public fields. unbind nulls those fields again and detaches the
 * target, so a second unbind call fails.
 */
package com.gallabex.me.ui.Learningpath.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.calendarpager.MonthView;

public class CalendarPagerLearningView_ViewBinding implements Unbinder {
  private CalendarPagerLearningView target;

  public CalendarPagerLearningView_ViewBinding(CalendarPagerLearningView target) {
    // With no separate source view, the card itself is searched for the child views.
    this(target, target);
  }

  public CalendarPagerLearningView_ViewBinding(CalendarPagerLearningView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if an id is missing or
    // the view has another type, so the layout must contain all four ids with these view classes.
    target.mPreMonth = Utils.findRequiredViewAsType(source, R.id.pre_month, "field 'mPreMonth'", LinearLayout.class);
    target.mCurrentMonth = Utils.findRequiredViewAsType(source, R.id.current_month, "field 'mCurrentMonth'", TextView.class);
    target.mNextMonth = Utils.findRequiredViewAsType(source, R.id.next_month, "field 'mNextMonth'", LinearLayout.class);
    target.mMonthView = Utils.findRequiredViewAsType(source, R.id.month_view, "field 'mMonthView'", MonthView.class);
  }

  @Override
  public void unbind() {
    CalendarPagerLearningView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so any later unbind call hits the
    // check above.
    this.target = null;

    target.mPreMonth = null;
    target.mCurrentMonth = null;
    target.mNextMonth = null;
    target.mMonthView = null;
  }
}
