/*
 * Binds the list screen's header and list views to the activity's fields and routes taps on the
 * back wrapper to back(). The one-argument constructor searches the whole window, and the
 * two-argument one searches a given root. unbind nulls the fields, removes the click listener, and
 * may run only once.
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

public class DubbingShowListActivity_ViewBinding implements Unbinder {
  private DubbingShowListActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View backBtnWrapperView;

  public DubbingShowListActivity_ViewBinding(DubbingShowListActivity target) {
    // Uses the window's decor view as the root, so IDs anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public DubbingShowListActivity_ViewBinding(final DubbingShowListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, and castView then checks that the
    // view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.back_btn_wrapper, "field 'mBackBtnWrapper' and method 'back'");
    target.mBackBtnWrapper = Utils.castView(view, R.id.back_btn_wrapper, "field 'mBackBtnWrapper'", RelativeLayout.class);
    backBtnWrapperView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in quick succession, so
    // back() is not called repeatedly for one rapid tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
    target.mSectionHotList = Utils.findRequiredViewAsType(source, R.id.section_hot_list, "field 'mSectionHotList'", PullToRefreshListViewExtend.class);
  }

  @Override
  public void unbind() {
    DubbingShowListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtnWrapper = null;
    target.mTitle = null;
    target.mTitleWrapper = null;
    target.mSectionHotList = null;

    // Removing the listener drops its reference to the activity along with the stored view.
    backBtnWrapperView.setOnClickListener(null);
    backBtnWrapperView = null;
  }
}
