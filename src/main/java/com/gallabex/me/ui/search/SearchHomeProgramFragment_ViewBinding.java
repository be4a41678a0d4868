/*
 * Connects the search fragment to its layout. The constructor finds the search input and the
 * result list by id in the root view and assigns them to the fragment; unbind sets both back to
 * null.
 */
package com.gallabex.me.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.SearchHomeInput;

public class SearchHomeProgramFragment_ViewBinding implements Unbinder {
  private SearchHomeProgramFragment target;

  public SearchHomeProgramFragment_ViewBinding(SearchHomeProgramFragment target, View source) {
    this.target = target;

    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", SearchHomeInput.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'mSearchListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchHomeProgramFragment target = this.target;
    // Unbind works only once, since target is dropped right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchInput = null;
    target.mSearchListView = null;
  }
}
