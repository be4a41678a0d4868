/*
 * Binds the single head_item LinearLayout of the list header into HeadViewHolder.mHeadItem and
 * clears it on unbind. The lookup throws if the header layout lacks that id, and a second unbind
 * throws because target is already null.
 */
package com.gallabex.me.ui.myfavorite;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MicroblogShowAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private MicroblogShowAdapter.HeadViewHolder target;

  public MicroblogShowAdapter$HeadViewHolder_ViewBinding(MicroblogShowAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.mHeadItem = Utils.findRequiredViewAsType(source, R.id.head_item, "field 'mHeadItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MicroblogShowAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadItem = null;
  }
}
