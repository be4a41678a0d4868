/*
 * Binds the views of a LearningStartHeadCard and wires its click handlers. The constructor looks
 * up the card's two text views and its honour wrapper by id and stores them in the card's fields.
 * It also attaches click listeners on four views that call toHonour, levelPath, levelPlan and
 * levelTest. unbind undoes both steps, and it can run only once per binding.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LearningStartHeadCard_ViewBinding implements Unbinder {
  private LearningStartHeadCard target;

  /**
   * Kept only so that unbind can detach the click listener; the card itself gets the same view
   * through its honourWrapper field.
   */
  private View honourWrapperView;

  /**
   * The level path, plan and test views are found only to attach clicks, so the card has no field
   * for them and this binding holds the only reference.
   */
  private View levelPathView;

  private View levelPlanView;

  private View levelTestView;

  /**
   * Uses the card itself as the root view to search for the child ids.
   */
  public LearningStartHeadCard_ViewBinding(LearningStartHeadCard target) {
    this(target, target);
  }

  public LearningStartHeadCard_ViewBinding(final LearningStartHeadCard target, View source) {
    this.target = target;

    View view;
    target.honourText = Utils.findRequiredViewAsType(source, R.id.honour_text, "field 'honourText'", TextView.class);
    // findRequiredView fails at bind time when the id is absent from the layout, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.honour_wrapper, "field 'honourWrapper' and method 'toHonour'");
    target.honourWrapper = Utils.castView(view, R.id.honour_wrapper, "field 'honourWrapper'", LinearLayout.class);
    honourWrapperView = view;
    // The debouncing listener drops repeated taps that arrive before the first has been handled,
    // so toHonour does not fire twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHonour();
      }
    });
    target.learningTestLabel = Utils.findRequiredViewAsType(source, R.id.learning_test_label, "field 'learningTestLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.level_path_action, "method 'levelPath'");
    levelPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelPath();
      }
    });
    view = Utils.findRequiredView(source, R.id.level_plan_action, "method 'levelPlan'");
    levelPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.level_test_action, "method 'levelTest'");
    levelTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.levelTest();
      }
    });
  }

  @Override
  public void unbind() {
    LearningStartHeadCard target = this.target;
    // A second unbind throws rather than doing nothing, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.honourText = null;
    target.honourWrapper = null;
    target.learningTestLabel = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // at the card through the anonymous listeners.
    honourWrapperView.setOnClickListener(null);
    honourWrapperView = null;
    levelPathView.setOnClickListener(null);
    levelPathView = null;
    levelPlanView.setOnClickListener(null);
    levelPlanView = null;
    levelTestView.setOnClickListener(null);
    levelTestView = null;
  }
}
