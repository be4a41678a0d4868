/*
 * Wires ChannelProgramActivity's views into its fields and sends two clicks to its back() and
 * newMb() methods. unbind() undoes this. A constructor looks up each view under the source root
 * and fails fast if an id is missing or has the wrong type. unbind() may then run only once, after
 * which the instance is spent.
 */
package com.gallabex.me.ui.channel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ChannelProgramActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(). A null value marks the bindings as already cleared.
   */
  private ChannelProgramActivity target;

  /**
   * Kept beside the target's field so that unbind() can still detach the click listener after the
   * target's field has been set to null.
   */
  private View cancelButtonWrapperView;

  private View newMbWrapperView;

  /**
   * Searches the window's decor view, so it finds the views only once the activity's content view
   * has been set. Otherwise the first required lookup throws.
   */
  public ChannelProgramActivity_ViewBinding(ChannelProgramActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelProgramActivity_ViewBinding(final ChannelProgramActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper' and method 'back'");
    target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
    cancelButtonWrapperView = view;
    // The anonymous listener captures target. Debouncing drops a repeat click that lands before
    // the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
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
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelProgramActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mCancelButtonWrapper = null;
    target.mNewMb = null;
    target.mNewMbWrapper = null;
    target.mTitlePanel = null;
    target.mContentWrapper = null;
    target.mTitle = null;

    // Removing the listener breaks the view's reference to the activity, which it held through the
    // captured target.
    cancelButtonWrapperView.setOnClickListener(null);
    cancelButtonWrapperView = null;
    newMbWrapperView.setOnClickListener(null);
    newMbWrapperView = null;
  }
}
