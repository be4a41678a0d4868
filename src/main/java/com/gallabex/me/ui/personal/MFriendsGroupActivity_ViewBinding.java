/*
 * Binds MFriendsGroupActivity's back button and wrapper layout from the activity's view tree and
 * sends back-button clicks to click(). unbind clears both fields and the listener, and a second
 * call throws.
 */
package com.gallabex.me.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MFriendsGroupActivity_ViewBinding implements Unbinder {
  private MFriendsGroupActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view2131296511;

  @UiThread
  public MFriendsGroupActivity_ViewBinding(MFriendsGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MFriendsGroupActivity_ViewBinding(final MFriendsGroupActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the quoted text names the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'click'");
    target.mBackButtonWrapper = Utils.castView(view, R.id.back_button_wrapper, "field 'mBackButtonWrapper'", RelativeLayout.class);
    view2131296511 = view;
    // Repeated quick taps are filtered, so finish is not requested twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mDynamicFriendWrapper = Utils.findRequiredViewAsType(source, R.id.dynamic_friend_wrapper, "field 'mDynamicFriendWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MFriendsGroupActivity target = this.target;
    // Guards against a second unbind, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButtonWrapper = null;
    target.mDynamicFriendWrapper = null;

    view2131296511.setOnClickListener(null);
    view2131296511 = null;
  }
}
