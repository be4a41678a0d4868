/*
 * Fills four fields of NoTitleWebViewActivity by id (the web view, its wrapper, the toolbar frame
 * and the background frame), and unbind nulls them. Lookups are required, so the activity's
 * content view must be set before binding, and each id must match its view type.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the page, its wrapper, and the toolbar laid over the page with the background behind it
 * that covers the status bar, of NoTitleWebViewActivity.
 */
public class NoTitleWebViewActivity_ViewBinding implements Unbinder {
  private NoTitleWebViewActivity target;

  public NoTitleWebViewActivity_ViewBinding(NoTitleWebViewActivity target) {
    // Searches the window's decor view, which covers the whole screen's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public NoTitleWebViewActivity_ViewBinding(NoTitleWebViewActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fl_toolbar, "field 'mToolbar'", FrameLayout.class);
    // Must be a FrameLayout, like the toolbar; the typed lookup fails otherwise.
    target.mBgFragment = Utils.findRequiredViewAsType(source, R.id.bg_fragment, "field 'mBgFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NoTitleWebViewActivity target = this.target;
    // Nulling target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mContentWrapper = null;
    target.mToolbar = null;
    target.mBgFragment = null;
  }
}
