/*
 * Implements ButterKnife's Unbinder for the tips popup: the constructor looks up five required
 * views in the inflated source view and assigns them to the popup's fields, and unbind clears
 * those fields again.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LearningSectionDetailActivity$TipsPopupWin_ViewBinding implements Unbinder {
  private LearningSectionDetailActivity.TipsPopupWin target;

  public LearningSectionDetailActivity$TipsPopupWin_ViewBinding(LearningSectionDetailActivity.TipsPopupWin target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong view type, and the
    // quoted field name describes which binding failed.
    target.favText = Utils.findRequiredViewAsType(source, R.id.fav_text, "field 'favText'", TextView.class);
    target.favWrapper = Utils.findRequiredViewAsType(source, R.id.fav_wrapper, "field 'favWrapper'", LinearLayout.class);
    target.shareWrapper = Utils.findRequiredViewAsType(source, R.id.share_wrapper, "field 'shareWrapper'", LinearLayout.class);
    target.offlineText = Utils.findRequiredViewAsType(source, R.id.offline_text, "field 'offlineText'", TextView.class);
    target.offlineWrapper = Utils.findRequiredViewAsType(source, R.id.offline_wrapper, "field 'offlineWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LearningSectionDetailActivity.TipsPopupWin target = this.target;
    // unbind may run only once, because target is cleared before the fields and a second call
    // finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favText = null;
    target.favWrapper = null;
    target.shareWrapper = null;
    target.offlineText = null;
    target.offlineWrapper = null;
  }
}
