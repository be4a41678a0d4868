/*
 * Connects a WorksView to its inflated root: the constructor requires the works list view inside
 * source and stores it in mWorks. unbind() sets mWorks back to null and throws if called a second
 * time.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class WorksView_ViewBinding implements Unbinder {
  private WorksView target;

  public WorksView_ViewBinding(WorksView target, View source) {
    this.target = target;

    target.mWorks = Utils.findRequiredViewAsType(source, R.id.works, "field 'mWorks'", PullToRefreshListViewExtend.class);
  }

  @Override
  public void unbind() {
    WorksView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWorks = null;
  }
}
