package com.gallabex.me.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MEWebView extends WebView {
  public MEWebView(Context context) {
    super(context);
  }

  public MEWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MEWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }


}
