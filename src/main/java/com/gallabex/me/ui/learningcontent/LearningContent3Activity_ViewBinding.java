/*
 * Connects the practice screen's layout to LearningContent3Activity. It finds each view by id in
 * the activity's decor view and assigns it to the matching field, then attaches debounced click
 * handlers to the previous, next and next-step buttons. unbind reverses this by clearing the
 * fields and listeners, after which the activity's view fields are null.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.ui.learningcontent.widget.RecyclerViewPagerNew;

public class LearningContent3Activity_ViewBinding implements Unbinder {
  private LearningContent3Activity target;

  private View preWordView;
  private View nextWordView;
  private View nextStepView;

  /**
   * Uses the activity's whole window as the search root.
   */
  public LearningContent3Activity_ViewBinding(LearningContent3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningContent3Activity_ViewBinding(final LearningContent3Activity target,
      View source) {
    this.target = target;

    // The required lookups throw if an id is missing from the layout or has the wrong view type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", RecyclerViewPagerNew.class);
    View view;
    // The same view is kept both as a field and as the click source, so unbind can detach the
    // listener.
    view = Utils.findRequiredView(source, R.id.pre_word, "field 'mPreWord' and method 'preWord'");
    target.mPreWord = Utils.castView(view, R.id.pre_word, "field 'mPreWord'", RadioButton.class);
    preWordView = view;
    // Debouncing drops rapid repeat taps, so one quick double tap moves only one card.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preWord();
      }
    });
    target.mNumPage = Utils.findRequiredViewAsType(source, R.id.num_page, "field 'mNumPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_word, "field 'mNextWord' and method 'nextWord'");
    target.mNextWord = Utils.castView(view, R.id.next_word, "field 'mNextWord'", RadioButton.class);
    nextWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'nextStep'");
    target.mNextStep = Utils.castView(view, R.id.next_step, "field 'mNextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LearningPathTitleCard.class);
  }

  @Override
  public void unbind() {
    LearningContent3Activity target = this.target;
    // A second unbind fails here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPreWord = null;
    target.mNumPage = null;
    target.mNextWord = null;
    target.mNextStep = null;
    target.mTitle = null;

    preWordView.setOnClickListener(null);
    preWordView = null;
    nextWordView.setOnClickListener(null);
    nextWordView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
