/*
 * Binds a SectionFilterView's list and its confirm, reset and close views, and wires each of the
 * three to the view's click method through a debouncing listener. The clickable views are also
 * kept in private fields so unbind can detach their listeners, which hold the target. Construct
 * the binding before any click can arrive, and unbind only once.
 */
package com.gallabex.me.ui.card.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Binds the filter list and buttons; confirm, reset and the close area all go to click(View).
 */
public class SectionFilterView_ViewBinding implements Unbinder {
  private SectionFilterView target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewBtConfirm;
  private View viewBtReset;
  private View viewCloseWrapper;

  public SectionFilterView_ViewBinding(SectionFilterView target) {
    this(target, target);
  }

  public SectionFilterView_ViewBinding(final SectionFilterView target, View source) {
    this.target = target;

    View view;
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", ListView.class);
    // Fetched as a plain View first, so the same object can take a listener, and then cast into
    // the field.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'click'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", TextView.class);
    viewBtConfirm = view;
    // ButterKnife's debouncing listener drops a further click until it re-enables itself after the
    // current one, so a double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same method and pass the clicked view as the argument.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_reset, "field 'btReset' and method 'click'");
    target.btReset = Utils.castView(view, R.id.bt_reset, "field 'btReset'", TextView.class);
    viewBtReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_wrapper, "field 'filterCloseWrapper' and method 'click'");
    target.filterCloseWrapper = Utils.castView(view, R.id.close_wrapper, "field 'filterCloseWrapper'", FrameLayout.class);
    viewCloseWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SectionFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
    target.btConfirm = null;
    target.btReset = null;
    target.filterCloseWrapper = null;

    // Removing the listeners releases the anonymous classes that capture target.
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewBtReset.setOnClickListener(null);
    viewBtReset = null;
    viewCloseWrapper.setOnClickListener(null);
    viewCloseWrapper = null;
  }
}
