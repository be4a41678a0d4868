/*
 * Binds four views of OneWordShareFragment's inflated layout into its fields, connects five share
 * buttons to weixin, qq and weibo, and undoes both in unbind(). The only constructor takes a
 * target and a source view, so the fragment has to pass the view it inflated, as onCreateView
 * does.
 */
package com.gallabex.me.ui.study4audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class OneWordShareFragment_ViewBinding implements Unbinder {
  private OneWordShareFragment target;

  /**
   * These five fields keep the share buttons, which have no field on the fragment, only so
   * unbind() can clear their listeners.
   */
  private View wechatView;

  private View pengyouquanView;

  private View qqView;

  private View qqzoneView;

  private View weiboShareView;

  public OneWordShareFragment_ViewBinding(final OneWordShareFragment target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", RelativeLayout.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", RelativeLayout.class);
    target.mPicErweima = Utils.findRequiredViewAsType(source, R.id.pic_erweima, "field 'mPicErweima'", ImageView.class);
    // The lookup has no cast because the button is needed only for its click listener. The quoted
    // text names the handler in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.wechat, "method 'weixin'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // wechat and pengyouquan both pass the tapped view to weixin(), which reads its id. qq and
        // qqzone do the same with qq(), while weibo_share calls weibo() with no argument.
        target.weixin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pengyouquan, "method 'weixin'");
    pengyouquanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'qq'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqzone, "method 'qq'");
    qqzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_share, "method 'weibo'");
    weiboShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weibo();
      }
    });
  }

  @Override
  public void unbind() {
    OneWordShareFragment target = this.target;
    // A second unbind() throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mContentWrapper = null;
    target.mBottomBar = null;
    target.mPicErweima = null;

    // Removing each listener drops the fragment reference that the anonymous listener captured.
    wechatView.setOnClickListener(null);
    wechatView = null;
    pengyouquanView.setOnClickListener(null);
    pengyouquanView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqzoneView.setOnClickListener(null);
    qqzoneView = null;
    weiboShareView.setOnClickListener(null);
    weiboShareView = null;
  }
}
