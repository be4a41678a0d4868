/*
 * Butter Knife binding that fills ForgetPwdActivity's three view fields and clears them on unbind.
 * The one-argument constructor searches the window's decor view. Each lookup fails with an error
 * naming the field if the id is missing or of the wrong type.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    target.txt_email = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'txt_email'", EditText.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.buttonConfirm, "field 'btn_confirm'", Button.class);
    target.returnView = Utils.findRequiredViewAsType(source, R.id.return_view, "field 'returnView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // unbind may run only once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_email = null;
    target.btn_confirm = null;
    target.returnView = null;
  }
}
