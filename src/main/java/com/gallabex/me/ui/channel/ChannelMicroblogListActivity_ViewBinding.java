/*
 * Connects the views of ChannelMicroblogListActivity's layout to its fields and wires five
 * clickable views to its back, newMb, search and showMb methods. Each click listener is a
 * DebouncingOnClickListener, and each clickable view is kept in a field so unbind can detach its
 * listener. unbind clears the target's fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.gallabex.me.ui.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ChannelMicroblogListActivity_ViewBinding implements Unbinder {
  private ChannelMicroblogListActivity target;

  private View view2131296667;

  private View view2131297630;

  private View view2131298142;

  private View view2131297467;

  private View view2131297470;

  public ChannelMicroblogListActivity_ViewBinding(ChannelMicroblogListActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChannelMicroblogListActivity_ViewBinding(final ChannelMicroblogListActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the view is missing or has the wrong type, naming the field in the
    // message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    // Kept so unbind can clear this listener later.
    view2131296667 = view;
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
    view2131297630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMb();
      }
    });
    target.mSearchMb = Utils.findRequiredViewAsType(source, R.id.search_mb, "field 'mSearchMb'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.search_mb_wrapper, "field 'mSearchMbWrapper' and method 'search'");
    target.mSearchMbWrapper = Utils.castView(view, R.id.search_mb_wrapper, "field 'mSearchMbWrapper'", LinearLayout.class);
    view2131298142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.mTitlePanel = Utils.findRequiredViewAsType(source, R.id.title_panel, "field 'mTitlePanel'", RelativeLayout.class);
    // Both tab views call showMb with the clicked view, so showMb must tell them apart itself.
    view = Utils.findRequiredView(source, R.id.mb_show_all, "field 'mMbShowAll' and method 'showMb'");
    target.mMbShowAll = Utils.castView(view, R.id.mb_show_all, "field 'mMbShowAll'", TextView.class);
    view2131297467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMb(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mb_show_recommend, "field 'mMbShowRecommend' and method 'showMb'");
    target.mMbShowRecommend = Utils.castView(view, R.id.mb_show_recommend, "field 'mMbShowRecommend'", TextView.class);
    view2131297470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMb(p0);
      }
    });
    target.mMicrobologListview = Utils.findRequiredViewAsType(source, R.id.microbolog_listview, "field 'mMicrobologListview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChannelMicroblogListActivity target = this.target;
    // A second unbind fails here rather than reaching the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer references the activity.
    this.target = null;

    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mTitle = null;
    target.mNewMb = null;
    target.mNewMbWrapper = null;
    target.mSearchMb = null;
    target.mSearchMbWrapper = null;
    target.mTitlePanel = null;
    target.mMbShowAll = null;
    target.mMbShowRecommend = null;
    target.mMicrobologListview = null;
    target.mSwipeLayout = null;

    // Removing the listeners stops the views from holding callbacks that reference the activity.
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131297630.setOnClickListener(null);
    view2131297630 = null;
    view2131298142.setOnClickListener(null);
    view2131298142 = null;
    view2131297467.setOnClickListener(null);
    view2131297467 = null;
    view2131297470.setOnClickListener(null);
    view2131297470 = null;
  }
}
