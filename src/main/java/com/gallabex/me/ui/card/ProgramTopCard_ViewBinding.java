/*
 * Binds the name text and the two line views of a ProgramTopCard and nulls them on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ProgramTopCard_ViewBinding implements Unbinder {
  private ProgramTopCard target;

  public ProgramTopCard_ViewBinding(ProgramTopCard target) {
    this(target, target);
  }

  public ProgramTopCard_ViewBinding(ProgramTopCard target, View source) {
    this.target = target;

    // The line views use findRequiredView without a type cast because their fields are plain View,
    // yet a missing id still throws.
    target.mTopLine = Utils.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mProgramName = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'mProgramName'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  public void unbind() {
    ProgramTopCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLine = null;
    target.mProgramName = null;
    target.mBottomLine = null;
  }
}
