/*
 * Assigns LevelUpActivity's view fields from the layout and wires the close button to the
 * activity's close method. unbind reverses both steps.
 */
package com.gallabex.me.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LevelUpActivity_ViewBinding implements Unbinder {
  private LevelUpActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's fields have been cleared.
   */
  private View btnCloseView;

  @UiThread
  public LevelUpActivity_ViewBinding(LevelUpActivity target) {
    // Uses the decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelUpActivity_ViewBinding(final LevelUpActivity target, View source) {
    this.target = target;

    View view;
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'mLevelName'", TextView.class);
    target.mImageFemale = Utils.findRequiredViewAsType(source, R.id.image_female, "field 'mImageFemale'", ImageView.class);
    target.mImageMale = Utils.findRequiredViewAsType(source, R.id.image_male, "field 'mImageMale'", ImageView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    // The button is found as a plain View first, so the same reference can be cast into the field
    // and also receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'close'");
    target.mBtnClose = Utils.castView(view, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    btnCloseView = view;
    // ButterKnife's debouncing listener ignores clicks arriving while one is still being handled,
    // so a fast double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelName = null;
    target.mImageFemale = null;
    target.mImageMale = null;
    target.mContentWrapper = null;
    target.mBtnClose = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
