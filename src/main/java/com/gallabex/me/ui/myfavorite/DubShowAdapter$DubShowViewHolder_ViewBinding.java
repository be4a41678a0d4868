/*
 * Looks up each view of a dub-show list row by its layout id inside the given root view and stores
 * it in the matching field of a DubShowAdapter.DubShowViewHolder. unbind clears the same fields
 * again. The constructor fills all 24 fields in one pass, and unbind nulls exactly those 24 and
 * works only once per binding.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class DubShowAdapter$DubShowViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is kept so that unbind can reach them, and unbind sets
   * it to null to mark this binding as spent.
   */
  private DubShowAdapter.DubShowViewHolder target;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException, naming the field through
   * its description string, when the id is missing from source or the view is not of the expected
   * class. The row layout therefore needs all 24 ids with these view types. The first failing
   * lookup stops the constructor, and the fields after it stay unset.
   */
  @UiThread
  public DubShowAdapter$DubShowViewHolder_ViewBinding(DubShowAdapter.DubShowViewHolder target,
      View source) {
    this.target = target;

    // The lookups don't depend on each other, and each line writes only its own field, so their
    // order carries no meaning.
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", RelativeLayout.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mPersonalUserName = Utils.findRequiredViewAsType(source, R.id.personal_user_name, "field 'mPersonalUserName'", TextView.class);
    target.mPersonalUserProductTime = Utils.findRequiredViewAsType(source, R.id.personal_user_product_time, "field 'mPersonalUserProductTime'", TextView.class);
    target.mUserNameWrapper = Utils.findRequiredViewAsType(source, R.id.user_name_wrapper, "field 'mUserNameWrapper'", LinearLayout.class);
    target.mMsgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'mMsgTitle'", TextView.class);
    target.mExplState = Utils.findRequiredViewAsType(source, R.id.expl_state, "field 'mExplState'", ImageView.class);
    target.mPersonalMsgPublishTimeOthers = Utils.findRequiredViewAsType(source, R.id.personal_msg_publish_time_others, "field 'mPersonalMsgPublishTimeOthers'", TextView.class);
    target.mPersonalUserMore = Utils.findRequiredViewAsType(source, R.id.personal_user_more, "field 'mPersonalUserMore'", ImageView.class);
    target.mMfsMpComponent = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'", RelativeLayout.class);
    target.mItemMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'", ImageView.class);
    target.mItemVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'", ImageButton.class);
    target.mMfsCompWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'", RelativeLayout.class);
    target.mPersonalUserContent = Utils.findRequiredViewAsType(source, R.id.personal_user_content, "field 'mPersonalUserContent'", TextView.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", ImageView.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", ImageView.class);
    target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
    target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", ImageView.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
    target.mContentViewShow = Utils.findRequiredViewAsType(source, R.id.content_view_show, "field 'mContentViewShow'", LinearLayout.class);
    target.mInnerDubshowInsert = Utils.findRequiredViewAsType(source, R.id.inner_dubshow_insert, "field 'mInnerDubshowInsert'", TextView.class);
    target.userTeacherIcon = Utils.findRequiredViewAsType(source, R.id.user_teacher_icon, "field 'userTeacherIcon'", ImageView.class);
    target.hiddenTag = Utils.findRequiredViewAsType(source, R.id.hidden_tag, "field 'hiddenTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DubShowAdapter.DubShowViewHolder target = this.target;
    // A second call finds target already null and throws, instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the guard above fails on any later call even if
    // clearing the fields is interrupted.
    this.target = null;

    // Dropping every view reference lets the row's views be collected while the holder object
    // lives on. After this, code reading these fields through the holder gets null.
    target.mDeleteBtn = null;
    target.mUserPhoto = null;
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
    target.mComment = null;
    target.mCommentCount = null;
    target.mView = null;
    target.mViewCount = null;
    target.mPraise = null;
    target.mPraiseCount = null;
    target.mContentViewShow = null;
    target.mInnerDubshowInsert = null;
    target.userTeacherIcon = null;
    target.hiddenTag = null;
  }
}
