/*
 * Fills the activity's title, tab bar and pager fields from the root view and attaches debounced
 * click listeners that call back(), newMb() and search(). The three clickable wrappers are kept
 * only so that unbind can remove those listeners. The one-argument constructor uses the window's
 * decor view as the root. unbind clears the fields and listeners, and throws if called a second
 * time.
 */
package com.gallabex.me.ui.channel;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.ChannelTabButton;

/**
 * Binds ChannelMicroblogListActivity_7_2's title, tab bar and pager, and routes clicks on the
 * title bar's back, new-post and search wrappers to back(), newMb() and search(), as the earlier
 * channel screen does.
 */
public class ChannelMicroblogListActivity_7_2_ViewBinding implements Unbinder {
  private ChannelMicroblogListActivity_7_2 target;

  private View cancelButtonWrapperView;

  private View newMbWrapperView;

  private View searchMbWrapperView;

  @UiThread
  public ChannelMicroblogListActivity_7_2_ViewBinding(ChannelMicroblogListActivity_7_2 target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelMicroblogListActivity_7_2_ViewBinding(final ChannelMicroblogListActivity_7_2 target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTabButton = Utils.findRequiredViewAsType(source, R.id.tablebutton, "field 'mTabButton'", ChannelTabButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.myviewpager, "field 'mViewPager'", ViewPager.class);
    // A click target only: no field of the activity is assigned for this view.
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "method 'back'");
    cancelButtonWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // After unbind the listener is removed, so this captured target is no longer called.
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_mb_wrapper, "method 'newMb'");
    newMbWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMb();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_mb_wrapper, "method 'search'");
    searchMbWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelMicroblogListActivity_7_2 target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTabButton = null;
    target.mViewPager = null;

    // Listeners are removed so the views stop holding the activity through the anonymous classes.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    newMbWrapperView.setOnClickListener(null);
    newMbWrapperView = null;
    searchMbWrapperView.setOnClickListener(null);
    searchMbWrapperView = null;
  }
}
