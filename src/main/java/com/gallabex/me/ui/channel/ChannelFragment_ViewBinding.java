/*
 * Looks up each required view of ChannelFragment under the source view, casts it and stores it in
 * the fragment's fields. The five clickable views are also kept in private fields so that unbind
 * can detach their listeners. Construction must follow inflation of the fragment's layout, because
 * a missing id makes the lookup throw. unbind clears the fragment's fields and the listeners and
 * may run only once; a second call throws IllegalStateException.
 */
package com.gallabex.me.ui.channel;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds ChannelFragment's views (ChannelFragment_7_2 reaches it through its superclass) and routes
 * clicks on the history, offline, message, search and new-post views to onClick.
 */
public class ChannelFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private ChannelFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View btnHistoryWrapperView;

  private View btnOfflineWrapperView;

  private View messageViewView;

  private View searchViewView;

  private View newMbViewView;

  @UiThread
  public ChannelFragment_ViewBinding(final ChannelFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // string names the field in that error message.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.channel_root, "field 'mRoot'", FrameLayout.class);
    target.loadingImageWrapper = Utils.findRequiredViewAsType(source, R.id.loading_image_wrapper, "field 'loadingImageWrapper'", RelativeLayout.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.channel_list, "field 'mListView'", ListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'mMessageImageView'", ImageView.class);
    // This view is both a field and a click target, so it is looked up once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.new_mb_view, "field 'mNewMbView' and method 'onClick'");
    target.mNewMbView = Utils.castView(view, R.id.new_mb_view, "field 'mNewMbView'", RelativeLayout.class);
    newMbViewView = view;
    // DebouncingOnClickListener ignores a click that arrives before the reset posted after the
    // previous click has run, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views share one onClick; the fragment tells them apart by the view passed in as
        // p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'onClick'");
    target.mMessageView = Utils.castView(view, R.id.message_view, "field 'mMessageView'", RelativeLayout.class);
    messageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'onClick'");
    target.mSearchView = Utils.castView(view, R.id.search_view, "field 'mSearchView'", TextView.class);
    searchViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper' and method 'onClick'");
    target.mBtnHistoryWrapper = Utils.castView(view, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper'", RelativeLayout.class);
    btnHistoryWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_offline_wrapper, "field 'mBtnOfflineWrapper' and method 'onClick'");
    target.mBtnOfflineWrapper = Utils.castView(view, R.id.btn_offline_wrapper, "field 'mBtnOfflineWrapper'", RelativeLayout.class);
    btnOfflineWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets this.target be cleared first, so a repeat call hits the guard even if a
    // later step throws.
    ChannelFragment target = this.target;
    // Calling unbind twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.loadingImageWrapper = null;
    target.loadingImage = null;
    target.mListView = null;
    target.mSwipeLayout = null;
    target.mMessageImageView = null;
    target.mNewMbView = null;
    target.mMessageView = null;
    target.mSearchView = null;
    target.mBtnHistoryWrapper = null;
    target.mBtnOfflineWrapper = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reach it once unbound.
    newMbViewView.setOnClickListener(null);
    newMbViewView = null;
    messageViewView.setOnClickListener(null);
    messageViewView = null;
    searchViewView.setOnClickListener(null);
    searchViewView = null;
    btnHistoryWrapperView.setOnClickListener(null);
    btnHistoryWrapperView = null;
    btnOfflineWrapperView.setOnClickListener(null);
    btnOfflineWrapperView = null;
  }
}
