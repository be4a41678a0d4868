/*
 * Connects the four header views (title wrapper, title text, count text and more-action area) to
 * the header holder's fields, and clears them again on unbind. The constructor keeps the target so
 * that unbind can reach it. Unbind drops that reference before nulling each field, so only the
 * first call succeeds.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchResultsFragment$SampleArrayHeadersAdapter$SearchRetHeaderViewHolder_ViewBinding implements Unbinder {
  private SearchResultsFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target;

  @UiThread
  public SearchResultsFragment$SampleArrayHeadersAdapter$SearchRetHeaderViewHolder_ViewBinding(SearchResultsFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another class. The search_ret_header layout must therefore hold all four ids with these view
    // types.
    target.listTitleWrapper = Utils.findRequiredViewAsType(source, R.id.listTitleWrapper, "field 'listTitleWrapper'", LinearLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.titleCount = Utils.findRequiredViewAsType(source, R.id.titleCount, "field 'titleCount'", TextView.class);
    target.mMoreAction = Utils.findRequiredViewAsType(source, R.id.more_action, "field 'mMoreAction'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultsFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listTitleWrapper = null;
    target.titleName = null;
    target.titleCount = null;
    target.mMoreAction = null;
  }
}
