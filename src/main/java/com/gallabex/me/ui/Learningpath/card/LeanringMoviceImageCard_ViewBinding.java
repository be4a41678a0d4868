/*
 * Fills three fields of LeanringMoviceImageCard by id and clears them in unbind. Binding fails at
 * once if a required id is missing or has another view type, so the card's layout must be inflated
 * first.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the unit's image, name and content wrapper; the card itself is the view searched.
 */
public class LeanringMoviceImageCard_ViewBinding implements Unbinder {
  private LeanringMoviceImageCard target;

  public LeanringMoviceImageCard_ViewBinding(LeanringMoviceImageCard target) {
    // The card is its own root, so its children must exist before this runs.
    this(target, target);
  }

  public LeanringMoviceImageCard_ViewBinding(LeanringMoviceImageCard target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeanringMoviceImageCard target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mContentWrapper = null;
  }
}
