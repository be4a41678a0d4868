/*
 * Connects BoughtAlbumActivity's view fields to the views in its layout and clears them again. The
 * two-argument constructor looks up each id under source, checks its type and stores it in the
 * matching field. The one-argument form searches the whole window through its decor view. unbind
 * nulls every field and works only once, because it clears target first.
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

public class BoughtAlbumActivity_ViewBinding implements Unbinder {
  private BoughtAlbumActivity target;

  public BoughtAlbumActivity_ViewBinding(BoughtAlbumActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it has
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public BoughtAlbumActivity_ViewBinding(BoughtAlbumActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is missing or the view has a
    // different type.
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
    BoughtAlbumActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference to the activity before clearing its fields.
    this.target = null;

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
