/*
 * Connects BindPhoneActivity's views to its fields and click methods, and undoes that in unbind.
 * The constructor looks up each required view by id and casts the field views to their widget
 * types. It gives five views debouncing click listeners that call getVerifyCode, registerNext,
 * toAgreeLink, toServiceLink and backPress. It keeps its own references to those five views so
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.gallabex.me.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View getConfirmCodeView;
  private View registerNextView;
  private View agreeLinkView;
  private View serviceLinkView;
  private View returnView;

  /**
   * Binds against the window's decor view, so it must run after setContentView.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, when the id is missing from the layout, and
    // castView does the same on a type mismatch.
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", EditText.class);
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_confirm_code, "field 'getConfirmCode' and method 'getVerifyCode'");
    target.getConfirmCode = Utils.castView(view, R.id.get_confirm_code, "field 'getConfirmCode'", TextView.class);
    getConfirmCodeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its reset, so a
    // double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'registerNext'");
    target.registerNext = Utils.castView(view, R.id.register_next, "field 'registerNext'", Button.class);
    registerNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.telrotro_agree_link, "method 'toAgreeLink'");
    agreeLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreeLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.telrotro_service_link, "method 'toServiceLink'");
    serviceLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toServiceLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_return_view, "method 'backPress'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Only one unbind is allowed; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerPhone = null;
    target.registerCode = null;
    target.getConfirmCode = null;
    target.registerNext = null;

    // Listeners are removed so the views no longer hold references to the activity.
    getConfirmCodeView.setOnClickListener(null);
    getConfirmCodeView = null;
    registerNextView.setOnClickListener(null);
    registerNextView = null;
    agreeLinkView.setOnClickListener(null);
    agreeLinkView = null;
    serviceLinkView.setOnClickListener(null);
    serviceLinkView = null;
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
