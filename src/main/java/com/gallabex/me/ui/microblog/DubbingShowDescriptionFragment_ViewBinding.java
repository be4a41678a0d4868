/*
 * Puts DubbingShowDescriptionFragment's comment list, id mfs_comment_list, into mMfsCommentList
 * from the given root view. The lookup throws if the view is absent or is not a
 * PullToRefreshListViewExtend. unbind nulls the field and the stored target, and throws if called
 * again.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.midetia.widget.PullToRefreshListViewExtend;

public class DubbingShowDescriptionFragment_ViewBinding implements Unbinder {
  private DubbingShowDescriptionFragment target;

  public DubbingShowDescriptionFragment_ViewBinding(DubbingShowDescriptionFragment target,
                                                    View source) {
    this.target = target;

    target.mMfsCommentList = Utils.findRequiredViewAsType(source, R.id.mfs_comment_list, "field 'mMfsCommentList'", PullToRefreshListViewExtend.class);
  }

  @Override
  public void unbind() {
    DubbingShowDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMfsCommentList = null;
  }
}
