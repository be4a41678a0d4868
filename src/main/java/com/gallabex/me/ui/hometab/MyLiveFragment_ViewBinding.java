/*
 * Binds MyLiveFragment's three views to its fields, routes clicks on the no-data area to
 * refreshData, and unbind clears the fields and that listener exactly once.
 */
package com.gallabex.me.ui.hometab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyLiveFragment_ViewBinding implements Unbinder {
  private MyLiveFragment target;

  private View noDataWrapperClick;

  public MyLiveFragment_ViewBinding(final MyLiveFragment target, View source) {
    this.target = target;

    View view;
    target.mNodataLable = Utils.findRequiredViewAsType(source, R.id.nodata_lable, "field 'mNodataLable'", TextView.class);
    // Kept uncast in noDataWrapperClick as well as cast into the field, so unbind can remove the
    // listener from it.
    view = Utils.findRequiredView(source, R.id.no_data_wrapper, "field 'mNoDataWrapper' and method 'refreshData'");
    target.mNoDataWrapper = Utils.castView(view, R.id.no_data_wrapper, "field 'mNoDataWrapper'", FrameLayout.class);
    noDataWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshData();
      }
    });
    // Bound last, after the listener is attached; a missing content_wrapper throws here with the
    // listener already set.
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MyLiveFragment target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNodataLable = null;
    target.mNoDataWrapper = null;
    target.mContentWrapper = null;

    noDataWrapperClick.setOnClickListener(null);
    noDataWrapperClick = null;
  }
}
