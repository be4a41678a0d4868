/*
 * Connects the views of one work-list row to the fields of a
 * PersonalWorkListAdapter.MidetiaShowViewHolder and later releases them, following ButterKnife's
 * Unbinder contract. The constructor looks up each view by resource id in the row's root view and
 * stores it in the matching holder field. unbind hands the holder back by nulling those fields and
 * the stored target. Both methods touch the same set of fields, so a field added to the holder
 * must be added to both.
 */
package com.gallabex.me.ui.personal.wrapper;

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
 * ButterKnife.bind in the holder's constructor locates this class by its name and creates it with
 * the holder and the inflated row view.
 */
public class PersonalWorkListAdapter$MidetiaShowViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It stays non-null while bound and is set to null by unbind, which is
   * how a repeated unbind is detected.
   */
  private PersonalWorkListAdapter.MidetiaShowViewHolder target;

  /**
   * Every field is assigned in this one pass, so the holder is fully populated before getView
   * touches it.
   */
  public PersonalWorkListAdapter$MidetiaShowViewHolder_ViewBinding(
      PersonalWorkListAdapter.MidetiaShowViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // not of the requested class. The row layout must therefore contain every id listed here with
    // a compatible view type.
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mthumbnailsWrapper = Utils.findRequiredViewAsType(source, R.id.thumbnails_wrapper, "field 'mthumbnailsWrapper'", LinearLayout.class);
    target.mPersonalUserName = Utils.findRequiredViewAsType(source, R.id.personal_user_name, "field 'mPersonalUserName'", TextView.class);
    target.mPersonalUserProductTime = Utils.findRequiredViewAsType(source, R.id.personal_user_product_time, "field 'mPersonalUserProductTime'", TextView.class);
    target.mUserNameWrapper = Utils.findRequiredViewAsType(source, R.id.user_name_wrapper, "field 'mUserNameWrapper'", LinearLayout.class);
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
    target.mPrivateDub = Utils.findRequiredViewAsType(source, R.id.private_dub, "field 'mPrivateDub'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local so the field can be cleared first while the holder's members are
    // still reset afterwards.
    PersonalWorkListAdapter.MidetiaShowViewHolder target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field leaves the holder with no references into the row's view tree.
    target.mUserPhoto = null;
    target.mthumbnailsWrapper = null;
    target.mPersonalUserName = null;
    target.mPersonalUserProductTime = null;
    target.mUserNameWrapper = null;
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
    target.mPrivateDub = null;
  }
}
