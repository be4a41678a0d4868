/*
 * Puts the twelve views of one cooperation-list row into a CooperationViewHolder and later
 * releases them. ButterKnife.bind on the holder finds this class through the holder's nested-class
 * name and passes the row view as source. unbind nulls the same fields and throws if called a
 * second time.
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
import com.gallabex.me.widget.DrawableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DubbingShowCooperationFragment$CooperationViewHolder_ViewBinding implements Unbinder {
  private DubbingShowCooperationFragment.CooperationViewHolder target;

  /**
   * Searches only inside the given row view, so generic ids such as view, content or comment
   * resolve within that row. A missing or mistyped view throws and leaves the remaining fields
   * unset.
   */
  public DubbingShowCooperationFragment$CooperationViewHolder_ViewBinding(DubbingShowCooperationFragment.CooperationViewHolder target,
                                           View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", DrawableTextView.class);
    target.mSquareDetailTime = Utils.findRequiredViewAsType(source, R.id.square_detail_time, "field 'mSquareDetailTime'", TextView.class);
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
  }

  @Override
  public void unbind() {
    DubbingShowCooperationFragment.CooperationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mSquareDetailTime = null;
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
  }
}
