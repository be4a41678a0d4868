/*
 * Connects the fourteen view fields of a HotViewHolder to the views inside one row, and clears
 * them again on unbind. The constructor looks up each view by its resource id in the row's view
 * and stores it in the holder's field. unbind() works only once: it drops the stored holder first,
 * so a second call finds null and throws.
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

public class DubbingShowHotFragment$DubbingShowHotListAdapter$HotViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It stays non-null until unbind() runs, which is how
   * unbind() tells a live binding from a cleared one.
   */
  private DubbingShowHotFragment.DubbingShowHotListAdapter.HotViewHolder target;

  public DubbingShowHotFragment$DubbingShowHotListAdapter$HotViewHolder_ViewBinding(DubbingShowHotFragment.DubbingShowHotListAdapter.HotViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException that names the field if the row has no view
    // with this id or the view is of the wrong type, so the row layout must contain every id
    // below.
    target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", DrawableTextView.class);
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
    // The field name differs from the id: the lookup goes by R.id.detail_time only, so renaming
    // the field does not change which view it gets.
    target.mSquareDetailTime = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'mSquareDetailTime'", TextView.class);
  }

  @Override
  public void unbind() {
    DubbingShowHotFragment.DubbingShowHotListAdapter.HotViewHolder target = this.target;
    // The holder is read into a local before the field is nulled, so the loop-free clearing below
    // still reaches it; calling unbind() twice ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
