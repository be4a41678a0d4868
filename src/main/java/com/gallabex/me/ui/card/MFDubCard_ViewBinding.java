/*
 * Connects MFDubCard's public view fields to the views of the inflated card and later releases
 * them. The constructor looks up each id under the source view and checks its type, failing at
 * once if the layout lacks one. unbind clears every field and the stored target, and may run only
 * once per binding object.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MFDubCard_ViewBinding implements Unbinder {
  /**
   * Card whose fields are filled; it is null after unbind, which marks the bindings as cleared.
   */
  private MFDubCard target;

  /**
   * Uses the card itself as the search root, which works because MFDubCard.init has already
   * inflated the layout into it before binding.
   */
  public MFDubCard_ViewBinding(MFDubCard target) {
    this(target, target);
  }

  /**
   * source is the view under which every id is searched; it may differ from target when the views
   * live elsewhere.
   */
  public MFDubCard_ViewBinding(MFDubCard target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent under source or the view is not of the given class, so renaming or retyping a view in
    // mf_dub_card must be matched here.
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mUserTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'mUserTeacherIcon'", ImageView.class);
    target.mPersonalUserName = Utils.findRequiredViewAsType(source, R.id.personal_user_name, "field 'mPersonalUserName'", TextView.class);
    target.mPersonalUserProductTime = Utils.findRequiredViewAsType(source, R.id.personal_user_product_time, "field 'mPersonalUserProductTime'", TextView.class);
    target.mUserNameWrapper = Utils.findRequiredViewAsType(source, R.id.user_name_wrapper, "field 'mUserNameWrapper'", LinearLayout.class);
    target.mMsgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'mMsgTitle'", TextView.class);
    target.mExplState = Utils.findRequiredViewAsType(source, R.id.expl_state, "field 'mExplState'", ImageView.class);
    target.mPersonalMsgPublishTimeOthers = Utils.findRequiredViewAsType(source, R.id.personal_msg_publish_time_others, "field 'mPersonalMsgPublishTimeOthers'", TextView.class);
    target.mPersonalUserMore = Utils.findRequiredViewAsType(source, R.id.personal_user_more, "field 'mPersonalUserMore'", ImageView.class);
    // Some of these views, such as this component and the play button below, are bound but not
    // written by MFDubCard.setData.
    target.mMfsMpComponent = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'", RelativeLayout.class);
    target.mItemMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'", ImageView.class);
    target.mItemVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'", ImageButton.class);
    target.mMfsCompWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'", RelativeLayout.class);
    target.mPersonalUserContent = Utils.findRequiredViewAsType(source, R.id.personal_user_content, "field 'mPersonalUserContent'", TextView.class);
    target.mHiddenTag = Utils.findRequiredViewAsType(source, R.id.hidden_tag, "field 'mHiddenTag'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", ImageView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", ImageView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
    target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", ImageView.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
    target.mContentViewShow = Utils.findRequiredViewAsType(source, R.id.content_view_show, "field 'mContentViewShow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MFDubCard target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields, so this binding no longer holds the card.
    this.target = null;

    // Nulling each field drops the card's references to its child views.
    target.mUserPhoto = null;
    target.mUserTeacherIcon = null;
    target.mPersonalUserName = null;
    target.mPersonalUserProductTime = null;
    target.mUserNameWrapper = null;
    target.mMsgTitle = null;
    target.mExplState = null;
    target.mPersonalMsgPublishTimeOthers = null;
    target.mPersonalUserMore = null;
    target.mMfsMpComponent = null;
    target.mItemMfsVideoMask = null;
    target.mItemVideoPlayBtn = null;
    target.mMfsCompWrapper = null;
    target.mPersonalUserContent = null;
    target.mHiddenTag = null;
    target.mComment = null;
    target.mCommentCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mContentViewShow = null;
  }
}
