/*
 * Connects the head holder's single field to the head_item view of its layout, and releases it
 * again on unbind, which may run only once.
 */
package com.gallabex.me.ui.personal;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class CommentWorksAdpater$HeadViewHolder_ViewBinding implements Unbinder {
  private CommentWorksAdpater.HeadViewHolder target;

  public CommentWorksAdpater$HeadViewHolder_ViewBinding(CommentWorksAdpater.HeadViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if head_item is absent from the header layout or is not a
    // LinearLayout.
    target.mHeadItem = Utils.findRequiredViewAsType(source, R.id.head_item, "field 'mHeadItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommentWorksAdpater.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadItem = null;
  }
}
