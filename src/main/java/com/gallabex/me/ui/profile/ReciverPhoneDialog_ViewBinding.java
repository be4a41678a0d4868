/*
 * Connects a ReciverPhoneDialog to its inflated layout. The constructor looks up the four views
 * the dialog reads, stores them in its fields and routes clicks on three controls to verify,
 * confirm and cancle. unbind reverses this, clearing the fields and listeners so the views and
 * dialog can be released.
 */
package com.gallabex.me.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ReciverPhoneDialog_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private ReciverPhoneDialog target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View view2131297119;

  private View view2131296976;

  private View view2131296974;

  public ReciverPhoneDialog_ViewBinding(final ReciverPhoneDialog target, View source) {
    this.target = target;

    View view;
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mNewPhone = Utils.findRequiredViewAsType(source, R.id.new_phone, "field 'mNewPhone'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerifyCode'", EditText.class);
    // The get-code view is both the mGetVerifyCode field and the click source for verify, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'mGetVerifyCode' and method 'verify'");
    target.mGetVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'mGetVerifyCode'", TextView.class);
    view2131297119 = view;
    // DebouncingOnClickListener drops further clicks on debounced views until the main thread has
    // run again, so a quick double tap calls verify only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verify(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_action_yes, "method 'confirm'");
    view2131296976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_action_no, "method 'cancle'");
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancle(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReciverPhoneDialog target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;
    target.mNewPhone = null;
    target.mVerifyCode = null;
    target.mGetVerifyCode = null;

    view2131297119.setOnClickListener(null);
    view2131297119 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
  }
}
