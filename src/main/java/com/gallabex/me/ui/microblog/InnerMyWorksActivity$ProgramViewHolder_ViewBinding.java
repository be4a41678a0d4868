/*
 * Binds the two cards of one list row: the constructor looks up the program card and the audio
 * card by id in the row view, requiring each to exist with the expected type, and stores them on
 * the holder; unbind clears both fields and may run only once.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.card.ProgramCard;

public class InnerMyWorksActivity$ProgramViewHolder_ViewBinding implements Unbinder {
  private InnerMyWorksActivity.ProgramViewHolder target;

  public InnerMyWorksActivity$ProgramViewHolder_ViewBinding(
      InnerMyWorksActivity.ProgramViewHolder target, View source) {
    this.target = target;

    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
    target.mAudioCard = Utils.findRequiredViewAsType(source, R.id.audio_card, "field 'mAudioCard'", AudioCard.class);
  }

  @Override
  public void unbind() {
    InnerMyWorksActivity.ProgramViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgramCard = null;
    target.mAudioCard = null;
  }
}
