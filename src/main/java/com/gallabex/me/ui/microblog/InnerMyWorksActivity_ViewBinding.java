/*
 * Wires the activity's layout to its fields and click handlers. The constructor looks up each
 * bound view by id from the given root, failing if one is missing or of the wrong type, and
 * attaches debouncing click listeners that call back() for the cancel wrapper and showData for
 * both tab labels. It keeps the three clickable views so unbind can remove their listeners after
 * clearing every field, and unbind may run only once.
 */
package com.gallabex.me.ui.microblog;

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

public class InnerMyWorksActivity_ViewBinding implements Unbinder {
  private InnerMyWorksActivity target;

  private View cancelButtonWrapperView;
  private View mbShowDubshowView;
  private View mbShowMicroblogView;

  /**
   * Uses the window's decor view as the root, so the ids are searched in the whole activity
   * layout.
   */
  public InnerMyWorksActivity_ViewBinding(InnerMyWorksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InnerMyWorksActivity_ViewBinding(final InnerMyWorksActivity target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    // Found as a plain View first because it serves both as the field and as the click target; the
    // cast step then checks its type.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_show_dubshow, "field 'mMbShowDubshow' and method 'showData'");
    target.mMbShowDubshow = Utils.castView(view, R.id.mb_show_dubshow, "field 'mMbShowDubshow'", TextView.class);
    mbShowDubshowView = view;
    // Both tab labels pass the clicked view on, which showData uses to tell which tab was chosen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showData(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_show_microblog, "field 'mMbShowMicroblog' and method 'showData'");
    target.mMbShowMicroblog = Utils.castView(view, R.id.mb_show_microblog, "field 'mMbShowMicroblog'", TextView.class);
    mbShowMicroblogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showData(p0);
      }
    });
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    target.mMicrobologListview = Utils.findRequiredViewAsType(source, R.id.microbolog_listview, "field 'mMicrobologListview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InnerMyWorksActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mMbShowDubshow = null;
    target.mMbShowMicroblog = null;
    target.mTitlePanel = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;

    // The listeners are removed so these views no longer call back into the activity.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    mbShowDubshowView.setOnClickListener(null);
    mbShowDubshowView = null;
    mbShowMicroblogView.setOnClickListener(null);
    mbShowMicroblogView = null;
  }
}
