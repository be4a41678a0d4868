/*
 * Connects AlbumMicroblogListActivity to its layout. The constructor looks up each view by id,
 * stores it in the matching activity field, and wires three clickable views to activity methods;
 * unbind reverses all of this. Between the two calls the binding keeps the target and the three
 * clickable views, because unbind needs them to clear fields and listeners. unbind must run once,
 * after construction, on the UI thread.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class AlbumMicroblogListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private AlbumMicroblogListActivity target;

  /**
   * This and the next two view fields are kept only so unbind can detach their click listeners.
   */
  private View cancelButtonWrapperView;

  private View newMbWrapperView;

  private View subcribeBtnView;

  @UiThread
  public AlbumMicroblogListActivity_ViewBinding(AlbumMicroblogListActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumMicroblogListActivity_ViewBinding(final AlbumMicroblogListActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the id is missing or the view has another type, so a layout
    // lacking any of these ids cannot be bound at all.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    // This view is both a field and a click target, and the description names both for the error
    // message; its click calls back rather than a method of its own.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // The debouncing listener swallows repeated clicks arriving in quick succession, so a double
    // tap runs back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mNewMb = Utils.findRequiredViewAsType(source, R.id.new_mb, "field 'mNewMb'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.new_mb_wrapper, "field 'mNewMbWrapper' and method 'newMb'");
    target.mNewMbWrapper = Utils.castView(view, R.id.new_mb_wrapper, "field 'mNewMbWrapper'", LinearLayout.class);
    newMbWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMb();
      }
    });
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    target.mAlbumCover = Utils.findRequiredViewAsType(source, R.id.album_cover, "field 'mAlbumCover'", ImageView.class);
    target.mAlbumDesc = Utils.findRequiredViewAsType(source, R.id.album_desc, "field 'mAlbumDesc'", TextView.class);
    target.mMicrobologListview = Utils.findRequiredViewAsType(source, R.id.microbolog_listview, "field 'mMicrobologListview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.mLoadMoreIndicator = Utils.findRequiredViewAsType(source, R.id.load_more_indicator, "field 'mLoadMoreIndicator'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.subcribe_btn, "field 'mSubcribeBtn' and method 'subcribe'");
    target.mSubcribeBtn = Utils.castView(view, R.id.subcribe_btn, "field 'mSubcribeBtn'", TextView.class);
    subcribeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike back and newMb, subcribe receives the clicked view as its argument.
        target.subcribe(p0);
      }
    });
    target.mAlbumDescWrapper = Utils.findRequiredViewAsType(source, R.id.album_desc_wrapper, "field 'mAlbumDescWrapper'", LinearLayout.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
    target.mBuyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'mBuyBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumMicroblogListActivity target = this.target;
    // Clearing target before the fields makes any later call fail here instead of writing into a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mNewMb = null;
    target.mNewMbWrapper = null;
    target.mTitlePanel = null;
    target.mAlbumCover = null;
    target.mAlbumDesc = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;
    target.mExit = null;
    target.mLoadingProgressBar = null;
    target.mLoadMoreIndicator = null;
    target.mSubcribeBtn = null;
    target.mAlbumDescWrapper = null;
    target.mChannelName = null;
    target.mBuyBtn = null;

    // Removing the listeners drops their references to the target, so these views no longer keep
    // the activity reachable.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    newMbWrapperView.setOnClickListener(null);
    newMbWrapperView = null;
    subcribeBtnView.setOnClickListener(null);
    subcribeBtnView = null;
  }
}
