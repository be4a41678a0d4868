/*
 * Connects a ProgramViewHolder to its item views. The constructor finds the program card and the
 * album card by id inside the given item view and stores them on the holder. unbind then clears
 * both fields, so the holder no longer keeps those views.
 */
package com.gallabex.me.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;

public class SearchHomeProgramFragment$ProgramAdapter$ProgramViewHolder_ViewBinding implements Unbinder {
  private SearchHomeProgramFragment.ProgramAdapter.ProgramViewHolder target;

  public SearchHomeProgramFragment$ProgramAdapter$ProgramViewHolder_ViewBinding(
      SearchHomeProgramFragment.ProgramAdapter.ProgramViewHolder target, View source) {
    this.target = target;

    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
    target.mAlbumCard = Utils.findRequiredViewAsType(source, R.id.album_card, "field 'mAlbumCard'", AlbumCard.class);
  }

  @Override
  public void unbind() {
    SearchHomeProgramFragment.ProgramAdapter.ProgramViewHolder target = this.target;
    // Unbind works only once: the first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
