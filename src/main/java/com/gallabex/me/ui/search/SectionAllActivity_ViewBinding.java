/*
 * Binds SectionAllActivity's views by id and sends clicks on four of them to its click method,
 * after the parent binding has done its own work. The constructor finds each required view, casts
 * it to the field's type and assigns it. For the four clickable views it keeps the view in a local
 * field and sets a debouncing listener that calls target.click. unbind nulls every field, removes
 * those four listeners and then calls the parent's unbind.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.search.SectionFilterView;
import com.gallabex.me.ui.card.search.SectionSearchView;
import com.gallabex.me.ui.rxutil.RxSGridActivity_ViewBinding;

public class SectionAllActivity_ViewBinding extends RxSGridActivity_ViewBinding {
  private SectionAllActivity target;

  /**
   * These four fields hold the clickable views so unbind can remove their listeners after the
   * target's own fields are cleared.
   */
  private View viewSearchBtn;

  private View viewHotBt;

  private View viewLastBt;

  private View viewFilterWrapperBtn;

  @UiThread
  public SectionAllActivity_ViewBinding(SectionAllActivity target) {
    // With no source given, ids are looked up from the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionAllActivity_ViewBinding(final SectionAllActivity target, View source) {
    // The parent binding runs first, before this class sets any fields.
    super(target, source);

    this.target = target;

    View view;
    target.cancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'cancelButtonWrapper'", LinearLayout.class);
    // Fetched as a plain View first so the same reference can be cast into the field, stored for
    // unbind and given the click listener; the text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'click'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", FrameLayout.class);
    viewSearchBtn = view;
    // DebouncingOnClickListener ignores a second click that comes before the first one has been
    // handled, so fast double taps do not refresh twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.filterText = Utils.findRequiredViewAsType(source, R.id.filter_text, "field 'filterText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hot_bt, "field 'hotBt' and method 'click'");
    target.hotBt = Utils.castView(view, R.id.hot_bt, "field 'hotBt'", TextView.class);
    viewHotBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_bt, "field 'lastBt' and method 'click'");
    target.lastBt = Utils.castView(view, R.id.last_bt, "field 'lastBt'", TextView.class);
    viewLastBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.filterItemWrapper = Utils.findRequiredViewAsType(source, R.id.filter_item_wrapper, "field 'filterItemWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_wrapper_btn, "field 'filterWrapperBtn' and method 'click'");
    target.filterWrapperBtn = Utils.castView(view, R.id.filter_wrapper_btn, "field 'filterWrapperBtn'", FrameLayout.class);
    viewFilterWrapperBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", FrameLayout.class);
    target.mainContentView = Utils.findRequiredViewAsType(source, R.id.main_content_view, "field 'mainContentView'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_wrapper, "field 'searchView'", SectionSearchView.class);
    target.sectionFilter = Utils.findRequiredViewAsType(source, R.id.section_filter, "field 'sectionFilter'", SectionFilterView.class);
  }

  @Override
  public void unbind() {
    SectionAllActivity target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelButtonWrapper = null;
    target.searchBtn = null;
    target.filterText = null;
    target.hotBt = null;
    target.lastBt = null;
    target.filterItemWrapper = null;
    target.filterWrapperBtn = null;
    target.contentWrapper = null;
    target.mainContentView = null;
    target.searchView = null;
    target.sectionFilter = null;

    // Listeners are removed so the views no longer hold references to the activity through the
    // click handlers.
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
    viewHotBt.setOnClickListener(null);
    viewHotBt = null;
    viewLastBt.setOnClickListener(null);
    viewLastBt = null;
    viewFilterWrapperBtn.setOnClickListener(null);
    viewFilterWrapperBtn = null;

    // The parent's unbind runs last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
