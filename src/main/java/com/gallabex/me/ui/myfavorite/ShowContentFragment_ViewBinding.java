/*
 * Attaches ShowContentFragment's list, refresh, load-more, empty-state and content views from the
 * fragment's root view, and sends taps on the empty-state image to the fragment's click method.
 * Every lookup is required, so the layout must hold all six ids with matching types or binding
 * throws. unbind clears the fields and the image's listener and may run only once per binding.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ShowContentFragment_ViewBinding implements Unbinder {
  private ShowContentFragment target;

  /**
   * Held so unbind can detach the listener from the empty-state image after the fragment's field
   * is nulled.
   */
  private View view2131297653;

  public ShowContentFragment_ViewBinding(final ShowContentFragment target, View source) {
    this.target = target;

    View view;
    target.mSquareHomeRecommend = Utils.findRequiredViewAsType(source, R.id.square_home_recommend, "field 'mSquareHomeRecommend'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", FrameLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
    // The view is fetched as a plain View because it serves both the field and the click method;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.no_data_image, "field 'mNoDataImage' and method 'click'");
    target.mNoDataImage = Utils.castView(view, R.id.no_data_image, "field 'mNoDataImage'", ImageView.class);
    view2131297653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShowContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSquareHomeRecommend = null;
    target.mSwipeLayout = null;
    target.mLoadMoreIndicator = null;
    target.mNoData = null;
    target.mContentView = null;
    target.mNoDataImage = null;

    view2131297653.setOnClickListener(null);
    view2131297653 = null;
  }
}
