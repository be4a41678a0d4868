/*
 * Connects a program row's two card views to its view holder, then releases them. The constructor
 * finds each view by id in the row and stores it in the holder's fields. A later unbind nulls
 * those fields and forgets the target.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;

public class SearchResultsFragment$SampleArrayHeadersAdapter$ProgramViewHolder_ViewBinding implements Unbinder {
  private SearchResultsFragment.SampleArrayHeadersAdapter.ProgramViewHolder target;

  @UiThread
  public SearchResultsFragment$SampleArrayHeadersAdapter$ProgramViewHolder_ViewBinding(SearchResultsFragment.SampleArrayHeadersAdapter.ProgramViewHolder target,
      View source) {
    this.target = target;

    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
    target.mAlbumCard = Utils.findRequiredViewAsType(source, R.id.album_card, "field 'mAlbumCard'", AlbumCard.class);
  }

  @Override
  public void unbind() {
    SearchResultsFragment.SampleArrayHeadersAdapter.ProgramViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
