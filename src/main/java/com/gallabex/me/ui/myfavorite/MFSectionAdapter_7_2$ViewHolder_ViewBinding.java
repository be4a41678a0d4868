/*
 * Fills the six view fields of an MFSectionAdapter_7_2 row holder from the row's inflated view,
 * and clears them in unbind. ButterKnife.bind in the holder's constructor creates this binding, so
 * the fields are ready before the adapter binds the row.
 */
package com.gallabex.me.ui.myfavorite;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.SectionCard;

public class MFSectionAdapter_7_2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that is how a repeated unbind is detected.
   */
  private MFSectionAdapter_7_2.ViewHolder target;

  public MFSectionAdapter_7_2$ViewHolder_ViewBinding(MFSectionAdapter_7_2.ViewHolder target,
      View source) {
    this.target = target;

    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", RelativeLayout.class);
    // The card must be a SectionCard, whose setData and setOnCardOnClickListener the adapter
    // calls.
    target.mSectionCard = Utils.findRequiredViewAsType(source, R.id.section_card, "field 'mSectionCard'", SectionCard.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
    target.mSectionWrapper = Utils.findRequiredViewAsType(source, R.id.section_wrapper, "field 'mSectionWrapper'", FrameLayout.class);
    target.mCancelFav = Utils.findRequiredViewAsType(source, R.id.cancel_fav, "field 'mCancelFav'", TextView.class);
    target.mWorkDeletedWrapper = Utils.findRequiredViewAsType(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MFSectionAdapter_7_2.ViewHolder target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteBtn = null;
    target.mSectionCard = null;
    target.mContentView = null;
    target.mSectionWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
  }
}
