/*
 * Hooks the share sheet's buttons to ShareUtilDialog. Five platform views all call doShareData
 * with the clicked view, and the root view and the cancel button both call cancel. Each listener
 * is a debouncing listener, which drops a click that arrives right after another. Every view is
 * kept in a field so unbind can remove its listener, and unbind may run only once.
 */
package com.gallabex.me.ui.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ShareUtilDialog_ViewBinding implements Unbinder {
  private ShareUtilDialog target;

  private View shareQqView;
  private View shareQzoneView;
  private View shareWechatView;
  private View shareFriendView;
  private View shareWeiboView;
  private View rootView;
  private View cancelButtonView;

  /**
   * target is final so the anonymous listeners can capture it; they call that captured reference,
   * not the field that unbind clears.
   */
  public ShareUtilDialog_ViewBinding(final ShareUtilDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the bound method in the error raised if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'doShareData'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShareData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qqzone, "method 'doShareData'");
    shareQzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShareData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'doShareData'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShareData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "method 'doShareData'");
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShareData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'doShareData'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShareData(p0);
      }
    });
    // Because the root view also dismisses, a tap on it anywhere outside the child views that
    // handle their own clicks closes the sheet.
    view = Utils.findRequiredView(source, R.id.root_view, "method 'cancel'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'cancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second call hits the check above and throws.
    target = null;

    // Removing each listener releases the anonymous listener, which holds a reference to the
    // dialog.
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareQzoneView.setOnClickListener(null);
    shareQzoneView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
