/*
 * Attaches a section row's card and its content container to the holder's fields by view id, and
 * nulls them on unbind. The target is cleared on the first unbind, so a second call throws.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.InnerSectionCard;

public class SearchResultsFragment$SampleArrayHeadersAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private SearchResultsFragment.SampleArrayHeadersAdapter.SectionViewHolder target;

  @UiThread
  public SearchResultsFragment$SampleArrayHeadersAdapter$SectionViewHolder_ViewBinding(SearchResultsFragment.SampleArrayHeadersAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    // The holder's constructor uses mSectionCard right after binding to size the video area, so
    // this lookup must succeed for every section row.
    target.mSectionCard = Utils.findRequiredViewAsType(source, R.id.section_card, "field 'mSectionCard'", InnerSectionCard.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultsFragment.SampleArrayHeadersAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionCard = null;
    target.mContentView = null;
  }
}
