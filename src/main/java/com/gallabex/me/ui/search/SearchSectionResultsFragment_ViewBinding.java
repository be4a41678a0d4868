/*
 * Connects SearchSectionResultsFragment's button placeholder, result list, error frame and wrapper
 * layout to its fields, and clears all four on unbind.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchSectionResultsFragment_ViewBinding implements Unbinder {
  private SearchSectionResultsFragment target;

  @UiThread
  public SearchSectionResultsFragment_ViewBinding(SearchSectionResultsFragment target, View source) {
    this.target = target;

    target.mBtnGroupPlaceholder = Utils.findRequiredViewAsType(source, R.id.btnGroupPlaceholder, "field 'mBtnGroupPlaceholder'", FrameLayout.class);
    // The fragment calls ButterKnife.bind in both onCreateView and onFragmentLayoutInit on its
    // view root, so these lookups run once per call and overwrite the fields each time.
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.resultListView, "field 'mSearchListView'", RecyclerView.class);
    target.mResultError = Utils.findRequiredViewAsType(source, R.id.resultError, "field 'mResultError'", FrameLayout.class);
    target.mLayoutWrapper = Utils.findRequiredViewAsType(source, R.id.layoutWrapper, "field 'mLayoutWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSectionResultsFragment target = this.target;
    // Throws if unbind already ran, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnGroupPlaceholder = null;
    target.mSearchListView = null;
    target.mResultError = null;
    target.mLayoutWrapper = null;
  }
}
