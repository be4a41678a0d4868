/*
 * Butter Knife binding for MyMicroblogListActivity. It finds each required view under a root view,
 * assigns it to the activity's field, and sends debounced clicks on the cancel button wrapper to
 * back(). unbind nulls every field and removes that click listener, and it throws if it is called
 * twice.
 */
package com.gallabex.me.ui.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyMicroblogListActivity_ViewBinding implements Unbinder {
  private MyMicroblogListActivity target;

  /**
   * Keeps the clickable view so that unbind can detach its listener. The name stands as it is.
   */
  private View view2131296667;

  public MyMicroblogListActivity_ViewBinding(MyMicroblogListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MyMicroblogListActivity_ViewBinding(final MyMicroblogListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type. The quoted text names the field in that
    // error.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'",
        ImageView.class);
    // One lookup serves both the field and the back() click binding.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    view2131296667 = view;
    // Goes through Butter Knife's debouncing listener, so quick repeated taps do not each call
    // back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    target.mMicroblogList = Utils.findRequiredViewAsType(source, R.id.microblog_list, "field 'mMicroblogList'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", ImageView.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
    target.mLoadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyMicroblogListActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mTitlePanel = null;
    target.mMicroblogList = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
    target.mError = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;

    // The listener is removed so that the view no longer holds the activity through the click
    // callback.
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
  }
}
