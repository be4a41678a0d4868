/*
 * Binds the hot and classic LinearLayouts into AlbumFragment and routes debounced clicks on both
 * to changeHotOrClassic, passing the clicked view. It implements Unbinder directly with no parent
 * binding. unbind nulls the fields and detaches both listeners, and throws if called twice.
 */
package com.gallabex.me.ui.discovery.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  private View view2131297169;

  private View view2131296720;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    // The same view serves as both the field and the click target, unlike the activity binding,
    // which listens on separate wrappers.
    view = Utils.findRequiredView(source, R.id.hot, "field 'mHot' and method 'changeHotOrClassic'");
    // castView checks that the view found is a LinearLayout before assigning it.
    target.mHot = Utils.castView(view, R.id.hot, "field 'mHot'", LinearLayout.class);
    view2131297169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view's id, R.id.hot or R.id.classic, is what the handler switches on.
        target.changeHotOrClassic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.classic, "field 'mClassic' and method 'changeHotOrClassic'");
    target.mClassic = Utils.castView(view, R.id.classic, "field 'mClassic'", LinearLayout.class);
    view2131296720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHotOrClassic(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHot = null;
    target.mClassic = null;

    view2131297169.setOnClickListener(null);
    view2131297169 = null;
    view2131296720.setOnClickListener(null);
    view2131296720 = null;
  }
}
