/*
 * Connects SelectUserActivity to its layout: it finds the cancel wrapper, grid and checkbox for
 * the activity's fields and routes clicks on the cancel wrapper, confirm button and check wrapper
 * to back, confirm and check. unbind reverses this once, clearing the fields and listeners.
 */
package com.gallabex.me.ui.dynamic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class SelectUserActivity_ViewBinding implements Unbinder {
  private SelectUserActivity target;

  /**
   * These fields keep the three clicked views so unbind can detach their listeners.
   */
  private View view2131558762;

  private View view2131558782;

  private View view2131558783;

  public SelectUserActivity_ViewBinding(SelectUserActivity target) {
    // With only the activity given, views are looked up in the window's decor view, so the content
    // view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SelectUserActivity_ViewBinding(final SelectUserActivity target, View source) {
    this.target = target;

    View view;
    // The cancel wrapper serves both as the mCancelButtonWrapper field and as the back trigger, so
    // it is cast to LinearLayout once found.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    view2131558762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", NonScrollableGridView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", CheckBox.class);
    // confirm_button and check_wrapper have no fields; they are only click sources.
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'confirm'");
    view2131558782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_wrapper, "method 'check'");
    view2131558783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check();
      }
    });
  }

  @Override
  public void unbind() {
    SelectUserActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mGridView = null;
    target.mCheck = null;

    // Each listener is removed before the view reference is dropped, so the views no longer hold
    // the activity.
    view2131558762.setOnClickListener(null);
    view2131558762 = null;
    view2131558782.setOnClickListener(null);
    view2131558782 = null;
    view2131558783.setOnClickListener(null);
    view2131558783 = null;
  }
}
