/*
 * Fills six fields of LearningAdCard, from the title and image to the icon, by looking each id up
 * under the card, and unbind nulls them. Every lookup is required, so the card's layout has to be
 * inflated before binding, and a missing id or wrong type fails inside the constructor.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the ad card's title, image, icon, wrappers and bottom margin; the card itself is the view searched.
 */
public class LearningAdCard_ViewBinding implements Unbinder {
  private LearningAdCard target;

  public LearningAdCard_ViewBinding(LearningAdCard target) {
    // target is also the root, so only the card's own children are searched.
    this(target, target);
  }

  public LearningAdCard_ViewBinding(LearningAdCard target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // Typed as plain View, so any view kind with this id is accepted.
    target.bottomMarginView = Utils.findRequiredViewAsType(source, R.id.bottom_margin_view, "field 'bottomMarginView'", View.class);
    target.dateWrapper = Utils.findRequiredViewAsType(source, R.id.date_wrapper, "field 'dateWrapper'", LinearLayout.class);
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'titleWrapper'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LearningAdCard target = this.target;
    // A repeated unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.bottomMarginView = null;
    target.dateWrapper = null;
    target.titleWrapper = null;
    target.icon = null;
  }
}
