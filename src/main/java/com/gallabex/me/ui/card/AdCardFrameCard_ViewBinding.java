/*
 * Wires the ad image and close views of an AdCardFrameCard by id, failing at once if a view is
 * missing or has another type, and clears those fields again on unbind.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class AdCardFrameCard_ViewBinding implements Unbinder {
  private AdCardFrameCard target;

  public AdCardFrameCard_ViewBinding(AdCardFrameCard target) {
    // Uses the card itself as the view tree to search.
    this(target, target);
  }

  public AdCardFrameCard_ViewBinding(AdCardFrameCard target, View source) {
    this.target = target;

    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'mAdImage'", SimpleDraweeView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdCardFrameCard target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdImage = null;
    target.mClose = null;
  }
}
