/*
 * Binds DailyActivity's rootView and sends its clicks to the activity's OnClick through a
 * debouncing listener. The one-argument constructor uses the window's decor view as the search
 * root. unbind, allowed only once, nulls rootView and removes the listener.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DailyActivity_ViewBinding implements Unbinder {
  private DailyActivity target;

  private View view2131298086;

  public DailyActivity_ViewBinding(DailyActivity target) {
    // Searching from the decor view finds rootView anywhere in the window's hierarchy after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DailyActivity_ViewBinding(final DailyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'OnClick'");
    target.rootView = Utils.castView(view, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    view2131298086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DailyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    // Removing the listener drops its reference to the activity.
    view2131298086.setOnClickListener(null);
    view2131298086 = null;
  }
}
