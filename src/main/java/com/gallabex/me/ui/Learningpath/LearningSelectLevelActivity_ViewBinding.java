/*
 * Binds the level-selection activity's OK button and its wrapper on top of the base list bindings.
 * Taps on the button go to ok(), and unbind() reverses the setup, running its own cleanup before
 * the base class's.
 */
package com.gallabex.me.ui.Learningpath;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class LearningSelectLevelActivity_ViewBinding extends RxListActivity_ViewBinding {
  private LearningSelectLevelActivity target;

  private View okView;

  public LearningSelectLevelActivity_ViewBinding(LearningSelectLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearningSelectLevelActivity_ViewBinding(final LearningSelectLevelActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Looked up once and then cast to TextView, so the same view serves as the mBtOk field and as
    // the click source for ok().
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'mBtOk' and method 'ok'");
    target.mBtOk = Utils.castView(view, R.id.bt_ok, "field 'mBtOk'", TextView.class);
    okView = view;
    // Debounced so that a quick double tap sends only one level update through ok().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
    target.mBtnWrapper = Utils.findRequiredViewAsType(source, R.id.btn_wrapper, "field 'mBtnWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LearningSelectLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtOk = null;
    target.mBtnWrapper = null;

    // The listener is removed through okView because target.mBtOk has just been nulled.
    okView.setOnClickListener(null);
    okView = null;

    // Called last, so the base list bindings are released after this class's own fields.
    super.unbind();
  }
}
