/*
 * Connects WelcomeActivity's annotated fields and its skip handler to views found under a root
 * view, and undoes this in unbind. The one-argument constructor uses the window's decor view as
 * the root. Each lookup is required and fails if the id is missing or the view has the wrong type.
 * Only the skip button gets a listener here. unbind clears every field, removes that listener and
 * throws on a second call.
 */
package com.gallabex.me.ui.setting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.viewpagerindicator.LinePageIndicator;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View clickSkipBtnView;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // The decor view holds the content only after setContentView, so binding has to come after it.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.welcome_viewpager = Utils.findRequiredViewAsType(source, R.id.welcome_viewpager, "field 'welcome_viewpager'", ViewPager.class);
    target.welcome_vpindicator = Utils.findRequiredViewAsType(source, R.id.welcome_vpindicator, "field 'welcome_vpindicator'", LinePageIndicator.class);
    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mOptionWrapper = Utils.findRequiredViewAsType(source, R.id.option_wrapper, "field 'mOptionWrapper'", RelativeLayout.class);
    target.mBtnComing = Utils.findRequiredViewAsType(source, R.id.btn_coming, "field 'mBtnComing'", Button.class);
    target.mComingWrapper = Utils.findRequiredViewAsType(source, R.id.coming_wrapper, "field 'mComingWrapper'", RelativeLayout.class);
    target.optionWrapperNew = Utils.findRequiredViewAsType(source, R.id.option_wrapper_new, "field 'optionWrapperNew'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.click_skip_btn, "method 'skip'");
    clickSkipBtnView = view;
    // Clicks that arrive before the previous click's posted reset are ignored, so a quick double
    // tap calls skip only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Clearing target first makes a second unbind fail here with a clear message rather than later
    // on the nulled view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcome_viewpager = null;
    target.welcome_vpindicator = null;
    target.mBtnRegister = null;
    target.mBtnLogin = null;
    target.mOptionWrapper = null;
    target.mBtnComing = null;
    target.mComingWrapper = null;
    target.optionWrapperNew = null;

    clickSkipBtnView.setOnClickListener(null);
    clickSkipBtnView = null;
  }
}
