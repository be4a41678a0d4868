/*
 * Binds the queue row's avatar view into a LiveToolBar.HandupQueueViewHolder when constructed and
 * clears it on unbind. The binding is one-shot per instance.
 */
package com.gallabex.me.ui.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveToolBar$HandupQueueViewHolder_ViewBinding implements Unbinder {
  private LiveToolBar.HandupQueueViewHolder target;

  @UiThread
  public LiveToolBar$HandupQueueViewHolder_ViewBinding(LiveToolBar.HandupQueueViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife throws here if the item layout lacks R.id.avatar or it is not a CircleImageView;
    // the quoted field name appears in that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveToolBar.HandupQueueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.mAvatar = null;
  }
}
