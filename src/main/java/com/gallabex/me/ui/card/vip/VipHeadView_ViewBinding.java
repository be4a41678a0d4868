/*
 * Assigns a VipHeadView's banner image, course grid and content image wrapper from their layout
 * ids, and nulls them in unbind. Each lookup throws if the id is absent from source or has another
 * view class.
 */
package com.gallabex.me.ui.card.vip;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class VipHeadView_ViewBinding implements Unbinder {
  private VipHeadView target;

  public VipHeadView_ViewBinding(VipHeadView target) {
    // One argument searches the card's own view tree.
    this(target, target);
  }

  public VipHeadView_ViewBinding(VipHeadView target, View source) {
    this.target = target;

    target.mBannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'mBannerImage'", SimpleDraweeView.class);
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
    target.mContentImageWrapper = Utils.findRequiredViewAsType(source, R.id.content_image_wrapper, "field 'mContentImageWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VipHeadView target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerImage = null;
    target.mGrid = null;
    target.mContentImageWrapper = null;
  }
}
