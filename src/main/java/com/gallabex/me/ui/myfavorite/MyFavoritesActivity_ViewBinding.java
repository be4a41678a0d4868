/*
 * Wires MyFavoritesActivity's annotated fields to views in its layout and routes taps on the
 * return view to the activity's onClick. The one-argument constructor binds against the window's
 * decor view, so the content view must already be set, as onCreate does before ButterKnife.bind.
 * unbind nulls every bound field, removes the click listener, and throws if called twice.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MyFavoritesActivity_ViewBinding implements Unbinder {
  private MyFavoritesActivity target;

  /**
   * Keeps the return view so unbind can remove its click listener after the activity's field has
   * been cleared.
   */
  private View view2131297596;

  public MyFavoritesActivity_ViewBinding(MyFavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFavoritesActivity_ViewBinding(final MyFavoritesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.myfavorities_return_view, "field 'mMyfavoritiesReturnView' and method 'onClick'");
    target.mMyfavoritiesReturnView = Utils.castView(view, R.id.myfavorities_return_view, "field 'mMyfavoritiesReturnView'", FrameLayout.class);
    view2131297596 = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not call
    // onClick, and thus finish, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMyfavoritiesMainViewPager = Utils.findRequiredViewAsType(source, R.id.myfavorities_main_viewPager, "field 'mMyfavoritiesMainViewPager'", ViewPager.class);
    target.mMyfavoritiesMainIndicator = Utils.findRequiredViewAsType(source, R.id.myfavorities_main_indicator, "field 'mMyfavoritiesMainIndicator'", ScrollIndicatorView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", TextView.class);
    target.mEditbtn = Utils.findRequiredViewAsType(source, R.id.editbtn, "field 'mEditbtn'", RelativeLayout.class);
    target.mSectionListPlaceHolder = Utils.findRequiredViewAsType(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MyFavoritesActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyfavoritiesReturnView = null;
    target.mMyfavoritiesMainViewPager = null;
    target.mMyfavoritiesMainIndicator = null;
    target.mEdit = null;
    target.mEditbtn = null;
    target.mSectionListPlaceHolder = null;

    view2131297596.setOnClickListener(null);
    view2131297596 = null;
  }
}
