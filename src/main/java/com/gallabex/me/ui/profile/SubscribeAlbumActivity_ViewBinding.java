/*
 * Connects a SubscribeAlbumActivity to its views. The one-argument constructor searches the
 * activity window's decor view and the two-argument one any given root. Each of the eleven fields
 * receives the view with the matching id, checked against its declared type. unbind clears all
 * those fields and the stored target.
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
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SubscribeAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Kept only to be cleared by unbind and null afterwards, which a second unbind detects.
   */
  private SubscribeAlbumActivity target;

  public SubscribeAlbumActivity_ViewBinding(SubscribeAlbumActivity target) {
    // The decor view covers the whole content set by setContentView, which must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeAlbumActivity_ViewBinding(SubscribeAlbumActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type stops binding with an
    // exception naming the field.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    target.mMicrobologListview = Utils.findRequiredViewAsType(source, R.id.microbolog_listview, "field 'mMicrobologListview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
    target.mLoadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SubscribeAlbumActivity target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; this binding set no
    // listeners, so there are none to remove.
    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mTitlePanel = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;
  }
}
