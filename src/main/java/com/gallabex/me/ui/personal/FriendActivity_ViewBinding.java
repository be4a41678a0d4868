package com.gallabex.me.ui.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

/**
 * Binds FriendActivity's list and title. Each id must exist with that type, or it throws.
 */
public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  public FriendActivity_ViewBinding(FriendActivity target) {
    // Views are looked up in the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public FriendActivity_ViewBinding(FriendActivity target, View source) {
    this.target = target;

    target.friend_list = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friend_list'", PullToRefreshListViewExtend.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friend_list = null;
    target.mTitle = null;
  }
}
