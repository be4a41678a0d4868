/*
 * Connects a LearnedSectionActivity to its back button, clear-records button, section list and
 * list placeholder, and sends clicks on both buttons to the same click(View) method. The
 * one-argument constructor binds against the activity window's decor view, so the activity's
 * content view must be set before it runs. unbind releases the fields and listeners once and
 * throws if called again.
 */
package com.gallabex.me.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class LearnedSectionActivity_ViewBinding implements Unbinder {
  private LearnedSectionActivity target;

  private View backButtonWrapperView;

  private View clearRecordsView;

  @UiThread
  public LearnedSectionActivity_ViewBinding(LearnedSectionActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnedSectionActivity_ViewBinding(final LearnedSectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'click'");
    target.mBackButtonWrapper = Utils.castView(view, R.id.back_button_wrapper, "field 'mBackButtonWrapper'", RelativeLayout.class);
    backButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed on, so click has to tell the back button and clearRecords
        // apart by the view it receives.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearRecords, "field 'mClearRecords' and method 'click'");
    target.mClearRecords = Utils.castView(view, R.id.clearRecords, "field 'mClearRecords'", RelativeLayout.class);
    clearRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mLearnedSection = Utils.findRequiredViewAsType(source, R.id.learned_section, "field 'mLearnedSection'", PullToRefreshListViewExtend.class);
    target.mSectionListPlaceHolder = Utils.findRequiredViewAsType(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnedSectionActivity target = this.target;
    // A second call throws here, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButtonWrapper = null;
    target.mClearRecords = null;
    target.mLearnedSection = null;
    target.mSectionListPlaceHolder = null;

    // The saved views outlive the nulled target fields, so they are the only handles left for
    // removing the listeners.
    backButtonWrapperView.setOnClickListener(null);
    backButtonWrapperView = null;
    clearRecordsView.setOnClickListener(null);
    clearRecordsView = null;
  }
}
