/*
 * Finds the fragment's one list view, R.id.section_hot_list, in the root view and stores it in
 * mSectionHotList. ButterKnife.bind in onFragmentLayoutInit does this lookup. unbind() clears the
 * field, and it throws if it has already been called.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class DubbingShowHotFragment_ViewBinding implements Unbinder {
  private DubbingShowHotFragment target;

  public DubbingShowHotFragment_ViewBinding(DubbingShowHotFragment target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming mSectionHotList if the layout lacks this id or the
    // view is not a PullToRefreshListViewExtend.
    target.mSectionHotList = Utils.findRequiredViewAsType(source, R.id.section_hot_list, "field 'mSectionHotList'", PullToRefreshListViewExtend.class);
  }

  @Override
  public void unbind() {
    DubbingShowHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionHotList = null;
  }
}
