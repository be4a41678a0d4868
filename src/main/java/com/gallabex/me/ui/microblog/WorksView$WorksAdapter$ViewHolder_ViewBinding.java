/*
 * Binds and releases the two card views of one list row holder: the constructor looks up the
 * dub_show and program_card views in the row and assigns them to the holder's fields, and unbind()
 * clears them.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.widget.AudioShowCard;

public class WorksView$WorksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorksView.WorksAdapter.ViewHolder target;

  public WorksView$WorksAdapter$ViewHolder_ViewBinding(WorksView.WorksAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mDubShow = Utils.findRequiredViewAsType(source, R.id.dub_show, "field 'mDubShow'", AudioShowCard.class);
    target.mProgramCard = Utils.findRequiredViewAsType(source, R.id.program_card, "field 'mProgramCard'", ProgramCard.class);
  }

  @Override
  public void unbind() {
    WorksView.WorksAdapter.ViewHolder target = this.target;
    // A second unbind() call fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDubShow = null;
    target.mProgramCard = null;
  }
}
