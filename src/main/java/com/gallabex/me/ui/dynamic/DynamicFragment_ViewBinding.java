/*
 * Connects DynamicFragment to its layout: the constructor looks up each view by id, stores it in
 * the fragment's fields and attaches click listeners that call click, toPlay or toTop. unbind must
 * be called once, after binding, to null those fields and detach the listeners.
 */
package com.gallabex.me.ui.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.audio.BeatLoadView;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  /**
   * These four fields keep the clicked views so unbind can remove their listeners later.
   */
  private View view2131558750;

  private View view2131558779;

  private View view2131558861;

  private View view2131558879;

  public DynamicFragment_ViewBinding(final DynamicFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is of the wrong
    // type, so a layout change here fails at bind time, not later.
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'mMessageImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'click'");
    target.mMessageView = Utils.castView(view, R.id.message_view, "field 'mMessageView'", FrameLayout.class);
    view2131558750 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mContentListWrapper = Utils.findRequiredViewAsType(source, R.id.content_list_wrapper, "field 'mContentListWrapper'", FrameLayout.class);
    target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    // mNoWebWrapper is a plain View field, so it is stored without a cast; it shares the click
    // method with message_view, and click receives the tapped view in p0.
    view = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    target.mNoWebWrapper = view;
    view2131558779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mMessageRed = Utils.findRequiredViewAsType(source, R.id.message_red, "field 'mMessageRed'", ImageView.class);
    target.topHolder = Utils.findRequiredViewAsType(source, R.id.top_holder, "field 'topHolder'", FrameLayout.class);
    target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    view = Utils.findRequiredView(source, R.id.beat_wrapper, "field 'mBeatWrapper' and method 'toPlay'");
    target.mBeatWrapper = Utils.castView(view, R.id.beat_wrapper, "field 'mBeatWrapper'", FrameLayout.class);
    view2131558861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPlay();
      }
    });
    // square_top is bound only for its click handler; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.square_top, "method 'toTop'");
    view2131558879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
  }

  @Override
  public void unbind() {
    DynamicFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so a failure further down cannot let unbind run twice.
    this.target = null;

    target.mMessageImageView = null;
    target.mMessageView = null;
    target.mContentListWrapper = null;
    target.mContentWrapper = null;
    target.mNoWebWrapper = null;
    target.mMessageRed = null;
    target.topHolder = null;
    target.mBeatView = null;
    target.mBeatWrapper = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    view2131558750.setOnClickListener(null);
    view2131558750 = null;
    view2131558779.setOnClickListener(null);
    view2131558779 = null;
    view2131558861.setOnClickListener(null);
    view2131558861 = null;
    view2131558879.setOnClickListener(null);
    view2131558879 = null;
  }
}
