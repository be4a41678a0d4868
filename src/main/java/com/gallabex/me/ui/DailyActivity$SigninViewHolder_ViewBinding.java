/*
 * Connects the member sign-in card to a DailyActivity.SigninViewHolder. Nine display views are
 * looked up and cast onto the holder's fields, and the content layout is both assigned and made
 * clickable. The sign_in_look and sign_in_sure buttons get only click handlers. Every click on
 * these three views goes to the same OnClick, which tells them apart by view id. The three clicked
 * views are kept in fields so that unbind, which may run only once, can remove their listeners and
 * release the holder.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DailyActivity$SigninViewHolder_ViewBinding implements Unbinder {
  private DailyActivity.SigninViewHolder target;

  private View view2131296787;

  private View view2131298385;

  private View view2131298390;

  public DailyActivity$SigninViewHolder_ViewBinding(final DailyActivity.SigninViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, so any layout given
    // as source must hold all these ids with matching view types.
    target.sign_in_user_photo = Utils.findRequiredViewAsType(source, R.id.sign_in_user_photo, "field 'sign_in_user_photo'", CircleImageView.class);
    target.sign_in_days = Utils.findRequiredViewAsType(source, R.id.sign_in_days, "field 'sign_in_days'", TextView.class);
    target.sign_in_add_value = Utils.findRequiredViewAsType(source, R.id.sign_in_add_value, "field 'sign_in_add_value'", TextView.class);
    target.sign_in_level = Utils.findRequiredViewAsType(source, R.id.sign_in_level, "field 'sign_in_level'", TextView.class);
    target.sign_in_level_name = Utils.findRequiredViewAsType(source, R.id.sign_in_level_name, "field 'sign_in_level_name'", TextView.class);
    target.sign_in_level_icon = Utils.findRequiredViewAsType(source, R.id.sign_in_level_icon, "field 'sign_in_level_icon'", ImageView.class);
    target.sign_in_value = Utils.findRequiredViewAsType(source, R.id.sign_in_value, "field 'sign_in_value'", TextView.class);
    target.sign_in_level_value = Utils.findRequiredViewAsType(source, R.id.sign_in_level_value, "field 'sign_in_level_value'", TextView.class);
    target.sign_in_progress = Utils.findRequiredViewAsType(source, R.id.sign_in_progress, "field 'sign_in_progress'", ProgressBar.class);
    // content is fetched once and reused for both the field and the click listener, so the field
    // and the handler refer to the same view.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'OnClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", LinearLayout.class);
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // sign_in_look has no field on the holder; its view is kept here only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.sign_in_look, "method 'OnClick'");
    view2131298385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_sure, "method 'OnClick'");
    view2131298390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DailyActivity.SigninViewHolder target = this.target;
    // The null check makes a repeated unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign_in_user_photo = null;
    target.sign_in_days = null;
    target.sign_in_add_value = null;
    target.sign_in_level = null;
    target.sign_in_level_name = null;
    target.sign_in_level_icon = null;
    target.sign_in_value = null;
    target.sign_in_level_value = null;
    target.sign_in_progress = null;
    target.content = null;

    // Listeners are removed before the references are dropped, while the views are still
    // reachable.
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131298385.setOnClickListener(null);
    view2131298385 = null;
    view2131298390.setOnClickListener(null);
    view2131298390 = null;
  }
}
