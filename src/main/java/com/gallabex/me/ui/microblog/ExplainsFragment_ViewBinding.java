/*
 * Fills the seven view fields of an ExplainsFragment by finding each id in a given root view and
 * checking its type. unbind() sets the same fields back to null. No listeners are attached, so
 * unbinding only clears the fields, and calling it a second time throws.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.SizeAdjustingTextView;

public class ExplainsFragment_ViewBinding implements Unbinder {
  private ExplainsFragment target;

  @UiThread
  public ExplainsFragment_ViewBinding(ExplainsFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the layout or the view has
    // another type, so a layout edit that drops one of these ids fails at bind time.
    target.mPreviousExplainPage = Utils.findRequiredViewAsType(source, R.id.previousExplainPage, "field 'mPreviousExplainPage'", ImageButton.class);
    target.mExplainContentEn = Utils.findRequiredViewAsType(source, R.id.explainContentEn, "field 'mExplainContentEn'", SizeAdjustingTextView.class);
    target.mExplainContentCn = Utils.findRequiredViewAsType(source, R.id.explainContentCn, "field 'mExplainContentCn'", SizeAdjustingTextView.class);
    target.mExplainFrom = Utils.findRequiredViewAsType(source, R.id.explainFrom, "field 'mExplainFrom'", TextView.class);
    target.mNextExplainPage = Utils.findRequiredViewAsType(source, R.id.nextExplainPage, "field 'mNextExplainPage'", ImageButton.class);
    target.mExplainHeader = Utils.findRequiredViewAsType(source, R.id.explainHeader, "field 'mExplainHeader'", RelativeLayout.class);
    target.mExplains = Utils.findRequiredViewAsType(source, R.id.explains, "field 'mExplains'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplainsFragment target = this.target;
    // Because target is cleared on the next line, a repeated call ends up at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviousExplainPage = null;
    target.mExplainContentEn = null;
    target.mExplainContentCn = null;
    target.mExplainFrom = null;
    target.mNextExplainPage = null;
    target.mExplainHeader = null;
    // With these fields cleared, the fragment no longer keeps its old views reachable after
    // unbinding.
    target.mExplains = null;
  }
}
