/*
 * Looks up the fragment's history ListView by id and checks its type when binding, and sets it
 * back to null on unbind. unbind may run only once; a second call throws.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchHistorysFragment_ViewBinding implements Unbinder {
  private SearchHistorysFragment target;

  @UiThread
  public SearchHistorysFragment_ViewBinding(SearchHistorysFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lvSearchHistory, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistorysFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
