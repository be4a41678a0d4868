/*
 * Fills the item holder's "more" button, program card and album card from the item view by id,
 * failing if any is absent or of the wrong type. unbind clears the three fields and the target,
 * and throws IllegalStateException if called again after the bindings are cleared.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;

public class SearchMicroResultFragment$ItemViewHodler_ViewBinding implements Unbinder {
  private SearchMicroResultFragment.ItemViewHodler target;

  @UiThread
  public SearchMicroResultFragment$ItemViewHodler_ViewBinding(SearchMicroResultFragment.ItemViewHodler target,
      View source) {
    this.target = target;

    // Each card must exist in the item layout, because binding an item shows one card and hides
    // the other.
    target.mBtnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'mBtnMore'", LinearLayout.class);
    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
    target.mAlbumCard = Utils.findRequiredViewAsType(source, R.id.album_card, "field 'mAlbumCard'", AlbumCard.class);
  }

  @Override
  public void unbind() {
    SearchMicroResultFragment.ItemViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnMore = null;
    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
