/*
 * Binds the four views of a search result header holder and clears them on unbind: the title
 * wrapper, the title name and count text views, and the more-action container. Each view is found
 * by id in the header's view and cast to its declared type, and the holder's constructor starts
 * this binding through ButterKnife.bind. unbind first drops the stored target, so a repeated call
 * throws IllegalStateException, and then nulls each field.
 */
package com.gallabex.me.ui.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchResultsNewFragment$SampleArrayHeadersAdapter$SearchRetHeaderViewHolder_ViewBinding implements Unbinder {
  private SearchResultsNewFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target;

  public SearchResultsNewFragment$SampleArrayHeadersAdapter$SearchRetHeaderViewHolder_ViewBinding(SearchResultsNewFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target,
      View source) {
    this.target = target;

    target.listTitleWrapper = Utils.findRequiredViewAsType(source, R.id.listTitleWrapper, "field 'listTitleWrapper'", LinearLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.titleCount = Utils.findRequiredViewAsType(source, R.id.titleCount, "field 'titleCount'", TextView.class);
    target.mMoreAction = Utils.findRequiredViewAsType(source, R.id.more_action, "field 'mMoreAction'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultsNewFragment.SampleArrayHeadersAdapter.SearchRetHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listTitleWrapper = null;
    target.titleName = null;
    target.titleCount = null;
    target.mMoreAction = null;
  }
}
