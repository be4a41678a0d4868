/*
 * Binds the level-up card by assigning the user photo, role text and content layout to a
 * DailyActivity.LevelUpViewHolder. Clicks on content go to the holder's OnClick through a
 * debouncing listener. unbind reverses this once, nulling the holder's fields and detaching the
 * listener.
 */
package com.gallabex.me.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DailyActivity$LevelUpViewHolder_ViewBinding implements Unbinder {
  private DailyActivity.LevelUpViewHolder target;

  private View view2131296787;

  public DailyActivity$LevelUpViewHolder_ViewBinding(final DailyActivity.LevelUpViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts the view, and throws if it is missing or of
    // another type.
    target.sign_in_user_photo = Utils.findRequiredViewAsType(source, R.id.sign_in_user_photo, "field 'sign_in_user_photo'", CircleImageView.class);
    target.sign_in_role = Utils.findRequiredViewAsType(source, R.id.sign_in_role, "field 'sign_in_role'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'OnClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", RelativeLayout.class);
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets its fields be cleared after this.target is already
    // null.
    DailyActivity.LevelUpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign_in_user_photo = null;
    target.sign_in_role = null;
    target.content = null;

    view2131296787.setOnClickListener(null);
    view2131296787 = null;
  }
}
