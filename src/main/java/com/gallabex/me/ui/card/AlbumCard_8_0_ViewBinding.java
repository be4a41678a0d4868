/*
 * Connects an AlbumCard_8_0 to its image and title views by id through ButterKnife, and clears
 * both references again on unbind.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class AlbumCard_8_0_ViewBinding implements Unbinder {
  private AlbumCard_8_0 target;

  /**
   * Uses the card itself as the view to search, so both ids must sit inside the card's own
   * hierarchy.
   */
  public AlbumCard_8_0_ViewBinding(AlbumCard_8_0 target) {
    this(target, target);
  }

  public AlbumCard_8_0_ViewBinding(AlbumCard_8_0 target, View source) {
    this.target = target;

    target.mAlbumCardImage = Utils.findRequiredViewAsType(source, R.id.album_card_image, "field 'mAlbumCardImage'", SimpleDraweeView.class);
    target.mAlbumCardTitle = Utils.findRequiredViewAsType(source, R.id.album_card_title, "field 'mAlbumCardTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumCard_8_0 target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumCardImage = null;
    target.mAlbumCardTitle = null;
  }
}
