/*
 * Connects DListFragment's tab, content wrapper and no-network wrapper to views of the inflated
 * layout, and sends debounced clicks on the no-network wrapper to click(). unbind nulls the
 * fields, removes that listener and may be called only once.
 */
package com.gallabex.me.ui.discovery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.tab.Switch3Tab;

public class DListFragment_ViewBinding implements Unbinder {
  private DListFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view2131755326;

  public DListFragment_ViewBinding(final DListFragment target, View source) {
    this.target = target;

    View view;
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", Switch3Tab.class);
    target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
    view = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper' and method 'click'");
    target.mNoWebWrapper = view;
    view2131755326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    DListFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mContentWrapper = null;
    target.mNoWebWrapper = null;

    view2131755326.setOnClickListener(null);
    view2131755326 = null;
  }
}
