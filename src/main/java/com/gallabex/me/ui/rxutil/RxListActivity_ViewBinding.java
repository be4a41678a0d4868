package com.gallabex.me.ui.rxutil;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds RxListActivity's title; the subclass bindings bind their own views after it. The title view is
 * required, so every layout from Rid() needs a TextView with id title.
 */
public class RxListActivity_ViewBinding implements Unbinder {
  private RxListActivity target;

  public RxListActivity_ViewBinding(RxListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RxListActivity_ViewBinding(RxListActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RxListActivity target = this.target;
    // Calling unbind() a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
