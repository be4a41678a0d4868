/*
 * Connects LearningDaysActivity's view fields and click handlers to its layout. The constructor
 * looks up each required view under the given root and stores the four fields. It also attaches
 * debounced click listeners that call back() on the cancel wrapper and buy() on the buy button.
 * unbind undoes all of this once.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.gallabex.me.R;

public class LearningDaysActivity_ViewBinding implements Unbinder {
  private LearningDaysActivity target;

  private View view2131296667;

  private View view2131296642;

  public LearningDaysActivity_ViewBinding(LearningDaysActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public LearningDaysActivity_ViewBinding(final LearningDaysActivity target, View source) {
    this.target = target;

    View view;
    // The cancel wrapper is both a field and the back click target, so one lookup serves both; the
    // message string names them if the view is missing.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", FrameLayout.class);
    // Kept so that unbind can remove the listener from the same view.
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDialogCardsView = Utils.findRequiredViewAsType(source, R.id.dialog_cards, "field 'mDialogCardsView'", RecyclerViewPager.class);
    target.mBuyActionWrapper = Utils.findRequiredViewAsType(source, R.id.buy_action_wrapper, "field 'mBuyActionWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_btn, "method 'buy'");
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
  }

  @Override
  public void unbind() {
    LearningDaysActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mDialogCardsView = null;
    target.mBuyActionWrapper = null;

    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
  }
}
