/*
 * Binds the views of a StudyRecordActivity's layout into the activity's fields and routes clicks
 * on four views to its onBackPressed, setMins and toDetail methods. The one-argument constructor
 * searches the activity's whole window, and the two-argument form searches a given root view.
 * unbind clears the fields and removes the click listeners, and it may run only once.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.calendarpager.CalendarPagerNewView;

public class StudyRecordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null afterwards marks the bindings as already cleared.
   */
  private StudyRecordActivity target;

  /**
   * The click-bound views are kept so that unbind can remove their listeners, because each
   * listener holds a reference to the activity.
   */
  private View cancelButtonWrapperView;

  private View actionSetView;

  private View finishWrapperView;

  private View blogDetailWrapperView;

  public StudyRecordActivity_ViewBinding(StudyRecordActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public StudyRecordActivity_ViewBinding(final StudyRecordActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and checks its type; the quoted text only names the member
    // in the error raised when the view is absent or of another type.
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarPagerNewView.class);
    target.mMinValue = Utils.findRequiredViewAsType(source, R.id.min_value, "field 'mMinValue'", TextView.class);
    target.mDayCount = Utils.findRequiredViewAsType(source, R.id.day_count, "field 'mDayCount'", TextView.class);
    target.mDayCountWrapper = Utils.findRequiredViewAsType(source, R.id.day_count_wrapper, "field 'mDayCountWrapper'", FrameLayout.class);
    target.mTotalDayCount = Utils.findRequiredViewAsType(source, R.id.total_day_count, "field 'mTotalDayCount'", TextView.class);
    target.mTotalDayCountWrapper = Utils.findRequiredViewAsType(source, R.id.total_day_count_wrapper, "field 'mTotalDayCountWrapper'", FrameLayout.class);
    target.mMinCount = Utils.findRequiredViewAsType(source, R.id.min_count, "field 'mMinCount'", TextView.class);
    target.mMinCountWrapper = Utils.findRequiredViewAsType(source, R.id.min_count_wrapper, "field 'mMinCountWrapper'", FrameLayout.class);
    target.mCoinCount = Utils.findRequiredViewAsType(source, R.id.coin_count, "field 'mCoinCount'", TextView.class);
    target.mCoinCountWrapper = Utils.findRequiredViewAsType(source, R.id.coin_count_wrapper, "field 'mCoinCountWrapper'", FrameLayout.class);
    View view;
    // This view is both a field and a click target, so it is fetched untyped once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'onBackPressed'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run the back
    // handling twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    // action_set has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.action_set, "method 'setMins'");
    actionSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMins();
      }
    });
    // The finish wrapper and the cancel wrapper both end in onBackPressed.
    view = Utils.findRequiredView(source, R.id.finish_wrapper, "method 'onBackPressed'");
    finishWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.blog_detail_wrapper, "method 'toDetail'");
    blogDetailWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDetail();
      }
    });
  }

  @Override
  public void unbind() {
    StudyRecordActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree.
    target.mCalendar = null;
    target.mMinValue = null;
    target.mDayCount = null;
    target.mDayCountWrapper = null;
    target.mTotalDayCount = null;
    target.mTotalDayCountWrapper = null;
    target.mMinCount = null;
    target.mMinCountWrapper = null;
    target.mCoinCount = null;
    target.mCoinCountWrapper = null;
    target.mCancelButtonWrapper = null;

    // Removing each listener frees the anonymous class that captured the activity, so a view that
    // outlives this binding does not keep the activity alive.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    actionSetView.setOnClickListener(null);
    actionSetView = null;
    finishWrapperView.setOnClickListener(null);
    finishWrapperView = null;
    blogDetailWrapperView.setOnClickListener(null);
    blogDetailWrapperView = null;
  }
}
