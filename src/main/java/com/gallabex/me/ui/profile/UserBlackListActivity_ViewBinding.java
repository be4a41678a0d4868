/*
 * Fills the three FrameLayout fields of UserBlackListActivity from a view tree and clears them
 * again on unbind. Each lookup is required, so a missing id or a view of another type throws
 * during construction.
 */
package com.gallabex.me.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class UserBlackListActivity_ViewBinding implements Unbinder {
  private UserBlackListActivity target;

  @UiThread
  public UserBlackListActivity_ViewBinding(UserBlackListActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBlackListActivity_ViewBinding(UserBlackListActivity target, View source) {
    this.target = target;

    target.mTitlePlaceholder = Utils.findRequiredViewAsType(source, R.id.title_placeholder, "field 'mTitlePlaceholder'", FrameLayout.class);
    target.mCourseContent = Utils.findRequiredViewAsType(source, R.id.course_content, "field 'mCourseContent'", FrameLayout.class);
    target.mPlayPlaceHolder = Utils.findRequiredViewAsType(source, R.id.play_place_holder, "field 'mPlayPlaceHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBlackListActivity target = this.target;
    // A second unbind throws instead of silently succeeding, because the first one clears the
    // target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlePlaceholder = null;
    target.mCourseContent = null;
    target.mPlayPlaceHolder = null;
  }
}
