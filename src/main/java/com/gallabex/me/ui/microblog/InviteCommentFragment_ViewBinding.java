/*
 * Connects InviteCommentFragment's five @BindView fields to views under a given root, following
 * ButterKnife's generated binding form. The constructor looks up each id in source and casts it to
 * the field's type, failing with an error that names the field if the view is absent or of another
 * type. unbind nulls those fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class InviteCommentFragment_ViewBinding implements Unbinder {
  private InviteCommentFragment target;

  @UiThread
  public InviteCommentFragment_ViewBinding(InviteCommentFragment target, View source) {
    this.target = target;

    target.mPartner = Utils.findRequiredViewAsType(source, R.id.partner, "field 'mPartner'", ImageView.class);
    target.mTeacher = Utils.findRequiredViewAsType(source, R.id.teacher, "field 'mTeacher'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.cooperation = Utils.findRequiredViewAsType(source, R.id.cooperation, "field 'cooperation'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InviteCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPartner = null;
    target.mTeacher = null;
    target.mCancel = null;
    target.content = null;
    target.cooperation = null;
  }
}
