/*
 * Wires the guest sign-in card's views to a DailyActivity.BindingViewHolder. It looks up the
 * content layout and two buttons under the given root, and routes clicks on all three to the
 * holder's OnClick. It keeps each clicked view so that unbind can detach its listener.
 * Construction must come before unbind, and unbind works only once.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DailyActivity$BindingViewHolder_ViewBinding implements Unbinder {
  private DailyActivity.BindingViewHolder target;

  private View view2131296787;

  private View view2131298378;

  private View view2131296348;

  public DailyActivity$BindingViewHolder_ViewBinding(final DailyActivity.BindingViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so the view passed in must contain
    // content, sign_in_go_on and active_email.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'OnClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", LinearLayout.class);
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_go_on, "method 'OnClick'");
    view2131298378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_email, "method 'OnClick'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DailyActivity.BindingViewHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    // Clearing the listeners drops the anonymous listeners' hold on target.
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131298378.setOnClickListener(null);
    view2131298378 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
