/*
 * Binds UserTagActivity's toolbar container and step pager into its fields. The activity-only
 * constructor searches the window's decor view, and the two-argument one searches a given root.
 * unbind nulls both fields and throws if called again.
 */
package com.gallabex.me.ui.user;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NOScrollViewPager;

/**
 * Binds the toolbar and the step pager of UserTagActivity.
 */
public class UserTagActivity_ViewBinding implements Unbinder {
  private UserTagActivity target;

  public UserTagActivity_ViewBinding(UserTagActivity target) {
    // Uses the activity's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public UserTagActivity_ViewBinding(UserTagActivity target, View source) {
    this.target = target;

    // The toolbar is looked up as a FrameLayout, not a Toolbar widget, so the field has that type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'mToolbar'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NOScrollViewPager.class);
  }

  @Override
  public void unbind() {
    UserTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
  }
}
