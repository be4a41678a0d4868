/*
 * Binds the activity's step pager into its field, taking views from the window's decor view unless
 * another root is given; unbind clears the field once.
 */
package com.gallabex.me.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NOScrollViewPager;

/**
 * Binds the step pager of UserTagActivity_9_1.
 */
public class UserTagActivity_9_1_ViewBinding implements Unbinder {
  private UserTagActivity_9_1 target;

  public UserTagActivity_9_1_ViewBinding(UserTagActivity_9_1 target) {
    // The decor view is the root of the activity's whole window, so any view with the id in its
    // layout is found.
    this(target, target.getWindow().getDecorView());
  }

  public UserTagActivity_9_1_ViewBinding(UserTagActivity_9_1 target, View source) {
    this.target = target;

    // The lookup fails if mViewPager is absent or is not the project's NOScrollViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NOScrollViewPager.class);
  }

  @Override
  public void unbind() {
    UserTagActivity_9_1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw.
    this.target = null;

    target.mViewPager = null;
  }
}
