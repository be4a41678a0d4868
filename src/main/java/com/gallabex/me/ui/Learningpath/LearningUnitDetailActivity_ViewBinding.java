/*
 * Connects LearningUnitDetailActivity's view fields to views found under a source view and sends
 * clicks on the buy button to target.buy() through a debouncing click listener. The one-argument
 * constructor uses the window's decor view as the source. The superclass binds its own views
 * first, and unbind clears these fields and the listener before delegating back to it. A second
 * unbind throws, because the target reference is nulled on the first call.
 */
package com.gallabex.me.ui.Learningpath;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class LearningUnitDetailActivity_ViewBinding extends RxListActivity_ViewBinding {
  private LearningUnitDetailActivity target;

  private View viewBuyBtn;

  @UiThread
  public LearningUnitDetailActivity_ViewBinding(LearningUnitDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningUnitDetailActivity_ViewBinding(final LearningUnitDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the id is missing from the
    // layout or the view has a different type.
    target.mBuyBtnWrapper = Utils.findRequiredViewAsType(source, R.id.buy_btn_wrapper, "field 'mBuyBtnWrapper'", LinearLayout.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mBgFragment = Utils.findRequiredViewAsType(source, R.id.bg_fragment, "field 'mBgFragment'", FrameLayout.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'mBackImage'", ImageView.class);
    target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'mBuyBtn' and method 'buy'");
    target.mBuyBtn = Utils.castView(view, R.id.buy_btn, "field 'mBuyBtn'", TextView.class);
    // The view is kept so unbind can detach its click listener after the target fields are
    // cleared.
    viewBuyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
  }

  @Override
  public void unbind() {
    LearningUnitDetailActivity target = this.target;
    // The target reference doubles as the bound flag, so a repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyBtnWrapper = null;
    target.mContentWrapper = null;
    target.mBgFragment = null;
    target.mBackImage = null;
    target.mCancelButtonWrapper = null;
    target.mToolbar = null;
    target.mBuyBtn = null;;

    // Removing the listener stops a late click from calling buy() on an activity whose fields are
    // already null.
    viewBuyBtn.setOnClickListener(null);
    viewBuyBtn = null;;

    super.unbind();
  }
}
