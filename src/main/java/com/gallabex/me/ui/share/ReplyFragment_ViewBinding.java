/*
 * Wires the views of a reply popup layout into the fields of a ReplyFragment and later clears
 * them. The constructor looks up each required id in the source view and casts it to the field's
 * type, failing with an error that names the field if an id is missing. unbind drops the target
 * and nulls every field, so the fragment stops holding those views.
 */
package com.gallabex.me.ui.share;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ReplyFragment_ViewBinding implements Unbinder {
  private ReplyFragment target;

  public ReplyFragment_ViewBinding(ReplyFragment target, View source) {
    this.target = target;

    target.mReply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'mReply'", Button.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", Button.class);
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'mFeedback'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mPopLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'mPopLayout'", LinearLayout.class);
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'mCopy'", Button.class);
  }

  @Override
  public void unbind() {
    ReplyFragment target = this.target;
    // A second unbind call finds the target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReply = null;
    target.mDelete = null;
    target.mFeedback = null;
    target.mCancel = null;
    target.mPopLayout = null;
    target.mCopy = null;
  }
}
