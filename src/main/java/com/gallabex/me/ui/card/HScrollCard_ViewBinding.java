/*
 * Stores the title, more button and content row of an HScrollCard in its fields, using views
 * looked up by id. unbind sets the fields back to null and may run only once.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the title, more button and row of an HScrollCard; unbind clears them.
 */
public class HScrollCard_ViewBinding implements Unbinder {
  private HScrollCard target;

  public HScrollCard_ViewBinding(HScrollCard target) {
    this(target, target);
  }

  public HScrollCard_ViewBinding(HScrollCard target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws IllegalStateException, and the quoted field
    // name appears in that message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreBtn'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HScrollCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.mTitle = null;
    target.mMoreBtn = null;
    target.mContent = null;
  }
}
