/*
 * Connects LearningDayDetailActivity to its layout. The constructor fills the day card and buy
 * button fields and hooks taps on the buy button to buy() and on the cancel wrapper to back();
 * unbind reverses both. The two View fields keep the tapped views so unbind can detach their
 * listeners.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.card.LearningDayDetailCard;

/**
 * Binds the day card and the buy button; cancel_button_wrapper goes back, buy_btn calls buy.
 */
public class LearningDayDetailActivity_ViewBinding implements Unbinder {
  private LearningDayDetailActivity target;

  private View viewCancelButtonWrapper;

  private View viewBuyBtn;

  public LearningDayDetailActivity_ViewBinding(LearningDayDetailActivity target) {
    // Looks in the whole window, so call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LearningDayDetailActivity_ViewBinding(final LearningDayDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mDayCard = Utils.findRequiredViewAsType(source, R.id.learning_day_detail_card, "field 'mDayCard'", LearningDayDetailCard.class);
    // One lookup serves both the field and the click hook; castView fails if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'buyBtn' and method 'buy'");
    target.buyBtn = Utils.castView(view, R.id.buy_btn, "field 'buyBtn'", TextView.class);
    viewBuyBtn = view;
    // The debouncing listener drops taps that arrive before it re-enables on the main thread, so a
    // rapid double tap calls buy() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "method 'back'");
    viewCancelButtonWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    LearningDayDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayCard = null;
    target.buyBtn = null;

    viewCancelButtonWrapper.setOnClickListener(null);
    viewCancelButtonWrapper = null;
    viewBuyBtn.setOnClickListener(null);
    viewBuyBtn = null;
  }
}
