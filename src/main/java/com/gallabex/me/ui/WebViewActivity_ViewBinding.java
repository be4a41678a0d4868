/*
 * Connects WebViewActivity to its layout. The constructor fills seven view fields by id and makes
 * the WeChat button call addWechat() on a tap; unbind clears the fields and detaches that
 * listener. All lookups are required, so a missing id or a wrong view type fails while binding.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.learningcontent.card.WechatCardVIP;

/**
 * Binds the title bar (back, title, share), the root the share panel is laid into and the
 * WeChat card of WebViewActivity. The WeChat button opens addWechat.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * The one clickable view, kept so unbind can remove its listener.
   */
  private View addWechatBtClickView;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Looks in the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);
    target.mSettingReturnView = Utils.findRequiredViewAsType(source, R.id.setting_return_view, "field 'mSettingReturnView'", FrameLayout.class);
    target.mWatchWrapper = Utils.findRequiredViewAsType(source, R.id.watch_wrapper, "field 'mWatchWrapper'", FrameLayout.class);
    target.mShareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'mShareView'", FrameLayout.class);
    target.mWebTitle = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'mWebTitle'", TextView.class);
    // A single lookup feeds both the field and the click hook.
    view = Utils.findRequiredView(source, R.id.iv_wechat_recevicer, "field 'mAddWechatBt' and method 'addWechat'");
    target.mAddWechatBt = Utils.castView(view, R.id.iv_wechat_recevicer, "field 'mAddWechatBt'", ImageView.class);
    addWechatBtClickView = view;
    // Debounced: a rapid second tap before listeners re-enable is dropped, so addWechat runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWechat();
      }
    });
    // Must be a WechatCardVIP, the project's own view class.
    target.mWechatCard = Utils.findRequiredViewAsType(source, R.id.wx_card_vip, "field 'mWechatCard'", WechatCardVIP.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, since target is already null.
    this.target = null;

    target.mRootView = null;
    target.mSettingReturnView = null;
    target.mWatchWrapper = null;
    target.mShareView = null;
    target.mWebTitle = null;
    target.mAddWechatBt = null;
    target.mWechatCard = null;

    // Detached because the listener captured target and would keep the activity reachable.
    addWechatBtClickView.setOnClickListener(null);
    addWechatBtClickView = null;
  }
}
