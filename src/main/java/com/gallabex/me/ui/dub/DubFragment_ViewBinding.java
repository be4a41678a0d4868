/*
 * Connects DubFragment's view fields to views in its inflated layout and routes clicks on four of
 * them to DubFragment.click. The constructor finds each required view by id, casts it to the
 * field's type and, for the clickable views, attaches a debouncing listener and keeps a reference
 * to the view. unbind reverses this once: it clears the target's fields, removes the listeners and
 * drops its own references.
 */
package com.gallabex.me.ui.dub;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DubFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it becomes null after unbind, which marks the binding as cleared.
   */
  private DubFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View view2131296602;

  private View view2131298147;

  private View view2131297490;

  private View view2131297657;

  public DubFragment_ViewBinding(final DubFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is not in the layout, so
    // the layout must contain every id used here.
    view = Utils.findRequiredView(source, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper' and method 'click'");
    target.mBtnHistoryWrapper = Utils.castView(view, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper'", RelativeLayout.class);
    view2131296602 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the next frame, so a fast
    // double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'click'");
    target.mSearchView = Utils.castView(view, R.id.search_view, "field 'mSearchView'", LinearLayout.class);
    view2131298147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'mMessageImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'click'");
    target.mMessageView = Utils.castView(view, R.id.message_view, "field 'mMessageView'", FrameLayout.class);
    view2131297490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    // Stored as a plain View, so no cast is needed.
    target.mNoWebWrapper = view;
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The content wrapper and the red dot are bound without a click handler.
    target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    target.mMessageRed = Utils.findRequiredViewAsType(source, R.id.message_red, "field 'mMessageRed'", ImageView.class);
  }

  @Override
  public void unbind() {
    DubFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnHistoryWrapper = null;
    target.mSearchView = null;
    target.mMessageImageView = null;
    target.mMessageView = null;
    target.mNoWebWrapper = null;
    target.mContentWrapper = null;
    target.mMessageRed = null;

    // Detaching the listeners stops later taps from calling into the fragment after its fields
    // have been set to null.
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131298147.setOnClickListener(null);
    view2131298147 = null;
    view2131297490.setOnClickListener(null);
    view2131297490 = null;
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
  }
}
