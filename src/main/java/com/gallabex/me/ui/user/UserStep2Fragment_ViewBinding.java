/*
 * Binds UserStep2Fragment's six view fields from its layout and routes clicks on confirm, previous
 * and next to the fragment's onClick. The three clickable views are kept in fields so unbind can
 * remove their listeners. unbind then nulls every field and throws IllegalStateException if called
 * a second time.
 */
package com.gallabex.me.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

public class UserStep2Fragment_ViewBinding implements Unbinder {
  private UserStep2Fragment target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View view2131296563;

  private View view2131296568;

  private View view2131296564;

  public UserStep2Fragment_ViewBinding(final UserStep2Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException with the field description when the id is missing
    // or the view has the wrong type, so binding fails on a layout without these views.
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", NonScrollableGridView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onClick'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", TextView.class);
    view2131296563 = view;
    // Clicks pass through a debouncing listener that drops rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.bt_pre, "field 'mBtPre' and method 'onClick'");
    target.mBtPre = Utils.castView(view, R.id.bt_pre, "field 'mBtPre'", TextView.class);
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onClick'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", TextView.class);
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserStep2Fragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleWrapper = null;
    target.mGridView = null;
    target.mBtConfirm = null;
    target.mContentWrapper = null;
    target.mBtPre = null;
    target.mBtNext = null;

    // Detaching the listeners stops the views from keeping the fragment reachable.
    view2131296563.setOnClickListener(null);
    view2131296563 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
  }
}
