/*
 * Looks up a member row's avatar, nickname and flag views in the row layout and stores them on a
 * LiveMembersListFragment.LiveMembersListAdapter.ViewHolder, then nulls them again on unbind.
 */
package com.gallabex.me.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveMembersListFragment$LiveMembersListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveMembersListFragment.LiveMembersListAdapter.ViewHolder target;

  @UiThread
  public LiveMembersListFragment$LiveMembersListAdapter$ViewHolder_ViewBinding(LiveMembersListFragment.LiveMembersListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row or has another view type, and
    // puts the quoted field name in that error.
    target.mAatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAatar'", CircleImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMembersListFragment.LiveMembersListAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once, because target is set to null on the first call and the
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAatar = null;
    target.mNickName = null;
    target.mFlag = null;
  }
}
