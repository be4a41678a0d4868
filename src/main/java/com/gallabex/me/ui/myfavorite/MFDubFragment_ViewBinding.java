/*
 * Wires six view fields of an MFDubFragment to views found under a given root, and nulls them
 * again in unbind. The constructor does every lookup at once. unbind detaches the target before
 * clearing the same six fields, so each instance is built once and unbound at most once.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MFDubFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value afterwards marks the binding as cleared.
   */
  private MFDubFragment target;

  public MFDubFragment_ViewBinding(MFDubFragment target, View source) {
    this.target = target;

    // Each lookup searches source by id and must find a view of the stated class; the quoted text
    // names the field in the failure message.
    target.mSquareHomeRecommend = Utils.findRequiredViewAsType(source, R.id.square_home_recommend, "field 'mSquareHomeRecommend'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", FrameLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
    target.mNoDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'mNoDataImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MFDubFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSquareHomeRecommend = null;
    target.mSwipeLayout = null;
    target.mLoadMoreIndicator = null;
    target.mNoData = null;
    target.mContentView = null;
    target.mNoDataImage = null;
  }
}
