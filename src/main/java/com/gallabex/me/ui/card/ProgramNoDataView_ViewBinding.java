/*
 * Sets the single label field of a ProgramNoDataView from the view with id name, and clears it on
 * unbind.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the label of a ProgramNoDataView; unbind clears it.
 */
public class ProgramNoDataView_ViewBinding implements Unbinder {
  private ProgramNoDataView target;

  public ProgramNoDataView_ViewBinding(ProgramNoDataView target) {
    this(target, target);
  }

  public ProgramNoDataView_ViewBinding(ProgramNoDataView target, View source) {
    this.target = target;

    // Throws IllegalStateException if no TextView with this id exists under source.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramNoDataView target = this.target;
    // Only one unbind is allowed; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
  }
}
