/*
 * Binds the program and album cards of a ProgramViewHolder and clears them again. The constructor
 * looks up program_card and album_card in source as required views of the given types and stores
 * them in the holder's fields. unbind nulls those fields along with the stored target, so unbind
 * must run at most once per binding.
 */
package com.gallabex.me.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;

public class SearchResultsNewFragment$SampleArrayHeadersAdapter$ProgramViewHolder_ViewBinding implements Unbinder {
  private SearchResultsNewFragment.SampleArrayHeadersAdapter.ProgramViewHolder target;

  public SearchResultsNewFragment$SampleArrayHeadersAdapter$ProgramViewHolder_ViewBinding(SearchResultsNewFragment.SampleArrayHeadersAdapter.ProgramViewHolder target,
      View source) {
    this.target = target;

    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
    target.mAlbumCard = Utils.findRequiredViewAsType(source, R.id.album_card, "field 'mAlbumCard'", AlbumCard.class);
  }

  @Override
  public void unbind() {
    SearchResultsNewFragment.SampleArrayHeadersAdapter.ProgramViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null here and throws
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
