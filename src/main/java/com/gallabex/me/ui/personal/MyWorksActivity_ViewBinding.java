/*
 * Connects MyWorksActivity's view fields to views found by id under a root view, and makes a click
 * on the back button wrapper call the activity's back method through a debouncing listener. unbind
 * nulls those fields and detaches the listener. Because the target is cleared first, a second
 * unbind throws IllegalStateException.
 */
package com.gallabex.me.ui.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyWorksActivity_ViewBinding implements Unbinder {
  private MyWorksActivity target;

  private View mBackButtonWrapperView;

  /**
   * With only an activity, the window's decor view serves as the root that the ids are searched
   * under.
   */
  public MyWorksActivity_ViewBinding(MyWorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWorksActivity_ViewBinding(final MyWorksActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, using the
    // quoted text to name the field in the message.
    target.mMyWorksWrapper = Utils.findRequiredViewAsType(source, R.id.my_works_wrapper, "field 'mMyWorksWrapper'", LinearLayout.class);
    // The back view is looked up untyped once, so the same instance is cast into the field, given
    // the click listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.back_button_wrapper, "field 'mBackButtonWrapper' and method 'back'");
    target.mBackButtonWrapper = Utils.castView(view, R.id.back_button_wrapper, "field 'mBackButtonWrapper'", RelativeLayout.class);
    mBackButtonWrapperView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so one
    // burst of taps calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mDubshowTitle = Utils.findRequiredViewAsType(source, R.id.dubshow_title, "field 'mDubshowTitle'", TextView.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", ImageView.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
    target.mLoadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'", RelativeLayout.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyWorksActivity target = this.target;
    // Reading and checking the target before nulling it makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mMyWorksWrapper = null;
    target.mBackButtonWrapper = null;
    target.mDubshowTitle = null;
    target.mError = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;
    target.mLoadMoreIndicator = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    mBackButtonWrapperView.setOnClickListener(null);
    mBackButtonWrapperView = null;
  }
}
