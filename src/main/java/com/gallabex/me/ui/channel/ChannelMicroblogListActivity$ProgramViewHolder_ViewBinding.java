/*
 * Connects a ProgramViewHolder to its row views for Butter Knife: the constructor looks up the
 * program card and the album card in the source view by id and stores them in the holder. unbind
 * clears both fields.
 */
package com.gallabex.me.ui.channel;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;

public class ChannelMicroblogListActivity$ProgramViewHolder_ViewBinding implements Unbinder {
  private ChannelMicroblogListActivity.ProgramViewHolder target;

  @UiThread
  public ChannelMicroblogListActivity$ProgramViewHolder_ViewBinding(ChannelMicroblogListActivity.ProgramViewHolder target,
      View source) {
    this.target = target;

    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
    target.mAlbumCard = Utils.findRequiredViewAsType(source, R.id.album_card, "field 'mAlbumCard'", AlbumCard.class);
  }

  @Override
  public void unbind() {
    ChannelMicroblogListActivity.ProgramViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgramCard = null;
    target.mAlbumCard = null;
  }
}
