/*
 * Wires PreLoginActivity's layout to its fields and click methods using ButterKnife. The
 * constructor looks up four views by id and stores two of them in the activity's fields. It
 * attaches debouncing listeners that call login, toOthers, toAgreement and toService. unbind
 * clears those fields and listeners after nulling target, so a second call throws
 * IllegalStateException.
 */
package com.gallabex.me.ui.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class PreLoginActivity_ViewBinding implements Unbinder {
  private PreLoginActivity target;

  private View loginFirstView;
  private View loginOthersView;
  private View btnAgreementView;
  private View btnServiceView;

  public PreLoginActivity_ViewBinding(PreLoginActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public PreLoginActivity_ViewBinding(final PreLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the description string when the id is absent from the layout,
    // naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.login_first, "field 'loginFirst' and method 'login'");
    target.loginFirst = Utils.castView(view, R.id.login_first, "field 'loginFirst'", TextView.class);
    loginFirstView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap calls login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_others, "field 'loginOthers' and method 'toOthers'");
    target.loginOthers = Utils.castView(view, R.id.login_others, "field 'loginOthers'", TextView.class);
    loginOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOthers();
      }
    });
    // The agreement and service buttons only need click handlers, so no activity field is assigned
    // for them.
    view = Utils.findRequiredView(source, R.id.btn_agreement, "method 'toAgreement'");
    btnAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "method 'toService'");
    btnServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toService();
      }
    });
  }

  @Override
  public void unbind() {
    PreLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginFirst = null;
    target.loginOthers = null;

    // Removing the listeners drops their references to the target, so the activity is no longer
    // held by its views.
    loginFirstView.setOnClickListener(null);
    loginFirstView = null;
    loginOthersView.setOnClickListener(null);
    loginOthersView = null;
    btnAgreementView.setOnClickListener(null);
    btnAgreementView = null;
    btnServiceView.setOnClickListener(null);
    btnServiceView = null;
  }
}
