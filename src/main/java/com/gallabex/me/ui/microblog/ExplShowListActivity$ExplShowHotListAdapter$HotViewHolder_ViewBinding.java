/*
 * Attaches the row views of one hot-list item to its holder and detaches them again. The
 * constructor looks up each view by id inside the inflated row and stores it, typed, in the
 * matching holder field. unbind sets each of those same fields to null and drops the holder
 * reference, so a second unbind call fails instead of clearing twice.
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
import com.gallabex.me.widget.AudioItem;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the holder only between construction and unbind; a null value here is what marks the
 * bindings as cleared.
 */
public class ExplShowListActivity$ExplShowHotListAdapter$HotViewHolder_ViewBinding implements Unbinder {
  private ExplShowListActivity.ExplShowHotListAdapter.HotViewHolder target;

  public ExplShowListActivity$ExplShowHotListAdapter$HotViewHolder_ViewBinding(ExplShowListActivity.ExplShowHotListAdapter.HotViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only the row passed as source, not the whole window, and fails when the
    // id is absent or the view is not of the given type. The quoted text only names the field in
    // that error.
    target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mSquareDetailTime = Utils.findRequiredViewAsType(source, R.id.square_detail_time, "field 'mSquareDetailTime'", TextView.class);
    target.mShowName = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'mShowName'", TextView.class);
    target.mTeach = Utils.findRequiredViewAsType(source, R.id.teach, "field 'mTeach'", ImageView.class);
    target.mShowNameAndIcon = Utils.findRequiredViewAsType(source, R.id.show_name_and_icon, "field 'mShowNameAndIcon'", LinearLayout.class);
    target.mSquareDetailAudio = Utils.findRequiredViewAsType(source, R.id.square_detail_audio, "field 'mSquareDetailAudio'", AudioItem.class);
    target.mSquareDetailContent = Utils.findRequiredViewAsType(source, R.id.square_detail_content, "field 'mSquareDetailContent'", TextView.class);
    target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", ImageView.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", ImageView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", ImageView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", RelativeLayout.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    ExplShowListActivity.ExplShowHotListAdapter.HotViewHolder target = this.target;
    // The field is read into a local first so the reference can be nulled before the holder's
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNum = null;
    target.mUserName = null;
    target.mSquareDetailTime = null;
    target.mShowName = null;
    target.mTeach = null;
    target.mShowNameAndIcon = null;
    target.mSquareDetailAudio = null;
    target.mSquareDetailContent = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mComment = null;
    target.mCommentCount = null;
    target.mContent = null;
    target.mUserPhoto = null;
  }
}
