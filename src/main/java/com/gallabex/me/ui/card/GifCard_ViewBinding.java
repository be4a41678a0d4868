/*
 * Looks up the five views of GifCard's layout by id and stores them in its package-private fields;
 * unbind clears them again.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.gallabex.me.R;

import me.iwf.photopicker.largeimage.LongImageView2;

public class GifCard_ViewBinding implements Unbinder {
  private GifCard target;

  public GifCard_ViewBinding(GifCard target) {
    // With no separate source view the card itself is searched, which works because init inflates
    // the layout into the card.
    this(target, target);
  }

  public GifCard_ViewBinding(GifCard target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // hold all five views.
    target.mExplainPic = Utils.findRequiredViewAsType(source, R.id.explainPic, "field 'mExplainPic'", SimpleDraweeView.class);
    target.mGifFlag = Utils.findRequiredViewAsType(source, R.id.gif_flag, "field 'mGifFlag'", ImageView.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    target.mNormalWrapper = Utils.findRequiredViewAsType(source, R.id.normal_wrapper, "field 'mNormalWrapper'", RelativeLayout.class);
    target.mLongImage = Utils.findRequiredViewAsType(source, R.id.long_image, "field 'mLongImage'", LongImageView2.class);
  }

  @Override
  public void unbind() {
    GifCard target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExplainPic = null;
    target.mGifFlag = null;
    target.mDonutProgress = null;
    target.mNormalWrapper = null;
    target.mLongImage = null;
  }
}
