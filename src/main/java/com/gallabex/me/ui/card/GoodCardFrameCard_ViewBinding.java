/*
 * Fills a GoodCardFrameCard's name, image and tag fields with views found by id, and unbind sets
 * them back to null. The fields are usable only between construction and unbind, and unbind may
 * run once.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the title, image and tag of a GoodCardFrameCard; unbind clears them.
 */
public class GoodCardFrameCard_ViewBinding implements Unbinder {
  private GoodCardFrameCard target;

  public GoodCardFrameCard_ViewBinding(GoodCardFrameCard target) {
    // The card itself is the search root, so each id must lie inside the card's own view tree.
    this(target, target);
  }

  public GoodCardFrameCard_ViewBinding(GoodCardFrameCard target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mProgramCardImage = Utils.findRequiredViewAsType(source, R.id.program_card_image, "field 'mProgramCardImage'", SimpleDraweeView.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoodCardFrameCard target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mProgramCardImage = null;
    target.mTag = null;
  }
}
