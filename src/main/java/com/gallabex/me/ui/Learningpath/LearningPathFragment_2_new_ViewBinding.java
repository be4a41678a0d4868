/*
 * Connects the fragment's annotated fields and click handlers to views in its inflated layout. The
 * constructor looks up each required view in source and assigns it to the fragment field. For six
 * of those views, it also installs a debouncing listener that calls the matching fragment method.
 * unbind reverses all of this and may be called only once.
 */
package com.gallabex.me.ui.Learningpath;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LearningPathFragment_2_new_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until unbind.
   */
  private LearningPathFragment_2_new target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the fragment fields
   * are cleared.
   */
  private View addWechatBtView;

  private View addPreferentialImgView;

  private View closePreferentialView;

  private View addPreferentialBtView;

  private View closeFloatingInviteView;

  private View inviteFriendWrapperView;

  @UiThread
  public LearningPathFragment_2_new_ViewBinding(final LearningPathFragment_2_new target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the description string goes into that error message.
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", FrameLayout.class);
    View view;
    // The view is looked up and cast separately because it serves both as the fragment field and
    // as the host of the click listener.
    view = Utils.findRequiredView(source, R.id.add_wechat_bt, "field 'addWechatBt' and method 'addWechat'");
    target.addWechatBt = Utils.castView(view, R.id.add_wechat_bt, "field 'addWechatBt'", ImageView.class);
    addWechatBtView = view;
    // The listener captures target, so it keeps the fragment reachable until unbind removes it;
    // debouncing collapses rapid repeat taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_preferential_img, "field 'addPreferentialImg' and method 'setAddPreferential'");
    target.addPreferentialImg = Utils.castView(view, R.id.add_preferential_img, "field 'addPreferentialImg'", ImageView.class);
    addPreferentialImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAddPreferential();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_preferential, "field 'closePreferential' and method 'closePrefer'");
    target.closePreferential = Utils.castView(view, R.id.close_preferential, "field 'closePreferential'", FrameLayout.class);
    closePreferentialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePrefer();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_preferential_bt, "field 'addPreferentialBt' and method 'setAddPreferentialBt'");
    target.addPreferentialBt = Utils.castView(view, R.id.add_preferential_bt, "field 'addPreferentialBt'", FrameLayout.class);
    addPreferentialBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAddPreferentialBt();
      }
    });
    // This image has no click handler, so it only needs the typed lookup.
    target.floatingInviteImg = Utils.findRequiredViewAsType(source, R.id.floating_invite_img, "field 'floatingInviteImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_floating_invite, "field 'closeFloatingInvite' and method 'closeInviteFriend'");
    target.closeFloatingInvite = Utils.castView(view, R.id.close_floating_invite, "field 'closeFloatingInvite'", FrameLayout.class);
    closeFloatingInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeInviteFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friend_wrapper, "field 'inviteFriendWrapper' and method 'inviteFriend'");
    target.inviteFriendWrapper = Utils.castView(view, R.id.invite_friend_wrapper, "field 'inviteFriendWrapper'", FrameLayout.class);
    inviteFriendWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningPathFragment_2_new target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the guard above.
    this.target = null;

    target.contentWrapper = null;
    target.addWechatBt = null;
    target.addPreferentialImg = null;
    target.closePreferential = null;
    target.addPreferentialBt = null;
    target.floatingInviteImg = null;
    target.closeFloatingInvite = null;
    target.inviteFriendWrapper = null;

    // Removing the listeners drops their captured reference to the fragment before the view
    // references are released.
    addWechatBtView.setOnClickListener(null);
    addWechatBtView = null;
    addPreferentialImgView.setOnClickListener(null);
    addPreferentialImgView = null;
    closePreferentialView.setOnClickListener(null);
    closePreferentialView = null;
    addPreferentialBtView.setOnClickListener(null);
    addPreferentialBtView = null;
    closeFloatingInviteView.setOnClickListener(null);
    closeFloatingInviteView = null;
    inviteFriendWrapperView.setOnClickListener(null);
    inviteFriendWrapperView = null;
  }
}
