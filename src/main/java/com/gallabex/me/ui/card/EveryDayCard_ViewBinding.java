/*
 * Looks up the month, day, image and name views by id in a source tree and stores them in the
 * card's fields, with the image as a Fresco drawee view; unbind nulls all four and the target.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the date, image and title of an EveryDayCard; unbind clears them.
 */
public class EveryDayCard_ViewBinding implements Unbinder {
  private EveryDayCard target;

  public EveryDayCard_ViewBinding(EveryDayCard target) {
    // The card serves as its own source tree, so its inflated layout must contain every id.
    this(target, target);
  }

  public EveryDayCard_ViewBinding(EveryDayCard target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type.
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    EveryDayCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.day = null;
    target.image = null;
    target.name = null;
  }
}
