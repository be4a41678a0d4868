/*
 * Connects an ExplainWrapperActivity to its views with Butter Knife. The constructor finds the
 * back-button wrapper, the view pager and the explain button inside a root view and stores each
 * one in the activity's fields. It also attaches click listeners that call back() and
 * addExplain(View). unbind() reverses this by clearing the fields and detaching both listeners,
 * and it can run only once for each binding.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ExplainWrapperActivity_ViewBinding implements Unbinder {
  private ExplainWrapperActivity target;

  private View view2131296511;

  private View view2131296575;

  @UiThread
  public ExplainWrapperActivity_ViewBinding(ExplainWrapperActivity target) {
    // When only the activity is given, the search root is the window's decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExplainWrapperActivity_ViewBinding(final ExplainWrapperActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackBtnWrapper' and method 'back'");
    target.mBackBtnWrapper = Utils.castView(view, R.id.back_button_wrapper, "field 'mBackBtnWrapper'", LinearLayout.class);
    // The clicked view is kept so that unbind can later remove the listener from this exact view.
    view2131296511 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so back() is
    // not run several times by one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mExplainViewPager = Utils.findRequiredViewAsType(source, R.id.explainViewPager, "field 'mExplainViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnExplain, "field 'mBtnExplain' and method 'addExplain'");
    target.mBtnExplain = Utils.castView(view, R.id.btnExplain, "field 'mBtnExplain'", Button.class);
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on to addExplain unchanged.
        target.addExplain(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplainWrapperActivity target = this.target;
    // target is set to null below, so a second call to unbind fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtnWrapper = null;
    target.mExplainViewPager = null;
    target.mBtnExplain = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
  }
}
