/*
 * Connects a head row holder to its layout. The constructor finds the required head_item view in
 * the source view and stores it on the holder. unbind releases it, and the binding cannot be used
 * again afterwards.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyfavoriteSectionsAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private MyfavoriteSectionsAdapter.HeadViewHolder target;

  @UiThread
  public MyfavoriteSectionsAdapter$HeadViewHolder_ViewBinding(MyfavoriteSectionsAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mHeadItem = Utils.findRequiredViewAsType(source, R.id.head_item, "field 'mHeadItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyfavoriteSectionsAdapter.HeadViewHolder target = this.target;
    // A second unbind call stops here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadItem = null;
  }
}
