/*
 * Wires the plan list activity's single extra view, mDesc, on top of the base list bindings, and
 * clears it again in unbind().
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class LearningPayListActivity_10_0_3_ViewBinding extends RxListActivity_ViewBinding {
  private LearningPayListActivity_10_0_3 target;

  public LearningPayListActivity_10_0_3_ViewBinding(LearningPayListActivity_10_0_3 target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningPayListActivity_10_0_3_ViewBinding(LearningPayListActivity_10_0_3 target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the layout has no TextView with this id, so the activity can rely on
    // mDesc being set before doOnCompleted runs.
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningPayListActivity_10_0_3 target = this.target;
    // A second unbind() throws here because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;

    super.unbind();
  }
}
