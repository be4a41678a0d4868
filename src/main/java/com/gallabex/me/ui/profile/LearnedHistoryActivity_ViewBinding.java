/*
 * Wires a LearnedHistoryActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's widget type and stores it on the activity. It also attaches debounced
 * click listeners that call back() and edit(). The binding keeps its own references to the two
 * clickable views so that unbind() can detach their listeners after the activity fields are
 * cleared. Construction must follow setContentView, and unbind() may run only once per binding.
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

public class LearnedHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind() sets it to null, which is how a second unbind call
   * is detected.
   */
  private LearnedHistoryActivity target;

  /**
   * Kept apart from the activity field so unbind() can still reach the cancel wrapper and remove
   * its listener after mCancelButtonWrapper is nulled.
   */
  private View view2131296667;

  private View view2131296980;

  public LearnedHistoryActivity_ViewBinding(LearnedHistoryActivity target) {
    // Searches the window's decor view, so the content view must already be set or every required
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public LearnedHistoryActivity_ViewBinding(final LearnedHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    // A missing id makes findRequiredView throw IllegalStateException, with a message built from
    // this description string; castView then throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    view2131296667 = view;
    // The debouncing listener ignores further taps until clicks are re-enabled on the main thread,
    // so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    target.mMicrobologListview = Utils.findRequiredViewAsType(source, R.id.microbolog_listview, "field 'mMicrobologListview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
    target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.edit_btn, "field 'mEditBtn'", TextView.class);
    // Same pattern as the cancel wrapper: the edit_records view is both stored on the activity and
    // made to call edit().
    view = Utils.findRequiredView(source, R.id.edit_records, "field 'mEditRecords' and method 'edit'");
    target.mEditRecords = Utils.castView(view, R.id.edit_records, "field 'mEditRecords'", RelativeLayout.class);
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'mLoadingImage'", ImageView.class);
    target.mLoadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'mLoadingImageWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LearnedHistoryActivity target = this.target;
    // Fails fast on a repeated call instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mEditBtn = null;
    target.mEditRecords = null;
    target.mLoadingImage = null;
    target.mLoadingImageWrapper = null;

    // Removing the listeners drops the anonymous classes, which capture the activity, from these
    // views.
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
  }
}
