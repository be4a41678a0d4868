/*
 * Finds the about page's web view in a view tree, by default the window's decor view, and stores
 * it on the activity. The reference is cleared on unbind.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the about page's web view.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.setting_about_webView = Utils.findRequiredViewAsType(source, R.id.setting_about_webView, "field 'setting_about_webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The first unbind call sets target to null, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_about_webView = null;
  }
}
