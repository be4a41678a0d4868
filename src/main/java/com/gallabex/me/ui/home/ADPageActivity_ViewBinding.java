/*
 * Binds ADPageActivity's two view fields to their views by id, and unbind clears them again. The
 * one-argument constructor searches from the activity window's decor view. unbind throws if called
 * twice, because the first call nulls the target reference.
 */
package com.gallabex.me.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ADPageActivity_ViewBinding implements Unbinder {
  private ADPageActivity target;

  public ADPageActivity_ViewBinding(ADPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ADPageActivity_ViewBinding(ADPageActivity target, View source) {
    this.target = target;

    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", ImageView.class);
    target.clickSkipBtn = Utils.findRequiredViewAsType(source, R.id.click_skip_btn, "field 'clickSkipBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ADPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImage = null;
    target.clickSkipBtn = null;
  }
}
