/*
 * Looks up each view field of a NewLiveCard by its id in the inflated layout and clears them again
 * on unbind. The constructor fills eighteen fields in one pass and unbind nulls the same eighteen,
 * so the card stops holding its views; both lists must name the same fields for everything to be
 * released.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class NewLiveCard_ViewBinding implements Unbinder {
  private NewLiveCard target;

  /**
   * Uses the card itself as the view to search, for when the card is its own layout root.
   */
  public NewLiveCard_ViewBinding(NewLiveCard target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is absent from source or the
   * view has a different class, and the quoted field name goes into that message, so a layout
   * missing any of these ids fails here rather than later in setData.
   */
  public NewLiveCard_ViewBinding(NewLiveCard target, View source) {
    this.target = target;

    target.liveCardImage = Utils.findRequiredViewAsType(source, R.id.live_card_image, "field 'liveCardImage'", SimpleDraweeView.class);
    target.liveCardCount = Utils.findRequiredViewAsType(source, R.id.live_card_count, "field 'liveCardCount'", TextView.class);
    target.liveCardSubcribeCount = Utils.findRequiredViewAsType(source, R.id.live_card_subcribe_count, "field 'liveCardSubcribeCount'", TextView.class);
    target.liveCardTitle = Utils.findRequiredViewAsType(source, R.id.live_card_title, "field 'liveCardTitle'", TextView.class);
    target.liveTag = Utils.findRequiredViewAsType(source, R.id.live_tag, "field 'liveTag'", TextView.class);
    target.previewTag = Utils.findRequiredViewAsType(source, R.id.preview_tag, "field 'previewTag'", TextView.class);
    target.liveCardContent = Utils.findRequiredViewAsType(source, R.id.live_card_content, "field 'liveCardContent'", TextView.class);
    target.priceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'priceWrapper'", LinearLayout.class);
    target.free = Utils.findRequiredViewAsType(source, R.id.free, "field 'free'", TextView.class);
    target.updateTime = Utils.findRequiredViewAsType(source, R.id.update_time, "field 'updateTime'", TextView.class);
    target.liveCount = Utils.findRequiredViewAsType(source, R.id.live_count, "field 'liveCount'", TextView.class);
    target.lastNum = Utils.findRequiredViewAsType(source, R.id.last_num, "field 'lastNum'", TextView.class);
    target.liveCardIcon = Utils.findRequiredViewAsType(source, R.id.live_card_icon, "field 'liveCardIcon'", ImageView.class);
    target.liveCardRootView = Utils.findRequiredViewAsType(source, R.id.live_card_rootView, "field 'liveCardRootView'", RelativeLayout.class);
    target.iconMoney = Utils.findRequiredViewAsType(source, R.id.icon_money, "field 'iconMoney'", TextView.class);
    target.numYuan = Utils.findRequiredViewAsType(source, R.id.num_yuan, "field 'numYuan'", TextView.class);
    target.numFloatYuan = Utils.findRequiredViewAsType(source, R.id.num_float_yuan, "field 'numFloatYuan'", TextView.class);
    target.mTittleWrapper = Utils.findRequiredViewAsType(source, R.id.tittle_wrapper, "field 'mTittleWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewLiveCard target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is dropped so that a card kept beyond its layout's lifetime does not
    // keep those views alive.
    target.liveCardImage = null;
    target.liveCardCount = null;
    target.liveCardSubcribeCount = null;
    target.liveCardTitle = null;
    target.liveTag = null;
    target.previewTag = null;
    target.liveCardContent = null;
    target.priceWrapper = null;
    target.free = null;
    target.updateTime = null;
    target.liveCount = null;
    target.lastNum = null;
    target.liveCardIcon = null;
    target.liveCardRootView = null;
    target.iconMoney = null;
    target.numYuan = null;
    target.numFloatYuan = null;
    target.mTittleWrapper = null;
  }
}
