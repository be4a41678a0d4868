/*
 * Binds the root layout, title and time views of a ProgramCard by id and nulls them again on
 * unbind, which may run only once per binding.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ProgramCard_ViewBinding implements Unbinder {
  private ProgramCard target;

  public ProgramCard_ViewBinding(ProgramCard target) {
    this(target, target);
  }

  /**
   * source is the view searched, and the one-argument form passes the card itself; lookups fail
   * with IllegalStateException on a missing id or wrong type.
   */
  public ProgramCard_ViewBinding(ProgramCard target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.program_card_rootView, "field 'rootView'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.program_card_title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.program_card_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.title = null;
    target.time = null;
  }
}
