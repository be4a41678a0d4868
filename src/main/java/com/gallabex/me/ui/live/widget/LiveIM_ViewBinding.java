/*
 * Binds LiveIM's view fields to views found by id under the source view, and routes clicks on the
 * picture wrapper and the reply button to picker and reply. unbind reverses this: it clears the
 * fields and detaches both listeners, and it can run only once. Each lookup is required, so a
 * missing view or one of the wrong type throws while binding.
 */
package com.gallabex.me.ui.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LiveIM_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind, which makes this field the guard against a second unbind.
   */
  private LiveIM target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View picWrapperView;
  private View replyView;

  @UiThread
  public LiveIM_ViewBinding(final LiveIM target, View source) {
    this.target = target;

    // A missing view or a wrong type throws IllegalStateException, and the message names the
    // field.
    target.mListRecent = Utils.findRequiredViewAsType(source, R.id.list_recent, "field 'mListRecent'", ListView.class);
    target.mMuteMask = Utils.findRequiredViewAsType(source, R.id.mute_mask, "field 'mMuteMask'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pic_wrapper, "field 'mPicWrapper' and method 'picker'");
    target.mPicWrapper = Utils.castView(view, R.id.pic_wrapper, "field 'mPicWrapper'", LinearLayout.class);
    picWrapperView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous handled click has
    // been re-enabled on the main thread, so a fast double tap cannot call reply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picker();
      }
    });
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reply, "field 'mReply' and method 'reply'");
    target.mReply = Utils.castView(view, R.id.reply, "field 'mReply'", Button.class);
    replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
    target.mMessageInputWrapper = Utils.findRequiredViewAsType(source, R.id.message_input_wrapper, "field 'mMessageInputWrapper'", LinearLayout.class);
    target.mMessageInputOutterWrapper = Utils.findRequiredViewAsType(source, R.id.message_input_outter_wrapper, "field 'mMessageInputOutterWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveIM target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListRecent = null;
    target.mMuteMask = null;
    target.mPicWrapper = null;
    target.mMessage = null;
    target.mReply = null;
    target.mMessageInputWrapper = null;
    target.mMessageInputOutterWrapper = null;

    // Detaching the listeners drops the views' reference back to the target.
    picWrapperView.setOnClickListener(null);
    picWrapperView = null;
    replyView.setOnClickListener(null);
    replyView = null;
  }
}
