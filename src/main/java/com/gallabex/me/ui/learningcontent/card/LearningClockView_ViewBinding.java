/*
 * Binds LearningClockView's wrapper, three text views and action view by id, and makes a click on
 * the action view call the card's action method. unbind clears those fields and removes the click
 * listener.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LearningClockView_ViewBinding implements Unbinder {
  private LearningClockView target;

  /**
   * Kept so that unbind can detach the click listener after the target's fields are cleared.
   */
  private View actionView;

  public LearningClockView_ViewBinding(LearningClockView target) {
    this(target, target);
  }

  public LearningClockView_ViewBinding(final LearningClockView target, View source) {
    this.target = target;

    target.mNoBoughtWrapper = Utils.findRequiredViewAsType(source, R.id.no_bought_wrapper, "field 'mNoBoughtWrapper'", LinearLayout.class);
    target.mBought90Text = Utils.findRequiredViewAsType(source, R.id.bought_90_text, "field 'mBought90Text'", TextView.class);
    target.mBought360Text = Utils.findRequiredViewAsType(source, R.id.bought_360_text, "field 'mBought360Text'", TextView.class);
    // The action view is looked up once and serves both the mAction field and the click binding;
    // castView throws if it is not a TextView.
    View view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'action'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", TextView.class);
    actionView = view;
    // DebouncingOnClickListener ignores clicks that follow another too quickly, which limits
    // duplicate action calls and analytics events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action();
      }
    });
    target.mDesc2 = Utils.findRequiredViewAsType(source, R.id.desc_2, "field 'mDesc2'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningClockView target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoBoughtWrapper = null;
    target.mBought90Text = null;
    target.mBought360Text = null;
    target.mAction = null;
    target.mDesc2 = null;

    // Removing the listener stops clicks from reaching the card after unbinding.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
