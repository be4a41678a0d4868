/*
 * Extends the list activity's binding to also bind the score screen's toggle frame and icon,
 * routing the frame's clicks to ScoreDetailActivity.click through a debouncing listener. unbind
 * clears these fields and removes the listener before unbinding the base class, and it throws if
 * called twice.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class ScoreDetailActivity_ViewBinding extends RxListActivity_ViewBinding {
  private ScoreDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View showBtView;

  public ScoreDetailActivity_ViewBinding(ScoreDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScoreDetailActivity_ViewBinding(final ScoreDetailActivity target, View source) {
    // The base class binds the shared list views first, and the fields below are bound afterwards.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.show_bt, "field 'mShowBt' and method 'click'");
    target.mShowBt = Utils.castView(view, R.id.show_bt, "field 'mShowBt'", FrameLayout.class);
    showBtView = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession, so rapid taps do
    // not toggle the description twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mIconImage = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'mIconImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScoreDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mShowBt = null;
    target.mIconImage = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    showBtView.setOnClickListener(null);
    showBtView = null;

    super.unbind();
  }
}
