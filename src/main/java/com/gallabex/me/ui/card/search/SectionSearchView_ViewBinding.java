/*
 * Binds the search overlay's cancel text, input field, and history and hot tag wrappers, and
 * attaches debounced clicks: cancel calls the view's cancel method and the history clear view
 * calls clear. Views with listeners are also kept privately so unbind can detach them. unbind
 * clears the fields and the listeners and may run only once.
 */
package com.gallabex.me.ui.card.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.wefika.flowlayout.FlowLayout;

/**
 * Binds the search overlay; the cancel text hides it and the history clear button asks to clear
 * the history.
 */
public class SectionSearchView_ViewBinding implements Unbinder {
  private SectionSearchView target;

  private View viewCancel;
  private View viewHistoryClear;

  public SectionSearchView_ViewBinding(SectionSearchView target) {
    this(target, target);
  }

  public SectionSearchView_ViewBinding(final SectionSearchView target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this view serves as each; the
    // text feeds only the exception message.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.historyWrapper = Utils.findRequiredViewAsType(source, R.id.history_wrapper, "field 'historyWrapper'", LinearLayout.class);
    // Both tag wrappers must be FlowLayout views from the flowlayout library, or the cast throws.
    target.historyDetailWrapper = Utils.findRequiredViewAsType(source, R.id.history_detail_wrapper, "field 'historyDetailWrapper'", FlowLayout.class);
    target.hotDetailWrapper = Utils.findRequiredViewAsType(source, R.id.hot_detail_wrapper, "field 'hotDetailWrapper'", FlowLayout.class);
    // history_clear has no field on the target; its view is held only in viewHistoryClear.
    view = Utils.findRequiredView(source, R.id.history_clear, "method 'clear'");
    viewHistoryClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    SectionSearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.searchText = null;
    target.historyWrapper = null;
    target.historyDetailWrapper = null;
    target.hotDetailWrapper = null;

    // Detaching the listeners drops their captured reference to target.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewHistoryClear.setOnClickListener(null);
    viewHistoryClear = null;
  }
}
