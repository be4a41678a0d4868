/*
 * Looks up the seven views LessionCardView declares by id, assigns them to its fields, and nulls
 * them again on unbind. The one-argument constructor searches the card itself; the two-argument
 * form lets a caller name another root view. unbind clears the target reference first, so a
 * repeated call throws rather than clearing twice.
 */
package com.gallabex.me.ui.card.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.widget.HProgress;

public class LessionCardView_ViewBinding implements Unbinder {
  private LessionCardView target;

  @UiThread
  public LessionCardView_ViewBinding(LessionCardView target) {
    this(target, target);
  }

  @UiThread
  public LessionCardView_ViewBinding(LessionCardView target, View source) {
    this.target = target;

    // Each call throws if its id is absent or the view has another type, and the message names the
    // field, such as 'mRootView'; binding stops at the first failure, leaving later fields unset.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'mAdImage'", SimpleDraweeView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", HProgress.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImageWrapper = Utils.findRequiredViewAsType(source, R.id.image_wrapper, "field 'mImageWrapper'", FrameLayout.class);
    target.mProgressWrapper = Utils.findRequiredViewAsType(source, R.id.progress_wrapper, "field 'mProgressWrapper'", LinearLayout.class);
    target.mFreeTg = Utils.findRequiredViewAsType(source, R.id.free_tg, "field 'mFreeTg'", TextView.class);
  }

  /**
   * Subclasses overriding unbind must call this version, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    LessionCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind reaches the check above and
    // throws.
    this.target = null;

    target.mRootView = null;
    target.mAdImage = null;
    target.mProgress = null;
    target.mTitle = null;
    target.mImageWrapper = null;
    target.mProgressWrapper = null;
    target.mFreeTg = null;
  }
}
