/*
 * Binds the recommendation step's two grids and the next-batch button to the fragment's fields. It
 * sends taps on previous, next-batch and next to the fragment's click method, each through a
 * debounced listener. unbind clears the three fields and removes all three listeners, and it
 * throws if it is called again.
 */
package com.gallabex.me.ui.user;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

/**
 * Links the recommendation step's grids to views; previous, next-batch and next go to click.
 */
public class UserStep3Fragment_ViewBinding implements Unbinder {
  private UserStep3Fragment target;

  /**
   * Keeps the clicked views so unbind can detach them, including the two that have no field on the
   * fragment.
   */
  private View btPreClickView;
  private View btNextProgramClickView;
  private View btNextClickView;

  public UserStep3Fragment_ViewBinding(final UserStep3Fragment target, View source) {
    this.target = target;

    View view;
    // bt_pre is looked up only for its click, so only the click description is given and no field
    // is set.
    view = Utils.findRequiredView(source, R.id.bt_pre, "method 'click'");
    btPreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next_program, "field 'mBtNextProgram' and method 'click'");
    target.mBtNextProgram = Utils.castView(view, R.id.bt_next_program, "field 'mBtNextProgram'", TextView.class);
    btNextProgramClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The program grid is the project's non-scrolling grid, while the user grid is a plain
    // GridView.
    target.mGridProgram = Utils.findRequiredViewAsType(source, R.id.grid_program, "field 'mGridProgram'", NonScrollableGridView.class);
    target.mGridUser = Utils.findRequiredViewAsType(source, R.id.grid_user, "field 'mGridUser'", GridView.class);
    // bt_next, like bt_pre, gets a listener but no field on the fragment.
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'click'");
    btNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserStep3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtNextProgram = null;
    target.mGridProgram = null;
    target.mGridUser = null;

    // These listeners are removed even for views the fragment never held, because the bindings
    // still hold them.
    btPreClickView.setOnClickListener(null);
    btPreClickView = null;
    btNextProgramClickView.setOnClickListener(null);
    btNextProgramClickView = null;
    btNextClickView.setOnClickListener(null);
    btNextClickView = null;
  }
}
