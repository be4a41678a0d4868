/*
 * Generated ButterKnife binding for ShareVIPDialog. The constructor finds each required view in
 * the inflated layout, stores it in the dialog's package-private fields and attaches click
 * listeners; unbind reverses all of it. The three share rows call share(View), while the cancel
 * button and the root view call cancel(). The binding keeps its own references to the clickable
 * views so unbind can detach their listeners after the dialog's fields are cleared.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ShareVIPDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already cleared.
   */
  private ShareVIPDialog target;

  /**
   * Views that received listeners, kept only so that unbind can remove those listeners.
   */
  private View copyUrlView;
  private View shareBtnWechatFriendView;
  private View shareBtnTimeLineView;
  private View cancelButtonView;
  private View rootViewView;

  public ShareVIPDialog_ViewBinding(final ShareVIPDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the affected field and method in that error.
    view = Utils.findRequiredView(source, R.id.copy_url, "field 'mCopyUrl' and method 'share'");
    target.mCopyUrl = Utils.castView(view, R.id.copy_url, "field 'mCopyUrl'", LinearLayout.class);
    copyUrlView = view;
    // DebouncingOnClickListener ignores a click that follows the previous one too closely, so a
    // quick double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_btn_wechat_friend, "field 'mShareBtnWechatFriend' and method 'share'");
    target.mShareBtnWechatFriend = Utils.castView(view, R.id.share_btn_wechat_friend, "field 'mShareBtnWechatFriend'", LinearLayout.class);
    shareBtnWechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_time_line, "field 'mShareBtnTimeLine' and method 'share'");
    target.mShareBtnTimeLine = Utils.castView(view, R.id.share_btn_time_line, "field 'mShareBtnTimeLine'", LinearLayout.class);
    shareBtnTimeLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    target.mShareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'mShareImage'", ImageView.class);
    target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mShareTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'cancel'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    // The root view also calls cancel, so a tap on it that no clickable child consumes dismisses
    // the dialog.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView' and method 'cancel'");
    target.mRootView = Utils.castView(view, R.id.root_view, "field 'mRootView'", FrameLayout.class);
    rootViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ShareVIPDialog target = this.target;
    // A second call fails here instead of touching cleared views; ShareVIPDialog avoids this by
    // nulling its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCopyUrl = null;
    target.mTitle = null;
    target.mShareBtnWechatFriend = null;
    target.mShareBtnTimeLine = null;
    target.mShareImage = null;
    target.mShareTitle = null;
    target.mCancelButton = null;
    target.mCancelButtonWrapper = null;
    target.mRootView = null;

    // Removing the listeners means the views no longer hold anonymous listeners that reference the
    // dialog.
    copyUrlView.setOnClickListener(null);
    copyUrlView = null;
    shareBtnWechatFriendView.setOnClickListener(null);
    shareBtnWechatFriendView = null;
    shareBtnTimeLineView.setOnClickListener(null);
    shareBtnTimeLineView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    rootViewView.setOnClickListener(null);
    rootViewView = null;
  }
}
