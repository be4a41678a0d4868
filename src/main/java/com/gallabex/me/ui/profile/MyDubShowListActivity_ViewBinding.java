/*
 * Binds a MyDubShowListActivity's views from its layout and makes the title panel, not the back
 * icon, the one clickable view; tapping it calls back(). Each lookup is required, so a missing id
 * or a view of another type makes binding throw. unbind() reverses the wiring once, clearing the
 * nine activity fields and the panel's listener.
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

public class MyDubShowListActivity_ViewBinding implements Unbinder {
  private MyDubShowListActivity target;

  /**
   * Holds the title panel for unbind(), since target.mTitlePanel is nulled before the listener is
   * removed.
   */
  private View view2131298672;

  public MyDubShowListActivity_ViewBinding(MyDubShowListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyDubShowListActivity_ViewBinding(final MyDubShowListActivity target, View source) {
    this.target = target;

    View view;
    // mBack and mCancelButtonWrapper are only stored here; this binding gives them no listener.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_panel, "field 'mTitlePanel' and method 'back'");
    target.mTitlePanel = Utils.castView(view, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    view2131298672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mMicroblogList = Utils.findRequiredViewAsType(source, R.id.microblog_list, "field 'mMicroblogList'", RecyclerView.class);
    // Looked up by swipe_layout, unlike the swipeLayout id used by LearnedHistoryActivity's
    // binding.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyDubShowListActivity target = this.target;
    // A null target means unbind() already ran, so calling it again throws.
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

    view2131298672.setOnClickListener(null);
    view2131298672 = null;
  }
}
