/*
 * Assigns the six view fields of a OneWordCard from its layout ids and nulls them on unbind. The
 * one-argument constructor searches the card itself; a missing id or a view of the wrong class
 * throws IllegalStateException during construction, naming the field.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class OneWordCard_ViewBinding implements Unbinder {
  private OneWordCard target;

  public OneWordCard_ViewBinding(OneWordCard target) {
    this(target, target);
  }

  public OneWordCard_ViewBinding(OneWordCard target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mBackWrapper = Utils.findRequiredViewAsType(source, R.id.back_wrapper, "field 'mBackWrapper'", LinearLayout.class);
    target.mDetailWrapper = Utils.findRequiredViewAsType(source, R.id.detail_wrapper, "field 'mDetailWrapper'", LinearLayout.class);
    target.mShowWrapper = Utils.findRequiredViewAsType(source, R.id.show_wrapper, "field 'mShowWrapper'", FrameLayout.class);
    target.mImageZoom = Utils.findRequiredViewAsType(source, R.id.image_zoom, "field 'mImageZoom'", SimpleDraweeView.class);
    target.mHideWrapper = Utils.findRequiredViewAsType(source, R.id.hide_wrapper, "field 'mHideWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    OneWordCard target = this.target;
    // Calling unbind twice throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the card stop holding its views.
    target.mImage = null;
    target.mBackWrapper = null;
    target.mDetailWrapper = null;
    target.mShowWrapper = null;
    target.mImageZoom = null;
    target.mHideWrapper = null;
  }
}
