/*
 * Assigns StudyPriceCard's six view fields by looking up their ids in the source view. unbind
 * nulls them all and rejects a second call with IllegalStateException.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class StudyPriceCard_ViewBinding implements Unbinder {
  private StudyPriceCard target;

  public StudyPriceCard_ViewBinding(StudyPriceCard target) {
    this(target, target);
  }

  public StudyPriceCard_ViewBinding(StudyPriceCard target, View source) {
    this.target = target;

    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    // The card's init applies the strike-through to this view, so the binding must run before
    // init.
    target.mOriginPri = Utils.findRequiredViewAsType(source, R.id.origin_pri, "field 'mOriginPri'", TextView.class);
    target.mTimeLong = Utils.findRequiredViewAsType(source, R.id.time_long, "field 'mTimeLong'", TextView.class);
    target.mCheckImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'mCheckImage'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mMaxMobiAmount = Utils.findRequiredViewAsType(source, R.id.max_mobi_amount, "field 'mMaxMobiAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyPriceCard target = this.target;
    // Rejects a second unbind, because this.target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrice = null;
    target.mOriginPri = null;
    target.mTimeLong = null;
    target.mCheckImage = null;
    target.mLabel = null;
    target.mMaxMobiAmount = null;
  }
}
