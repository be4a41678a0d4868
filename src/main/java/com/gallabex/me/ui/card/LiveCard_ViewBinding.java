/*
 * Fills the eighteen view fields of LiveCard from its inflated layout and clears them on unbind().
 * LiveCard.init reaches the two-argument constructor through ButterKnife.bind(this, mView), and
 * because mView is the card itself, the card is both target and source. Each lookup uses
 * ButterKnife's Utils, which throws on a missing id or a mismatched view type, so every listed id
 * must exist in the layout.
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

public class LiveCard_ViewBinding implements Unbinder {
  /**
   * Holds the card only while it is bound; unbind() sets this to null and uses that to reject a
   * second call.
   */
  private LiveCard target;

  public LiveCard_ViewBinding(LiveCard target) {
    this(target, target);
  }

  /**
   * Assigns directly to LiveCard's package-private fields, so both classes must stay in the same
   * package.
   */
  public LiveCard_ViewBinding(LiveCard target, View source) {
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
    // numYuan and numFloatYuan receive the whole part and the two-digit fraction of the price from
    // LiveCard.setData, inside the row bound as priceWrapper.
    target.numYuan = Utils.findRequiredViewAsType(source, R.id.num_yuan, "field 'numYuan'", TextView.class);
    target.numFloatYuan = Utils.findRequiredViewAsType(source, R.id.num_float_yuan, "field 'numFloatYuan'", TextView.class);
    target.mTittleWrapper = Utils.findRequiredViewAsType(source, R.id.tittle_wrapper, "field 'mTittleWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveCard target = this.target;
    // Rejects a repeated unbind() once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above so the card drops its view references; setData must not be
    // called on the card after this.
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
