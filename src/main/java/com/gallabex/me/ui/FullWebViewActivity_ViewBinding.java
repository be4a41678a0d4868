/*
 * Wires FullWebViewActivity to its layout. The constructors look up the web view and the frame
 * around it by id and store them in the activity's fields, and unbind clears them again. Bind
 * after the layout is set, and unbind only once.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the page and its wrapper of FullWebViewActivity.
 */
public class FullWebViewActivity_ViewBinding implements Unbinder {
  private FullWebViewActivity target;

  public FullWebViewActivity_ViewBinding(FullWebViewActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FullWebViewActivity_ViewBinding(FullWebViewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FullWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mContentWrapper = null;
  }
}
