/*
 * Looks up the activity's views by id and assigns them to its fields. Taps on the previous, next
 * and next-step buttons are routed to preWord, nextWord and nextStep through debouncing listeners.
 * unbind undoes this once: it clears the fields and the three listeners, and it throws if called
 * again.
 */
package com.gallabex.me.ui.learningcontent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.card.LearningClockView;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.ui.learningcontent.widget.RecyclerViewPagerNew;

public class LearningContent2Activity_ViewBinding implements Unbinder {
  private LearningContent2Activity target;

  private View preWordView;
  private View nextWordView;
  private View nextStepView;

  @UiThread
  public LearningContent2Activity_ViewBinding(LearningContent2Activity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningContent2Activity_ViewBinding(final LearningContent2Activity target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when the id is absent or of the wrong
    // type, so the layout and the field types must stay in step.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", RecyclerViewPagerNew.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pre_word, "field 'mPreWord' and method 'preWord'");
    target.mPreWord = Utils.castView(view, R.id.pre_word, "field 'mPreWord'", RadioButton.class);
    // Kept so unbind can detach the listener later, since the field on the activity is cleared
    // first.
    preWordView = view;
    // The debouncing listener ignores rapid repeat taps, so a burst of clicks does not trigger
    // several card moves.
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
    target.mClockView = Utils.findRequiredViewAsType(source, R.id.clock_view, "field 'mClockView'", LearningClockView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningContent2Activity target = this.target;
    // target is cleared right after this check, so a second unbind fails here rather than clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPreWord = null;
    target.mNumPage = null;
    target.mNextWord = null;
    target.mNextStep = null;
    target.mTitle = null;
    target.mClockView = null;

    // Detaching the listeners stops these views from calling back into an activity whose fields
    // are now null.
    preWordView.setOnClickListener(null);
    preWordView = null;
    nextWordView.setOnClickListener(null);
    nextWordView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
