/*
 * Connects the three views of a SearchResultsNewFragment layout to the fragment's fields and
 * releases them on unbind. These are an error frame, a button placeholder frame and a result
 * RecyclerView.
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

public class SearchResultsNewFragment_ViewBinding implements Unbinder {
  private SearchResultsNewFragment target;

  @UiThread
  public SearchResultsNewFragment_ViewBinding(SearchResultsNewFragment target, View source) {
    this.target = target;

    // These lookups use the same ids as the SearchResultsFragment binding, so both layouts must
    // define resultError, btnGroupPlaceholder and resultListView.
    target.mResultError = Utils.findRequiredViewAsType(source, R.id.resultError, "field 'mResultError'", FrameLayout.class);
    target.btn_group_placeholder = Utils.findRequiredViewAsType(source, R.id.btnGroupPlaceholder, "field 'btn_group_placeholder'", FrameLayout.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.resultListView, "field 'resultListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultsNewFragment target = this.target;
    // A null target means unbind already ran; the exception stops a repeated release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultError = null;
    target.btn_group_placeholder = null;
    target.resultListView = null;
  }
}
