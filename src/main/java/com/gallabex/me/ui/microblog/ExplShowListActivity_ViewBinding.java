/*
 * Connects the list screen's views and click handlers to the activity and later disconnects them.
 * The constructor finds the back wrapper, the title views and the list by id and stores them in
 * the activity's fields. It also routes taps on the back wrapper to back() and taps on the explain
 * view to explain(). unbind clears those fields and listeners, and a second call fails.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class ExplShowListActivity_ViewBinding implements Unbinder {
  private ExplShowListActivity target;

  private View backBtnWrapperView;
  private View explainView;

  /**
   * With no explicit root the lookups search the window's decor view, so this must run after the
   * content view is set.
   */
  public ExplShowListActivity_ViewBinding(ExplShowListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExplShowListActivity_ViewBinding(final ExplShowListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper' and method 'back'");
    target.mBackBtnWrapper = Utils.castView(view, R.id.back_btn_wrapper, "field 'mBackBtnWrapper'", RelativeLayout.class);
    backBtnWrapperView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
    target.mSectionHotList = Utils.findRequiredViewAsType(source, R.id.section_hot_list, "field 'mSectionHotList'", PullToRefreshListViewExtend.class);
    // The explain view is kept here only so its listener can be cleared; no field of the activity
    // holds it.
    view = Utils.findRequiredView(source, R.id.explain, "method 'explain'");
    explainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.explain();
      }
    });
  }

  @Override
  public void unbind() {
    ExplShowListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mTitleWrapper = null;
    target.mSectionHotList = null;

    // The listeners are removed so these views stop calling into the activity after unbind.
    backBtnWrapperView.setOnClickListener(null);
    backBtnWrapperView = null;
    explainView.setOnClickListener(null);
    explainView = null;
  }
}
