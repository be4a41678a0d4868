/*
 * Wires VIPayActivity's views and click handlers from a root view. The constructor looks up each
 * required view by id and casts it into the matching activity field. For four of those views it
 * also installs a click listener that calls close, pay, payOver or getRed on the activity. Those
 * four views are kept in fields so unbind can detach their listeners later. unbind must be called
 * once, after the constructor; it nulls every activity field the constructor set and removes every
 * listener it added.
 */
package com.gallabex.me.ui.vip;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.ShSwitchView;

public class VIPayActivity_ViewBinding implements Unbinder {
  private VIPayActivity target;

  private View view2131297846;

  private View view2131297737;

  private View view2131297741;

  private View view2131298020;

  /**
   * Uses the window's decor view as the root, so every id must be findable in the activity's whole
   * content, which means setContentView must already have run.
   */
  public VIPayActivity_ViewBinding(VIPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type; the description string
   * names the field, and where relevant the method, in that exception's message.
   */
  public VIPayActivity_ViewBinding(final VIPayActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View so the same instance can be cast into the field, saved for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.price_close_wrapper, "field 'mPriceCloseWrapper' and method 'close'");
    target.mPriceCloseWrapper = Utils.castView(view, R.id.price_close_wrapper, "field 'mPriceCloseWrapper'", LinearLayout.class);
    view2131297846 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap calls close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.mPriceValue = Utils.findRequiredViewAsType(source, R.id.price_value, "field 'mPriceValue'", TextView.class);
    target.mLicense = Utils.findRequiredViewAsType(source, R.id.license, "field 'mLicense'", TextView.class);
    target.mDPrice = Utils.findRequiredViewAsType(source, R.id.d_price, "field 'mDPrice'", TextView.class);
    target.mSwitchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'mSwitchView'", ShSwitchView.class);
    target.mRedDPrice = Utils.findRequiredViewAsType(source, R.id.red_d_price, "field 'mRedDPrice'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'mTotalPrice'", TextView.class);
    target.mFPrice = Utils.findRequiredViewAsType(source, R.id.f_price, "field 'mFPrice'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_bt, "field 'mPayBt' and method 'pay'");
    // mPayBt is cast to TextView, so the layout may use a Button or any other TextView subclass
    // for this id.
    target.mPayBt = Utils.castView(view, R.id.pay_bt, "field 'mPayBt'", TextView.class);
    view2131297737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    target.mPriceWrapper = Utils.findRequiredViewAsType(source, R.id.price_wrapper, "field 'mPriceWrapper'", FrameLayout.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mRedPackages = Utils.findRequiredViewAsType(source, R.id.red_packages, "field 'mRedPackages'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_over, "field 'mPayOver' and method 'payOver'");
    target.mPayOver = Utils.castView(view, R.id.pay_over, "field 'mPayOver'", Button.class);
    view2131297741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOver();
      }
    });
    target.mDCoursePrice = Utils.findRequiredViewAsType(source, R.id.d_course_price, "field 'mDCoursePrice'", TextView.class);
    target.mDPriceWrapper = Utils.findRequiredViewAsType(source, R.id.d_price_wrapper, "field 'mDPriceWrapper'", LinearLayout.class);
    target.mDCoursePriceWrapper = Utils.findRequiredViewAsType(source, R.id.d_course_price_wrapper, "field 'mDCoursePriceWrapper'", LinearLayout.class);
    target.mMaxRedLable = Utils.findRequiredViewAsType(source, R.id.max_red_lable, "field 'mMaxRedLable'", TextView.class);
    target.mRedTitleText = Utils.findRequiredViewAsType(source, R.id.red_title_text, "field 'mRedTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.red_packages_wrapper, "field 'mRedPackagesWrapper' and method 'getRed'");
    target.mRedPackagesWrapper = Utils.castView(view, R.id.red_packages_wrapper, "field 'mRedPackagesWrapper'", LinearLayout.class);
    view2131298020 = view;
    // Tapping the red packages wrapper calls getRed, with the same debouncing as the other three
    // listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRed();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local first lets this.target be cleared before the fields are nulled; a second
    // unbind then finds null and throws instead of running twice.
    VIPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even if the activity object lives
    // on after its window.
    target.mPriceCloseWrapper = null;
    target.mPriceValue = null;
    target.mLicense = null;
    target.mDPrice = null;
    target.mSwitchView = null;
    target.mRedDPrice = null;
    target.mTotalPrice = null;
    target.mFPrice = null;
    target.mSwipeLayout = null;
    target.mPayBt = null;
    target.mPriceWrapper = null;
    target.mDesc = null;
    target.mRedPackages = null;
    target.mPayOver = null;
    target.mDCoursePrice = null;
    target.mDPriceWrapper = null;
    target.mDCoursePriceWrapper = null;
    target.mMaxRedLable = null;
    target.mRedTitleText = null;
    target.mRedPackagesWrapper = null;

    // Listeners are removed from the saved views so the anonymous classes, which hold the
    // activity, are no longer reachable from those views.
    view2131297846.setOnClickListener(null);
    view2131297846 = null;
    view2131297737.setOnClickListener(null);
    view2131297737 = null;
    view2131297741.setOnClickListener(null);
    view2131297741 = null;
    view2131298020.setOnClickListener(null);
    view2131298020 = null;
  }
}
