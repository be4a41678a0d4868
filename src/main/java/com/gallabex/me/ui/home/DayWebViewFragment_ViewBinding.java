/*
 * Binds the content wrapper, web view and close button onto a DayWebViewFragment and routes taps
 * on close to its close method. The debouncing listener drops further clicks that follow too
 * closely. The close view is also kept in this binder so unbind can detach the listener after
 * nulling the fragment's fields.
 */
package com.gallabex.me.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DayWebViewFragment_ViewBinding implements Unbinder {
  private DayWebViewFragment target;

  private View closeView;

  @UiThread
  public DayWebViewFragment_ViewBinding(final DayWebViewFragment target, View source) {
    this.target = target;

    View view;
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // Found first as a plain View and then cast, so the same view feeds the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'close'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", LinearLayout.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DayWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.mContentWrapper = null;
    target.mWebView = null;
    target.mClose = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
