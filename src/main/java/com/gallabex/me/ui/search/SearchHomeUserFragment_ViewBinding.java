/*
 * Fills SearchHomeUserFragment's four view fields by looking up views by id in the given root, and
 * fails if a view is missing or has the wrong type. unbind nulls those fields and drops the
 * target. It may run only once: a second call throws IllegalStateException because the target is
 * already gone.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.SearchHomeInput;

public class SearchHomeUserFragment_ViewBinding implements Unbinder {
  private SearchHomeUserFragment target;

  @UiThread
  public SearchHomeUserFragment_ViewBinding(SearchHomeUserFragment target, View source) {
    this.target = target;

    // The field name passed to each lookup goes into the error message when the view with that id
    // cannot be found or cast.
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", SearchHomeInput.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'mSearchListView'", RecyclerView.class);
    target.mSearchHistoryPlaceHolder = Utils.findRequiredViewAsType(source, R.id.searchHistoryPlaceHolder, "field 'mSearchHistoryPlaceHolder'", FrameLayout.class);
    target.mResultError = Utils.findRequiredViewAsType(source, R.id.resultError, "field 'mResultError'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchHomeUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchInput = null;
    target.mSearchListView = null;
    target.mSearchHistoryPlaceHolder = null;
    target.mResultError = null;
  }
}
