/*
 * ButterKnife binding for QuestionCard's two annotated fields, title and praiseCount. It looks
 * them up by id under the source view and clears them on unbind. The other views are found by
 * QuestionCard's own init.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class QuestionCard_ViewBinding implements Unbinder {
  private QuestionCard target;

  public QuestionCard_ViewBinding(QuestionCard target) {
    this(target, target);
  }

  public QuestionCard_ViewBinding(QuestionCard target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.question_card_title, "field 'title'", TextView.class);
    target.praiseCount = Utils.findRequiredViewAsType(source, R.id.question_card_praise_count, "field 'praiseCount'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionCard target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.praiseCount = null;
  }
}
