/*
 * Fills the empty view, its indicator and the web view of WebViewFragment from a root the caller
 * passes, and unbind clears them.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the web view of WebViewFragment and the view shown while it has nothing to show.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  /**
   * There is no one-argument form; the fragment passes the view to search.
   */
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // Taken as a plain View, so any view kind with this id fits.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyViewIndicator = Utils.findRequiredViewAsType(source, R.id.empty_view_indicator, "field 'mEmptyViewIndicator'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mEmptyViewIndicator = null;
    target.webView = null;
  }
}
