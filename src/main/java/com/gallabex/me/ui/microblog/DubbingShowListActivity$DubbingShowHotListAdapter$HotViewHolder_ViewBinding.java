/*
 * Connects the widgets of one hot-list row to its holder's fields by view ID under a given root
 * view, and clears them again on unbind. The constructor fills all fourteen fields from the source
 * view, and ButterKnife's required lookup fails if an ID is absent or its view is not the
 * requested class. unbind nulls the same fields and works only once per binding.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DubbingShowListActivity$DubbingShowHotListAdapter$HotViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; a null value marks the bindings as already cleared.
   */
  private DubbingShowListActivity.DubbingShowHotListAdapter.HotViewHolder target;

  public DubbingShowListActivity$DubbingShowHotListAdapter$HotViewHolder_ViewBinding(DubbingShowListActivity.DubbingShowHotListAdapter.HotViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only under source. The quoted text names the field in the error
    // ButterKnife raises when the ID is missing or the view has another type.
    target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mShowName = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'mShowName'", TextView.class);
    target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", ImageView.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", ImageView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", ImageView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mUserPhotoOther = Utils.findRequiredViewAsType(source, R.id.user_photo_other, "field 'mUserPhotoOther'", CircleImageView.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", RelativeLayout.class);
    target.mSquareDetailTime = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'mSquareDetailTime'", TextView.class);
  }

  @Override
  public void unbind() {
    DubbingShowListActivity.DubbingShowHotListAdapter.HotViewHolder target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a failure while clearing still
    // leaves the binding marked as cleared.
    this.target = null;

    target.mNum = null;
    target.mUserName = null;
    target.mShowName = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mComment = null;
    target.mCommentCount = null;
    target.mContent = null;
    target.mUserPhoto = null;
    target.mUserPhotoOther = null;
    target.mHead = null;
    target.mSquareDetailTime = null;
  }
}
