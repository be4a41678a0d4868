/*
 * Fills the header holder's title text view and title wrapper from the header view by id, failing
 * if either is absent or of the wrong type. unbind clears both fields and the target, and throws
 * IllegalStateException if called a second time.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SearchMicroResultFragment$HeaderViewHodler_ViewBinding implements Unbinder {
  private SearchMicroResultFragment.HeaderViewHodler target;

  @UiThread
  public SearchMicroResultFragment$HeaderViewHodler_ViewBinding(SearchMicroResultFragment.HeaderViewHodler target,
      View source) {
    this.target = target;

    // The string names the field for the error message if the lookup fails.
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'mTitleName'", TextView.class);
    target.mListTitleWrapper = Utils.findRequiredViewAsType(source, R.id.listTitleWrapper, "field 'mListTitleWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchMicroResultFragment.HeaderViewHodler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleName = null;
    target.mListTitleWrapper = null;
  }
}
