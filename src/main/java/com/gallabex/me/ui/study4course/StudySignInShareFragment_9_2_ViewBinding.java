/*
 * Wires the sign-in share dialog to its layout: the constructor looks up three required views into
 * the fragment's fields and attaches debounced click listeners for five buttons, keeping each
 * button so unbind can detach it. WeChat and Moments both call weixin with the clicked view, QQ
 * and QQ Zone both call qq the same way, and the Weibo button calls weibo with no argument. unbind
 * nulls the fragment's fields and this object's references, and a second call throws.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class StudySignInShareFragment_9_2_ViewBinding implements Unbinder {
  private StudySignInShareFragment_9_2 target;

  private View wechatView;
  private View pengyouquanView;
  private View qqView;
  private View qqzoneView;
  private View weiboShareView;

  public StudySignInShareFragment_9_2_ViewBinding(final StudySignInShareFragment_9_2 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change surfaces right when the view is bound.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", RelativeLayout.class);
    // The clicked view is passed through to weixin, which tells WeChat from Moments by its id.
    view = Utils.findRequiredView(source, R.id.wechat, "method 'weixin'");
    wechatView = view;
    // DebouncingOnClickListener drops clicks arriving right after another one, so a double tap
    // does not start two snapshots or two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    StudySignInShareFragment_9_2 target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mContentWrapper = null;
    target.mBottomBar = null;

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
