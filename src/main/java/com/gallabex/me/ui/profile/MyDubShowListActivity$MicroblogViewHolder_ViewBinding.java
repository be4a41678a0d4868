/*
 * Connects a MyDubShowListActivity.MicroblogViewHolder to the views of one inflated list item, and
 * later disconnects it. The constructor finds each view by resource id inside the given source
 * view, checks that it has the expected widget class, and stores it in the matching holder field.
 * unbind sets every one of those fields back to null. The constructor must run before the holder's
 * fields are read, and unbind may run at most once per binding.
 */
package com.gallabex.me.ui.profile;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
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
 * An instance is created for one holder and one item view. It keeps the holder only so that unbind
 * can reach it.
 */
public class MyDubShowListActivity$MicroblogViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as cleared.
   */
  private MyDubShowListActivity.MicroblogViewHolder target;

  public MyDubShowListActivity$MicroblogViewHolder_ViewBinding(
      MyDubShowListActivity.MicroblogViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent under source or the view is not of
    // the requested class. The quoted text names the field in that error message. Every lookup
    // below follows the same rule, so one missing id in the item layout fails the whole binding.
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mPersonalUserName = Utils.findRequiredViewAsType(source, R.id.personal_user_name, "field 'mPersonalUserName'", TextView.class);
    target.mPersonalUserProductTime = Utils.findRequiredViewAsType(source, R.id.personal_user_product_time, "field 'mPersonalUserProductTime'", TextView.class);
    target.mUserNameWrapper = Utils.findRequiredViewAsType(source, R.id.user_name_wrapper, "field 'mUserNameWrapper'", LinearLayout.class);
    target.mThumbnailsWrapper = Utils.findRequiredViewAsType(source, R.id.thumbnails_wrapper, "field 'mThumbnailsWrapper'", LinearLayout.class);
    target.mMsgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'mMsgTitle'", TextView.class);
    target.mExplState = Utils.findRequiredViewAsType(source, R.id.expl_state, "field 'mExplState'", ImageView.class);
    target.mPersonalMsgPublishTimeOthers = Utils.findRequiredViewAsType(source, R.id.personal_msg_publish_time_others, "field 'mPersonalMsgPublishTimeOthers'", TextView.class);
    target.mPersonalUserMore = Utils.findRequiredViewAsType(source, R.id.personal_user_more, "field 'mPersonalUserMore'", ImageView.class);
    target.mSquareDetailAudio = Utils.findRequiredViewAsType(source, R.id.square_detail_audio, "field 'mSquareDetailAudio'", AudioItem.class);
    target.mMfsMpComponent = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'", RelativeLayout.class);
    target.mItemMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'", ImageView.class);
    target.mItemVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'", ImageButton.class);
    target.mMfsCompWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'", RelativeLayout.class);
    target.mPersonalUserContent = Utils.findRequiredViewAsType(source, R.id.personal_user_content, "field 'mPersonalUserContent'", TextView.class);
    target.mExplainAttatchImages = Utils.findRequiredViewAsType(source, R.id.explain_attatch_images, "field 'mExplainAttatchImages'", GridView.class);
    target.mPersonalUserMineFamous = Utils.findRequiredViewAsType(source, R.id.personal_user_mine_famous, "field 'mPersonalUserMineFamous'", ImageView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", ImageView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", ImageView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
    target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", ImageView.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the holder into a local before clearing the field, so the nulling below can still
    // reach it.
    MyDubShowListActivity.MicroblogViewHolder target = this.target;
    // A second unbind call finds the field already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each reference means the holder no longer keeps its views reachable through these
    // fields.
    target.mUserPhoto = null;
    target.mPersonalUserName = null;
    target.mPersonalUserProductTime = null;
    target.mUserNameWrapper = null;
    target.mThumbnailsWrapper = null;
    target.mMsgTitle = null;
    target.mExplState = null;
    target.mPersonalMsgPublishTimeOthers = null;
    target.mPersonalUserMore = null;
    target.mSquareDetailAudio = null;
    target.mMfsMpComponent = null;
    target.mItemMfsVideoMask = null;
    target.mItemVideoPlayBtn = null;
    target.mMfsCompWrapper = null;
    target.mPersonalUserContent = null;
    target.mExplainAttatchImages = null;
    target.mPersonalUserMineFamous = null;
    target.mComment = null;
    target.mCommentCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
  }
}
