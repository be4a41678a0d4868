/*
 * Generated ButterKnife binder for ShareWebViewFragment. It fills the fragment's web view,
 * wrapper, text and share-row fields from the given root view. It adds a debounced click listener
 * that passes the clicked view to weixin. unbind nulls those fields and detaches the listener;
 * calling it twice throws.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ShareWebViewFragment_ViewBinding implements Unbinder {
  private ShareWebViewFragment target;

  /**
   * Kept so unbind can remove the click listener after the field is nulled.
   */
  private View view2131297745;

  /**
   * There is no single-argument constructor, so the caller must supply the fragment's inflated
   * root as source.
   */
  public ShareWebViewFragment_ViewBinding(final ShareWebViewFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mShareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'mShareText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pengyouquan, "field 'mPengyouquan' and method 'weixin'");
    target.mPengyouquan = Utils.castView(view, R.id.pengyouquan, "field 'mPengyouquan'", LinearLayout.class);
    view2131297745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view itself, so weixin receives the share row that was tapped.
        target.weixin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareWebViewFragment target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mContentWrapper = null;
    target.mShareText = null;
    target.mPengyouquan = null;

    // Removing the listener releases the captured fragment reference.
    view2131297745.setOnClickListener(null);
    view2131297745 = null;
  }
}
