/*
 * Connects SettingUserTagActivity_9_1 to its layout. The constructor looks up the cancel wrapper,
 * tag card and OK button by id, stores them in the activity's fields, and attaches debounced click
 * listeners that call back and ok. unbind reverses this by clearing the fields and listeners, and
 * it may be called only once.
 */
package com.gallabex.me.ui.study4course.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.UserTagCard;

public class SettingUserTagActivity_9_1_ViewBinding implements Unbinder {
  private SettingUserTagActivity_9_1 target;

  private View cancelButtonWrapperView;
  private View okButtonView;

  public SettingUserTagActivity_9_1_ViewBinding(SettingUserTagActivity_9_1 target) {
    // Binding against the window's decor view searches the whole activity layout for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public SettingUserTagActivity_9_1_ViewBinding(final SettingUserTagActivity_9_1 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names if the id is absent from the
    // layout, so a renamed id breaks at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mUserTag = Utils.findRequiredViewAsType(source, R.id.user_tag, "field 'mUserTag'", UserTagCard.class);
    view = Utils.findRequiredView(source, R.id.okButton, "field 'mOkButton' and method 'ok'");
    target.mOkButton = Utils.castView(view, R.id.okButton, "field 'mOkButton'", TextView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    SettingUserTagActivity_9_1 target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelButtonWrapper = null;
    target.mUserTag = null;
    target.mOkButton = null;

    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
