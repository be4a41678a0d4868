/*
 * Binds the four views of the conversation-list screen into PriMsgsDialogFragment fields, with no
 * click handling; the fragment attaches its own listeners after binding. unbind nulls the fields
 * so the fragment stops holding the view tree, and throws if called again.
 */
package com.gallabex.me.ui.primsg;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class PriMsgsDialogFragment_ViewBinding implements Unbinder {
  private PriMsgsDialogFragment target;

  public PriMsgsDialogFragment_ViewBinding(PriMsgsDialogFragment target, View source) {
    this.target = target;

    target.mPrimsgList = Utils.findRequiredViewAsType(source, R.id.primsgList, "field 'mPrimsgList'", PullToRefreshListViewExtend.class);
    // Looked up as a plain View, so no cast is checked and a view of any type with this id is
    // accepted.
    target.mImageView = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mBtnWritePriMsg = Utils.findRequiredViewAsType(source, R.id.btnWritePriMsg, "field 'mBtnWritePriMsg'", Button.class);
    target.mPrimsgDialogListWrapper = Utils.findRequiredViewAsType(source, R.id.primsgDialogListWrapper, "field 'mPrimsgDialogListWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PriMsgsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrimsgList = null;
    target.mImageView = null;
    target.mBtnWritePriMsg = null;
    target.mPrimsgDialogListWrapper = null;
  }
}
