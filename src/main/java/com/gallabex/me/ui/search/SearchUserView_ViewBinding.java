/*
 * Finds the four required views of SearchUserView by id in a source view, casts them to their
 * declared types and stores them in the target's fields. unbind sets those fields back to null.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.DrawableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchUserView_ViewBinding implements Unbinder {
  private SearchUserView target;

  @UiThread
  public SearchUserView_ViewBinding(SearchUserView target) {
    // With no separate source, the view itself is searched for the ids.
    this(target, target);
  }

  @UiThread
  public SearchUserView_ViewBinding(SearchUserView target, View source) {
    this.target = target;

    target.mImgUserThumbnails = Utils.findRequiredViewAsType(source, R.id.imgUserThumbnails, "field 'mImgUserThumbnails'", CircleImageView.class);
    target.mTxtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'mTxtUserName'", DrawableTextView.class);
    target.mUserPanelWrapper = Utils.findRequiredViewAsType(source, R.id.user_panel_wrapper, "field 'mUserPanelWrapper'", LinearLayout.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserView target = this.target;
    // target is cleared below, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUserThumbnails = null;
    target.mTxtUserName = null;
    target.mUserPanelWrapper = null;
    target.mGender = null;
  }
}
