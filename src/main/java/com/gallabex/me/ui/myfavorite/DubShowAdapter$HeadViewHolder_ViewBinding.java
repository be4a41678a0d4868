/*
 * Finds the LinearLayout with id head_item inside the header row view and stores it in the header
 * holder's mHeadItem field, then clears it again on unbind.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DubShowAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private DubShowAdapter.HeadViewHolder target;

  @UiThread
  public DubShowAdapter$HeadViewHolder_ViewBinding(DubShowAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mHeadItem = Utils.findRequiredViewAsType(source, R.id.head_item, "field 'mHeadItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DubShowAdapter.HeadViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadItem = null;
  }
}
