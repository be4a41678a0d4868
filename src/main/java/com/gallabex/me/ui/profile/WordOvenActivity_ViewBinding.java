/*
 * Assigns WordOvenActivity's nine view fields from a view tree and wires the cancel wrapper to the
 * activity's back method through a debounced listener. All lookups are required and type-checked,
 * so a missing or wrongly typed view throws during construction. unbind clears the fields and the
 * listener, and a second call throws.
 */
package com.gallabex.me.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class WordOvenActivity_ViewBinding implements Unbinder {
  private WordOvenActivity target;

  /**
   * Keeps the cancel wrapper view so unbind can remove its listener after the activity's field has
   * been nulled.
   */
  private View mCancelButtonWrapperClickView;

  @UiThread
  public WordOvenActivity_ViewBinding(WordOvenActivity target) {
    // Uses the decor view, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordOvenActivity_ViewBinding(final WordOvenActivity target, View source) {
    this.target = target;

    View view;
    target.mWordOven = Utils.findRequiredViewAsType(source, R.id.word_oven, "field 'mWordOven'", FrameLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    mCancelButtonWrapperClickView = view;
    // The debounced listener ignores clicks until the re-enable it posts after a handled click has
    // run, so a double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", TextView.class);
    // mEditbtn is bound as a field only; the activity sets its click listener in onCreate.
    target.mEditbtn = Utils.findRequiredViewAsType(source, R.id.editbtn, "field 'mEditbtn'", RelativeLayout.class);
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
    target.mLoadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordOvenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordOven = null;
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mEdit = null;
    target.mEditbtn = null;
    target.mTitlePanel = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;

    // Removing the listener also drops the reference to the activity that the anonymous listener
    // holds.
    mCancelButtonWrapperClickView.setOnClickListener(null);
    mCancelButtonWrapperClickView = null;
  }
}
