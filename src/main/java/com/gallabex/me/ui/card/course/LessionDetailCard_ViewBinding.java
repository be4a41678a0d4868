/*
 * Binds LessionDetailCard's seven view fields by id when constructed and sets them back to null in
 * unbind. Lookups go through Butter Knife's Utils, which check both presence and type. unbind
 * works once and throws on a second call.
 */
package com.gallabex.me.ui.card.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class LessionDetailCard_ViewBinding implements Unbinder {
  private LessionDetailCard target;

  @UiThread
  public LessionDetailCard_ViewBinding(LessionDetailCard target) {
    // The card is both the binding target and the root searched for its children.
    this(target, target);
  }

  @UiThread
  public LessionDetailCard_ViewBinding(LessionDetailCard target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message; a missing ad_image id, or a view that is
    // not a SimpleDraweeView, aborts the constructor before any later field is set.
    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'mAdImage'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mFreeTg = Utils.findRequiredViewAsType(source, R.id.free_tg, "field 'mFreeTg'", TextView.class);
    target.mExpandImage = Utils.findRequiredViewAsType(source, R.id.expand_image, "field 'mExpandImage'", ImageView.class);
    target.mExpand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'mExpand'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessionDetailCard target = this.target;
    // Fails fast if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the card's references to its views after unbinding.
    target.mAdImage = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mContentWrapper = null;
    target.mFreeTg = null;
    target.mExpandImage = null;
    target.mExpand = null;
  }
}
