/*
 * Fills the name text of UnitCard from the card's own children and clears it in unbind; binding
 * fails if the id is missing or not a TextView.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the unit's name; the card itself is the view searched.
 */
public class UnitCard_ViewBinding implements Unbinder {
  private UnitCard target;

  public UnitCard_ViewBinding(UnitCard target) {
    this(target, target);
  }

  public UnitCard_ViewBinding(UnitCard target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  public void unbind() {
    UnitCard target = this.target;
    // A second unbind throws, since target is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
  }
}
