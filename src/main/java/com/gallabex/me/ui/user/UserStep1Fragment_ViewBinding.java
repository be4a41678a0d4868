/*
 * Wires the identity step's views into the fragment's fields and routes taps to it. The
 * constructor looks up each required view in source and stores it on target. It attaches a
 * debounced click listener to confirm, next and close, and each listener passes the tapped view to
 * target.onClick. unbind reverses this by clearing the fields and removing the listeners. unbind
 * may run once per binding; a second call throws.
 */
package com.gallabex.me.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

/**
 * Links the identity step's fields to views; confirm, next and close all go to onClick.
 */
public class UserStep1Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; it becomes null at that point and marks the binding as
   * cleared.
   */
  private UserStep1Fragment target;

  /**
   * Keeps the clickable views apart from the fragment's fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View btConfirmClickView;
  private View btNextClickView;
  private View closeClickView;

  public UserStep1Fragment_ViewBinding(final UserStep1Fragment target, View source) {
    this.target = target;

    View view;
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", NonScrollableGridView.class);
    // One lookup feeds both the field and the click handler; the description names both so a
    // failed lookup says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", TextView.class);
    btConfirmClickView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so onClick is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", TextView.class);
    btNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", TextView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserStep1Fragment target = this.target;
    // Stops a second unbind from running on fields and views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleWrapper = null;
    target.mGridView = null;
    target.mBtConfirm = null;
    target.mBtNext = null;
    target.mClose = null;

    // Removing the listeners drops each view's reference to the fragment through the anonymous
    // listener.
    btConfirmClickView.setOnClickListener(null);
    btConfirmClickView = null;
    btNextClickView.setOnClickListener(null);
    btNextClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
