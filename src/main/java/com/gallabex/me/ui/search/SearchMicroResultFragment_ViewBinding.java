/*
 * Attaches a fragment's search list and swipe-refresh views from its inflated layout to the
 * fragment's fields, and detaches them again on unbind.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchMicroResultFragment_ViewBinding implements Unbinder {
  private SearchMicroResultFragment target;

  @UiThread
  public SearchMicroResultFragment_ViewBinding(SearchMicroResultFragment target, View source) {
    this.target = target;

    // Both lookups require the id to be present in source with a view of the stated type.
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'mSearchListView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMicroResultFragment target = this.target;
    // The target reference is cleared on the first unbind, so a second call fails here instead of
    // running the field resets again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchListView = null;
    target.mSwipeLayout = null;
  }
}
