/*
 * Connects the blacklist row holder's four view fields to the views of an inflated row, and clears
 * them again. The constructor looks up each view by id and fails if a view is missing or has the
 * wrong type. unbind nulls the same four fields and may run only once per binding.
 */
package com.gallabex.me.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.ui.profile.BlackListAdapter.UserViewHolder;

public class BlackListAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UserViewHolder target;

  @UiThread
  public BlackListAdapter$UserViewHolder_ViewBinding(UserViewHolder target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", SimpleDraweeView.class);
    target.mFrameTop = Utils.findRequiredView(source, R.id.frame_top, "field 'mFrameTop'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mUserPhoto = null;
    target.mFrameTop = null;
    target.mContent = null;
  }
}
