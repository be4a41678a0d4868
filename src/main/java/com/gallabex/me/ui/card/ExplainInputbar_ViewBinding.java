/*
 * Generated ButterKnife binding: it looks up the two FrameLayouts by id in the given source view
 * and assigns them to ExplainInputbar's fields, and unbind clears them again.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ExplainInputbar_ViewBinding implements Unbinder {
  private ExplainInputbar target;

  public ExplainInputbar_ViewBinding(ExplainInputbar target) {
    this(target, target);
  }

  public ExplainInputbar_ViewBinding(ExplainInputbar target, View source) {
    this.target = target;

    target.mCommentMessageInputBar = Utils.findRequiredViewAsType(source, R.id.comment_message_input_bar, "field 'mCommentMessageInputBar'", FrameLayout.class);
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExplainInputbar target = this.target;
    // A second unbind finds target already null and throws, so unbinding may happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentMessageInputBar = null;
    target.mEmojicons = null;
  }
}
