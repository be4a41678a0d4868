/*
 * Attaches the error frame, button placeholder and result list from a SearchResultsFragment layout
 * to the fragment's fields, and clears them again on unbind.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchResultsFragment_ViewBinding implements Unbinder {
  private SearchResultsFragment target;

  @UiThread
  public SearchResultsFragment_ViewBinding(SearchResultsFragment target, View source) {
    this.target = target;

    // Each lookup needs its id present in source with the stated view type, or binding fails.
    target.mResultError = Utils.findRequiredViewAsType(source, R.id.resultError, "field 'mResultError'", FrameLayout.class);
    target.btn_group_placeholder = Utils.findRequiredViewAsType(source, R.id.btnGroupPlaceholder, "field 'btn_group_placeholder'", FrameLayout.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.resultListView, "field 'resultListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultsFragment target = this.target;
    // unbind nulls the stored target before clearing fields, so calling it a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultError = null;
    target.btn_group_placeholder = null;
    target.resultListView = null;
  }
}
