/*
 * Binds the picture and root wrapper of a NoWebFragment and sends taps on the picture to its click
 * method with the tapped view, debounced against rapid repeats. unbind nulls the fields and
 * detaches the listener from the kept picture view.
 */
package com.gallabex.me.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class NoWebFragment_ViewBinding implements Unbinder {
  private NoWebFragment target;

  private View picNowebView;

  @UiThread
  public NoWebFragment_ViewBinding(final NoWebFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
    target.mPicNoweb = Utils.castView(view, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
    // Kept here so unbind can remove the listener even after the fragment's field is nulled.
    picNowebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // A missing or mistyped root throws here, after the picture's listener is already set.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.no_web_wrapper, "field 'mRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicNoweb = null;
    target.mRoot = null;

    // Clearing the listener releases the fragment the listener refers to.
    picNowebView.setOnClickListener(null);
    picNowebView = null;
  }
}
