/*
 * Finds each view the activity needs under a root view, throws a descriptive error if an id is
 * missing or has the wrong type, and connects the test-again button to testAgain. unbind undoes
 * this by nulling the activity's view fields and the button's listener, and it may run only once.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.card.LevelCard;

public class LearningLevelCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LearningLevelCompleteActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View btnTestAgainView;

  /**
   * Uses the window's decor view as the root, which contains the activity's content layout.
   */
  public LearningLevelCompleteActivity_ViewBinding(LearningLevelCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningLevelCompleteActivity_ViewBinding(final LearningLevelCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the string names the field
    // in that message.
    target.cancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'cancelButtonWrapper'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mLevelCard = Utils.findRequiredViewAsType(source, R.id.level_card, "field 'mLevelCard'", LevelCard.class);
    target.resultWrapper = Utils.findRequiredViewAsType(source, R.id.result_wrapper, "field 'resultWrapper'", LinearLayout.class);
    // Looked up as a plain View so that the same instance receives the listener and is then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.btn_test_again, "field 'btnTestAgain' and method 'testAgain'");
    target.btnTestAgain = Utils.castView(view, R.id.btn_test_again, "field 'btnTestAgain'", TextView.class);
    btnTestAgainView = view;
    // A debouncing listener, so quick repeated taps do not each start the test.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testAgain();
      }
    });
    target.btnBuyPlan = Utils.findRequiredViewAsType(source, R.id.btn_buy_plan, "field 'btnBuyPlan'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.btnWrapper = Utils.findRequiredViewAsType(source, R.id.btn_wrapper, "field 'btnWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LearningLevelCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelButtonWrapper = null;
    target.title = null;
    target.mLevelCard = null;
    target.resultWrapper = null;
    target.btnTestAgain = null;
    target.btnBuyPlan = null;
    target.line = null;
    target.btnWrapper = null;

    // Removing the listener drops the view's reference to target that the anonymous listener
    // holds.
    btnTestAgainView.setOnClickListener(null);
    btnTestAgainView = null;
  }
}
