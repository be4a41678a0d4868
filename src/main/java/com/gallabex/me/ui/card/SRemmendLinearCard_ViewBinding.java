/*
 * Finds the title, more button, divider and content column of an SRemmendLinearCard by id and
 * writes them into its fields. unbind nulls the four fields and can run only once.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the title, more button, divider and content column of an SRemmendLinearCard; unbind
 * clears them.
 */
public class SRemmendLinearCard_ViewBinding implements Unbinder {
  private SRemmendLinearCard target;

  public SRemmendLinearCard_ViewBinding(SRemmendLinearCard target) {
    this(target, target);
  }

  public SRemmendLinearCard_ViewBinding(SRemmendLinearCard target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreBtn'", TextView.class);
    // The divider is looked up without a cast, so any View class fits. The other views must match
    // their declared class, or the lookup throws.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SRemmendLinearCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so later calls hit the check above.
    this.target = null;

    target.mTitle = null;
    target.mMoreBtn = null;
    target.mLine = null;
    target.mContent = null;
  }
}
