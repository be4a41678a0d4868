/*
 * Looks up the thirteen views of a LiveCard_9_2 layout by id, writes them into the card's public
 * fields, and nulls them again in unbind(). The lookups go through ButterKnife's Utils, which
 * throws on a missing id or a wrong view type, and unbind() may run only once.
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

public class LiveCard_9_2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses the null to detect a repeated call.
   */
  private LiveCard_9_2 target;

  /**
   * Searches the card's own view tree, so the card's layout must already be inflated when this
   * runs.
   */
  public LiveCard_9_2_ViewBinding(LiveCard_9_2 target) {
    this(target, target);
  }

  /**
   * ButterKnife also uses this constructor for subclasses that lack their own binding class, such
   * as LiveCard_9_2_Inner if it has none. Their layouts then need every id listed here.
   */
  public LiveCard_9_2_ViewBinding(LiveCard_9_2 target, View source) {
    this.target = target;

    target.mLiveCardImage = Utils.findRequiredViewAsType(source, R.id.live_card_image, "field 'mLiveCardImage'", SimpleDraweeView.class);
    target.mLiveCardCount = Utils.findRequiredViewAsType(source, R.id.live_card_count, "field 'mLiveCardCount'", TextView.class);
    target.mLiveCardSubcribeCount = Utils.findRequiredViewAsType(source, R.id.live_card_subcribe_count, "field 'mLiveCardSubcribeCount'", TextView.class);
    target.mLiveCardTitle = Utils.findRequiredViewAsType(source, R.id.live_card_title, "field 'mLiveCardTitle'", TextView.class);
    target.mLiveTag = Utils.findRequiredViewAsType(source, R.id.live_tag, "field 'mLiveTag'", TextView.class);
    target.mTittleWrapper = Utils.findRequiredViewAsType(source, R.id.tittle_wrapper, "field 'mTittleWrapper'", LinearLayout.class);
    target.mPreviewTag = Utils.findRequiredViewAsType(source, R.id.preview_tag, "field 'mPreviewTag'", TextView.class);
    target.mLiveCardContent = Utils.findRequiredViewAsType(source, R.id.live_card_content, "field 'mLiveCardContent'", TextView.class);
    target.mFree = Utils.findRequiredViewAsType(source, R.id.free, "field 'mFree'", TextView.class);
    target.mIntro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'mIntro'", TextView.class);
    target.mEnterRoom = Utils.findRequiredViewAsType(source, R.id.enter_room, "field 'mEnterRoom'", TextView.class);
    target.mLiveCardIcon = Utils.findRequiredViewAsType(source, R.id.live_card_icon, "field 'mLiveCardIcon'", ImageView.class);
    target.mLiveCardRootView = Utils.findRequiredViewAsType(source, R.id.live_card_rootView, "field 'mLiveCardRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LiveCard_9_2 target = this.target;
    // A second unbind() throws here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the card's view fields are null, so setData must not run on an unbound card.
    target.mLiveCardImage = null;
    target.mLiveCardCount = null;
    target.mLiveCardSubcribeCount = null;
    target.mLiveCardTitle = null;
    target.mLiveTag = null;
    target.mTittleWrapper = null;
    target.mPreviewTag = null;
    target.mLiveCardContent = null;
    target.mFree = null;
    target.mIntro = null;
    target.mEnterRoom = null;
    target.mLiveCardIcon = null;
    target.mLiveCardRootView = null;
  }
}
