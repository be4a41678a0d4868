/*
 * Binds SearchHomeActivity's back button, three tab buttons and ViewPager by id, failing if a view
 * is missing or of the wrong type. It also attaches click listeners: the back button calls back,
 * and the three tab buttons call switchClick. The one-argument constructor uses the window's decor
 * view as the search root. unbind sets the fields to null and removes the listeners; it may run
 * only once.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchHomeActivity_ViewBinding implements Unbinder {
  private SearchHomeActivity target;

  /**
   * The views that carry click listeners are kept so unbind can detach those listeners later.
   */
  private View view2131296571;

  private View view2131298138;

  private View view2131298133;

  private View view2131298144;

  @UiThread
  public SearchHomeActivity_ViewBinding(SearchHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchHomeActivity_ViewBinding(final SearchHomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBackHistory, "field 'mBtnBackHistory' and method 'back'");
    target.mBtnBackHistory = Utils.castView(view, R.id.btnBackHistory, "field 'mBtnBackHistory'", ImageButton.class);
    view2131296571 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // handled, so a fast double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    // All three tab buttons call the same switchClick, which chooses the page by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.search_left_button, "field 'mSearchLeftButton' and method 'switchClick'");
    target.mSearchLeftButton = Utils.castView(view, R.id.search_left_button, "field 'mSearchLeftButton'", TextView.class);
    view2131298138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_center_button, "field 'mSearchCenterButton' and method 'switchClick'");
    target.mSearchCenterButton = Utils.castView(view, R.id.search_center_button, "field 'mSearchCenterButton'", TextView.class);
    view2131298133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_right_button, "field 'mSearchRightButton' and method 'switchClick'");
    target.mSearchRightButton = Utils.castView(view, R.id.search_right_button, "field 'mSearchRightButton'", TextView.class);
    view2131298144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBackHistory = null;
    target.mSearchLeftButton = null;
    target.mSearchCenterButton = null;
    target.mSearchRightButton = null;
    target.mViewPager = null;

    // Removing the listeners leaves the views holding no callbacks into the activity after unbind.
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131298138.setOnClickListener(null);
    view2131298138 = null;
    view2131298133.setOnClickListener(null);
    view2131298133 = null;
    view2131298144.setOnClickListener(null);
    view2131298144 = null;
  }
}
