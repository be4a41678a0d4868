/*
 * Butter Knife binding for InviteUserCard: the constructor finds three views and the close control
 * inside the source view, failing if any id is missing, and routes close taps to the card's close
 * method; unbind releases those references and the close listener.
 */
package com.gallabex.me.ui.card.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class InviteUserCard_ViewBinding implements Unbinder {
  private InviteUserCard target;

  /**
   * Keeps the close view so unbind can remove its listener without a new lookup.
   */
  private View view2131296733;

  /**
   * Searches the ids inside the card itself.
   */
  public InviteUserCard_ViewBinding(InviteUserCard target) {
    this(target, target);
  }

  public InviteUserCard_ViewBinding(final InviteUserCard target, View source) {
    this.target = target;

    View view;
    target.vipCountDay = Utils.findRequiredViewAsType(source, R.id.vip_count_day, "field 'vipCountDay'", TextView.class);
    target.actionText = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'actionText'", ImageView.class);
    target.giftWrapper = Utils.findRequiredViewAsType(source, R.id.gift_wrapper, "field 'giftWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    view2131296733 = view;
    // Debouncing drops rapid repeated taps before close runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    InviteUserCard target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipCountDay = null;
    target.actionText = null;
    target.giftWrapper = null;

    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
