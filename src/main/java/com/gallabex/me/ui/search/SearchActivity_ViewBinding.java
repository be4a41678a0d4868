/*
 * Looks up the search screen's two placeholder frames in a view tree and stores them on the
 * activity, then clears them on unbind. The one-argument constructor uses the window's decor view
 * as that tree.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a FrameLayout. A
    // layout change that drops either id therefore fails here, when the binding is made.
    target.search_input_placeholder = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'search_input_placeholder'", FrameLayout.class);
    target.mSectionListPlaceHolder = Utils.findRequiredViewAsType(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target is set to null on the first unbind, so a second unbind call throws here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_input_placeholder = null;
    target.mSectionListPlaceHolder = null;
  }
}
