/*
 * Fills the title, description, action text and action wrapper fields of TestHeadCard from the
 * card's children, and unbind nulls them so the card drops the views. A missing id or a view of
 * the wrong type fails inside the constructor.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the test header's texts and its action wrapper; the card itself is the view searched.
 */
public class TestHeadCard_ViewBinding implements Unbinder {
  private TestHeadCard target;

  public TestHeadCard_ViewBinding(TestHeadCard target) {
    // The card is both target and root, so inflate its layout first.
    this(target, target);
  }

  public TestHeadCard_ViewBinding(TestHeadCard target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mActionText = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'mActionText'", TextView.class);
    target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TestHeadCard target = this.target;
    // Throws when called again, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDesc = null;
    target.mActionText = null;
    target.mActionWrapper = null;
  }
}
