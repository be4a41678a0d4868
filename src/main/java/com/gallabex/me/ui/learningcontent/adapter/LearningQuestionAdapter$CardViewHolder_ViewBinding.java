/*
 * Generated ButterKnife binding that finds the six view fields of the question card holder by id
 * in the inflated card and clears them on unbind. findRequiredViewAsType fails during construction
 * if an id is absent or the view has a different type, so the layout and holder fields must stay
 * in step.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.study4learn.widget.AudioButton;
import com.gallabex.me.widget.NonScrollableGridView;

public class LearningQuestionAdapter$CardViewHolder_ViewBinding implements Unbinder {
  private LearningQuestionAdapter.CardViewHolder target;

  /**
   * Keeps the holder so unbind can later null out the same fields it assigned here.
   */
  public LearningQuestionAdapter$CardViewHolder_ViewBinding(LearningQuestionAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", AudioButton.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mQuestionTextView = Utils.findRequiredViewAsType(source, R.id.question_text_view, "field 'mQuestionTextView'", TextView.class);
    target.mAnswerGridView = Utils.findRequiredViewAsType(source, R.id.answer_grid_view, "field 'mAnswerGridView'", NonScrollableGridView.class);
    target.mAnswerTextView = Utils.findRequiredViewAsType(source, R.id.answer_text_view, "field 'mAnswerTextView'", TextView.class);
    target.mAnswerWrapper = Utils.findRequiredViewAsType(source, R.id.answer_wrapper, "field 'mAnswerWrapper'", LinearLayout.class);
  }

  /**
   * The target is cleared before the fields, so a second unbind finds null and throws instead of
   * running twice.
   */
  @Override
  public void unbind() {
    LearningQuestionAdapter.CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayBtn = null;
    target.mContent = null;
    target.mQuestionTextView = null;
    target.mAnswerGridView = null;
    target.mAnswerTextView = null;
    target.mAnswerWrapper = null;
  }
}
