/*
 * Connects the seven view fields of LearningAnswerAdapter.CardViewHolder to views in the
 * fill-answer item layout. Each lookup throws if its id is missing or has a different type. unbind
 * nulls the same seven fields and throws if it is called a second time.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.widget.DragFillBlankView;
import com.gallabex.me.ui.study4learn.widget.AudioButton;

public class LearningAnswerAdapter$CardViewHolder_ViewBinding implements Unbinder {
  private LearningAnswerAdapter.CardViewHolder target;

  /**
   * Runs from ButterKnife.bind in the holder's constructor, so the fields are filled before
   * onBindViewHolder uses them.
   */
  public LearningAnswerAdapter$CardViewHolder_ViewBinding(LearningAnswerAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    target.mDfbvContent = Utils.findRequiredViewAsType(source, R.id.dfbv_content, "field 'mDfbvContent'", DragFillBlankView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", AudioButton.class);
    target.mAnswerTextView = Utils.findRequiredViewAsType(source, R.id.answer_text_view, "field 'mAnswerTextView'", TextView.class);
    target.mAnswerCnTextView = Utils.findRequiredViewAsType(source, R.id.answer_cn_text_view, "field 'mAnswerCnTextView'", TextView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mShowAnswerAction = Utils.findRequiredViewAsType(source, R.id.show_answer_action, "field 'mShowAnswerAction'", FrameLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LearningAnswerAdapter.CardViewHolder target = this.target;
    // A cleared binding has a null target, which makes repeated unbind calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDfbvContent = null;
    target.mPlayBtn = null;
    target.mAnswerTextView = null;
    target.mAnswerCnTextView = null;
    target.mContentWrapper = null;
    target.mShowAnswerAction = null;
    target.mRootView = null;
  }
}
