/*
 * Wires PersonalWorkListView's list field to the mofunshow_list view of the inflated layout, and
 * clears it on unbind.
 */
package com.gallabex.me.ui.personal.wrapper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class PersonalWorkListView_ViewBinding implements Unbinder {
  private PersonalWorkListView target;

  public PersonalWorkListView_ViewBinding(PersonalWorkListView target, View source) {
    this.target = target;

    // ButterKnife throws here if the view is missing or is not a PullToRefreshListViewExtend.
    target.mMofunshowList = Utils.findRequiredViewAsType(source, R.id.mofunshow_list, "field 'mMofunshowList'", PullToRefreshListViewExtend.class);
  }

  @Override
  public void unbind() {
    PersonalWorkListView target = this.target;
    // Unbinding works once; the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMofunshowList = null;
  }
}
