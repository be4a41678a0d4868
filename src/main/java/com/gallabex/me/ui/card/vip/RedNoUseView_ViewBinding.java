/*
 * Assigns a RedNoUseView's description, action image and wrapper fields from their layout ids, and
 * sets them back to null in unbind. Each findRequiredViewAsType call throws if the id is absent
 * from source or the view has another class.
 */
package com.gallabex.me.ui.card.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class RedNoUseView_ViewBinding implements Unbinder {
  private RedNoUseView target;

  public RedNoUseView_ViewBinding(RedNoUseView target) {
    // With one argument the card is its own source, so the ids must be found in its own view tree.
    this(target, target);
  }

  public RedNoUseView_ViewBinding(RedNoUseView target, View source) {
    this.target = target;

    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mActionImage = Utils.findRequiredViewAsType(source, R.id.action_image, "field 'mActionImage'", ImageView.class);
    target.mViewWrapper = Utils.findRequiredViewAsType(source, R.id.view_wrapper, "field 'mViewWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RedNoUseView target = this.target;
    // unbind works once; a second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;
    target.mActionImage = null;
    target.mViewWrapper = null;
  }
}
