/*
 * Puts the fragment's only bound view, the cooperation_list list, into mCooperationList and clears
 * it on unbind. onFragmentLayoutInit reaches this constructor through ButterKnife.bind with the
 * fragment's view root. A missing or mistyped view throws here, and a second unbind throws.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class DubbingShowCooperationFragment_ViewBinding implements Unbinder {
  private DubbingShowCooperationFragment target;

  public DubbingShowCooperationFragment_ViewBinding(DubbingShowCooperationFragment target, View source) {
    this.target = target;

    target.mCooperationList = Utils.findRequiredViewAsType(source, R.id.cooperation_list, "field 'mCooperationList'", PullToRefreshListViewExtend.class);
  }

  @Override
  public void unbind() {
    DubbingShowCooperationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCooperationList = null;
  }
}
