/*
 * Finds the help page's web view in a view tree, by default the window's decor view, and stores it
 * on the activity. The reference is cleared on unbind.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the help page's web view.
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.setting_help_webview = Utils.findRequiredViewAsType(source, R.id.setting_help_webview, "field 'setting_help_webview'", WebView.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_help_webview = null;
  }
}
