/*
 * Links MyLiveBillboardActivity's two tab TextViews to mLiveLive and mLiveBack and routes taps on
 * them to swicthList, and taps on a back view to back. Lookups go through the given view tree, or
 * through the window's decor view for the one-argument constructor, and throw when a view is
 * missing or of the wrong type. unbind clears the two fields and all three listeners, and fails if
 * called twice.
 */
package com.gallabex.me.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyLiveBillboardActivity_ViewBinding implements Unbinder {
  private MyLiveBillboardActivity target;

  private View liveLiveView;

  private View liveBackView;

  private View backView;

  @UiThread
  public MyLiveBillboardActivity_ViewBinding(MyLiveBillboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiveBillboardActivity_ViewBinding(final MyLiveBillboardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.live_live, "field 'mLiveLive' and method 'swicthList'");
    target.mLiveLive = Utils.castView(view, R.id.live_live, "field 'mLiveLive'", TextView.class);
    liveLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tabs share swicthList and pass the tapped view, whose id decides which list is
        // shown.
        target.swicthList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_back, "field 'mLiveBack' and method 'swicthList'");
    target.mLiveBack = Utils.castView(view, R.id.live_back, "field 'mLiveBack'", TextView.class);
    liveBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swicthList(p0);
      }
    });
    // The back view has no field in the activity; backView is the only reference kept, and unbind
    // uses it to remove the listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveBillboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveLive = null;
    target.mLiveBack = null;

    liveLiveView.setOnClickListener(null);
    liveLiveView = null;
    liveBackView.setOnClickListener(null);
    liveBackView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
