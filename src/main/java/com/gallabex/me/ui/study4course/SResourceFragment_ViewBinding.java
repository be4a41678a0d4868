/*
 * Binds SResourceFragment's views from an inflated root: three views go straight into the
 * fragment's fields, and the pic_noweb image also routes taps to the fragment's click method.
 * unbind reverses this by nulling the fields and detaching the listener, and it may run only once
 * per binding.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SResourceFragment_ViewBinding implements Unbinder {
  private SResourceFragment target;

  /**
   * Holds the pic_noweb view so that unbind can detach the click listener set on it.
   */
  private View view2131297785;

  public SResourceFragment_ViewBinding(final SResourceFragment target, View source) {
    this.target = target;

    View view;
    target.mContentListWrapper = Utils.findRequiredViewAsType(source, R.id.content_list_wrapper, "field 'mContentListWrapper'", FrameLayout.class);
    target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    view = Utils.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = Utils.castView(view, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
    view2131297785 = view;
    // Debounced, so a rapid double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mNoWebWrapper = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
  }

  @Override
  public void unbind() {
    SResourceFragment target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;

    view2131297785.setOnClickListener(null);
    view2131297785 = null;
  }
}
