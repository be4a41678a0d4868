/*
 * Binds the LiveToolBar's mic, hand-up, queue and close-dialog views from a view tree into its
 * fields, and routes clicks on three wrapper views to mic, handup and closeMic. Each lookup goes
 * by id through source and throws if the view is absent or of another type, so binding stops at
 * the first bad view. The three clickable views are also kept in this object, so unbind can detach
 * their listeners after the target's fields are nulled. unbind works once and throws on any later
 * call.
 */
package com.gallabex.me.ui.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HorizontalRecycerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveToolBar_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as released.
   */
  private LiveToolBar target;

  private View micWrapperView;

  private View handupWrapperView;

  private View dialogCloseWrapperView;

  @UiThread
  public LiveToolBar_ViewBinding(final LiveToolBar target, View source) {
    this.target = target;

    View view;
    target.mMic = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMic'", CheckedTextView.class);
    target.mMicDesc = Utils.findRequiredViewAsType(source, R.id.mic_desc, "field 'mMicDesc'", TextView.class);
    // The click target is the wrapper layout rather than mMic itself, so a tap anywhere in the
    // wrapper calls mic. The description string names both the field and the method, so a failed
    // lookup reports what was being bound.
    view = Utils.findRequiredView(source, R.id.mic_wrapper, "field 'mMicWrapper' and method 'mic'");
    target.mMicWrapper = Utils.castView(view, R.id.mic_wrapper, "field 'mMicWrapper'", LinearLayout.class);
    micWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mic();
      }
    });
    target.mHandup = Utils.findRequiredViewAsType(source, R.id.handup, "field 'mHandup'", CheckedTextView.class);
    target.mHandupDesc = Utils.findRequiredViewAsType(source, R.id.handup_desc, "field 'mHandupDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.handup_wrapper, "field 'mHandupWrapper' and method 'handup'");
    target.mHandupWrapper = Utils.castView(view, R.id.handup_wrapper, "field 'mHandupWrapper'", LinearLayout.class);
    handupWrapperView = view;
    // Each listener is a separate debounced instance that calls back into the final target
    // captured by the constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handup();
      }
    });
    target.mLiveBtnsWrapper = Utils.findRequiredViewAsType(source, R.id.live_btns_wrapper, "field 'mLiveBtnsWrapper'", LinearLayout.class);
    target.mStudentQueueView = Utils.findRequiredViewAsType(source, R.id.student_queue_view, "field 'mStudentQueueView'", HorizontalRecycerView.class);
    target.mNoticeMsg = Utils.findRequiredViewAsType(source, R.id.notice_msg, "field 'mNoticeMsg'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mQueueMsg = Utils.findRequiredViewAsType(source, R.id.queue_msg, "field 'mQueueMsg'", TextView.class);
    // mDialogCloseWrapper, not the inner mDialogClose button, gets the click that calls closeMic;
    // mDialogClose is bound only as a field.
    view = Utils.findRequiredView(source, R.id.dialog_close_wrapper, "field 'mDialogCloseWrapper' and method 'closeMic'");
    target.mDialogCloseWrapper = Utils.castView(view, R.id.dialog_close_wrapper, "field 'mDialogCloseWrapper'", FrameLayout.class);
    dialogCloseWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMic();
      }
    });
    target.mDialogClose = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'mDialogClose'", ImageButton.class);
    target.mStudentOnMic = Utils.findRequiredViewAsType(source, R.id.student_on_mic, "field 'mStudentOnMic'", LinearLayout.class);
    target.mWaitUserHandup = Utils.findRequiredViewAsType(source, R.id.wait_user_handup, "field 'mWaitUserHandup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveToolBar target = this.target;
    // The check runs before anything is cleared, so a repeated call fails without touching the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMic = null;
    target.mMicDesc = null;
    target.mMicWrapper = null;
    target.mHandup = null;
    target.mHandupDesc = null;
    target.mHandupWrapper = null;
    target.mLiveBtnsWrapper = null;
    target.mStudentQueueView = null;
    target.mNoticeMsg = null;
    target.mAvatar = null;
    target.mQueueMsg = null;
    target.mDialogCloseWrapper = null;
    target.mDialogClose = null;
    target.mStudentOnMic = null;
    target.mWaitUserHandup = null;

    // Listeners are removed through the saved views because the matching target fields were set to
    // null just above.
    micWrapperView.setOnClickListener(null);
    micWrapperView = null;
    handupWrapperView.setOnClickListener(null);
    handupWrapperView = null;
    dialogCloseWrapperView.setOnClickListener(null);
    dialogCloseWrapperView = null;
  }
}
