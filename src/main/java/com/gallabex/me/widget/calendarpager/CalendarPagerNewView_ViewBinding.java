/*
 * Wires a CalendarPagerNewView to its layout. The constructor finds the pre_month, current_month,
 * next_month and month_view views in source and stores them in the matching fields, and unbind
 * sets those fields back to null. The one-argument constructor uses the view itself as source.
 * Each lookup throws if the id is absent or the view has the wrong type. unbind works only once:
 * it clears target, so a second call throws.
 */
package com.gallabex.me.widget.calendarpager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CalendarPagerNewView_ViewBinding implements Unbinder {
  private CalendarPagerNewView target;

  public CalendarPagerNewView_ViewBinding(CalendarPagerNewView target) {
    this(target, target);
  }

  public CalendarPagerNewView_ViewBinding(CalendarPagerNewView target, View source) {
    this.target = target;

    target.mPreMonth = Utils.findRequiredViewAsType(source, R.id.pre_month, "field 'mPreMonth'", TextView.class);
    target.mCurrentMonth = Utils.findRequiredViewAsType(source, R.id.current_month, "field 'mCurrentMonth'", TextView.class);
    target.mNextMonth = Utils.findRequiredViewAsType(source, R.id.next_month, "field 'mNextMonth'", TextView.class);
    target.mMonthView = Utils.findRequiredViewAsType(source, R.id.month_view, "field 'mMonthView'", MonthView.class);
  }

  @Override
  public void unbind() {
    CalendarPagerNewView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreMonth = null;
    target.mCurrentMonth = null;
    target.mNextMonth = null;
    target.mMonthView = null;
  }
}
