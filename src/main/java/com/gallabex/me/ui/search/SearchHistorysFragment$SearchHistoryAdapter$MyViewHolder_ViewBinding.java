/*
 * Connects the two view fields of a history-row MyViewHolder to views inside one inflated row, and
 * later clears them. The constructor looks up each view by id and checks its type, so a row layout
 * without that id, or with the wrong widget type, fails at once. unbind hands back both references
 * and may run only once per binding.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchHistorysFragment$SearchHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SearchHistorysFragment.SearchHistoryAdapter.MyViewHolder target;

  @UiThread
  public SearchHistorysFragment$SearchHistoryAdapter$MyViewHolder_ViewBinding(SearchHistorysFragment.SearchHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tv_search_his_name = Utils.findRequiredViewAsType(source, R.id.tvSearchHistoryName, "field 'tv_search_his_name'", TextView.class);
    target.btn_del_search_ret = Utils.findRequiredViewAsType(source, R.id.btnDelSearchResult, "field 'btn_del_search_ret'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistorysFragment.SearchHistoryAdapter.MyViewHolder target = this.target;
    // The first unbind sets target to null, so a second call on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search_his_name = null;
    target.btn_del_search_ret = null;
  }
}
