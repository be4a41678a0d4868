/*
 * Binds the fourteen annotated view fields of an AlbumHeadCard to the views with matching ids, and
 * on unbind drops the target and nulls all fourteen. ButterKnife.bind(this, view) in
 * AlbumHeadCard.init reaches the two-argument constructor, with the inflated card as source.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class AlbumHeadCard_ViewBinding implements Unbinder {
  private AlbumHeadCard target;

  /**
   * Without a separate source, the card's own hierarchy is searched.
   */
  public AlbumHeadCard_ViewBinding(AlbumHeadCard target) {
    this(target, target);
  }

  /**
   * Every lookup is required: a missing id or a view of another class stops binding with an error
   * that names the quoted field. The album_head_card layout must therefore hold all fourteen ids,
   * time and person_count among them.
   */
  public AlbumHeadCard_ViewBinding(AlbumHeadCard target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
    target.mSubcribeCount = Utils.findRequiredViewAsType(source, R.id.subcribe_count, "field 'mSubcribeCount'", TextView.class);
    target.mSubcribeBtn = Utils.findRequiredViewAsType(source, R.id.subcribe_btn, "field 'mSubcribeBtn'", TextView.class);
    target.mSubscribeWrapper = Utils.findRequiredViewAsType(source, R.id.subscribe_wrapper, "field 'mSubscribeWrapper'", RelativeLayout.class);
    target.mBuyContentBtn = Utils.findRequiredViewAsType(source, R.id.buy_content_btn, "field 'mBuyContentBtn'", TextView.class);
    target.mBuyContentWrapper = Utils.findRequiredViewAsType(source, R.id.buy_content_wrapper, "field 'mBuyContentWrapper'", RelativeLayout.class);
    target.mBuyLiveWrapper = Utils.findRequiredViewAsType(source, R.id.buy_live_wrapper, "field 'mBuyLiveWrapper'", RelativeLayout.class);
    target.mChannelWrapper = Utils.findRequiredViewAsType(source, R.id.channel_wrapper, "field 'mChannelWrapper'", LinearLayout.class);
    target.mBuyContentCount = Utils.findRequiredViewAsType(source, R.id.buy_content_count, "field 'mBuyContentCount'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mPersonCount = Utils.findRequiredViewAsType(source, R.id.person_count, "field 'mPersonCount'", TextView.class);
    target.mBuyLiveBtn = Utils.findRequiredViewAsType(source, R.id.buy_live_btn, "field 'mBuyLiveBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taking the target into a local and nulling the field first means a second unbind throws
    // rather than clearing a card twice.
    AlbumHeadCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, each view field on the card is null, so nothing that touches these views may
    // run against the card after unbind.
    target.mImage = null;
    target.mDesc = null;
    target.mChannelName = null;
    target.mSubcribeCount = null;
    target.mSubcribeBtn = null;
    target.mSubscribeWrapper = null;
    target.mBuyContentBtn = null;
    target.mBuyContentWrapper = null;
    target.mBuyLiveWrapper = null;
    target.mChannelWrapper = null;
    target.mBuyContentCount = null;
    target.mTime = null;
    target.mPersonCount = null;
    target.mBuyLiveBtn = null;
  }
}
