/*
 * Binds the six row views of a MFDubFragment_2.DubViewHolder from its item view by resource id,
 * and unbind sets those fields back to null. Each lookup is required, so a missing id or a view of
 * another type throws during construction instead of leaving a null field.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.MFDubCard;

public class MFDubFragment_2$DubViewHolder_ViewBinding implements Unbinder {
  private MFDubFragment_2.DubViewHolder target;

  @UiThread
  public MFDubFragment_2$DubViewHolder_ViewBinding(MFDubFragment_2.DubViewHolder target,
      View source) {
    this.target = target;

    // The quoted string only names the field in the error message when the lookup fails.
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", RelativeLayout.class);
    target.mDubCard = Utils.findRequiredViewAsType(source, R.id.dub_card, "field 'mDubCard'", MFDubCard.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
    target.mSectionWrapper = Utils.findRequiredViewAsType(source, R.id.section_wrapper, "field 'mSectionWrapper'", FrameLayout.class);
    target.mCancelFav = Utils.findRequiredViewAsType(source, R.id.cancel_fav, "field 'mCancelFav'", TextView.class);
    target.mWorkDeletedWrapper = Utils.findRequiredViewAsType(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MFDubFragment_2.DubViewHolder target = this.target;
    // unbind may run only once: the first call clears target, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteBtn = null;
    target.mDubCard = null;
    target.mContentView = null;
    target.mSectionWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
  }
}
