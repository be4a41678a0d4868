/*
 * Connects a CardViewHolder to its two card views. The constructor looks up day_card and
 * wechat_card in the item view and assigns them to the holder's fields, and unbind clears them
 * again. The holder reference is dropped on the first unbind, so a second unbind throws
 * IllegalStateException instead of running twice.
 */
package com.gallabex.me.ui.Learningpath.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.card.LearningDayDetailCard;
import com.gallabex.me.ui.learningcontent.card.WechatCard;

public class LearningLevelCardsAdapter$CardViewHolder_ViewBinding implements Unbinder {
  private LearningLevelCardsAdapter.CardViewHolder target;

  @UiThread
  public LearningLevelCardsAdapter$CardViewHolder_ViewBinding(
      LearningLevelCardsAdapter.CardViewHolder target, View source) {
    this.target = target;

    // Required lookups fail at once with an error naming the field when the view is missing or is
    // not of the given card type.
    target.mDayCard = Utils.findRequiredViewAsType(source, R.id.day_card, "field 'mDayCard'", LearningDayDetailCard.class);
    target.mWechatCard = Utils.findRequiredViewAsType(source, R.id.wechat_card, "field 'mWechatCard'", WechatCard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningLevelCardsAdapter.CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayCard = null;
    target.mWechatCard = null;
  }
}
