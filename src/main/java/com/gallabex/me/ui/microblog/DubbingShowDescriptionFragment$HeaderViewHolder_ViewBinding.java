/*
 * Binds every view of the dubbing detail header onto a
 * DubbingShowDescriptionFragment.HeaderViewHolder, and later releases those views. The constructor
 * looks up each view by resource id inside the given source view, checks it against the field's
 * declared type, and stores it in the holder. unbind() nulls the same fields. The holder stays in
 * target between the two calls, so unbind() only works after a successful construction, and only
 * once.
 */
package com.gallabex.me.ui.microblog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.widget.DrawableTextView;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DubbingShowDescriptionFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this class fills. It is set by the constructor and cleared by unbind(),
   * which treats null as proof that the bindings were already released.
   */
  private DubbingShowDescriptionFragment.HeaderViewHolder target;

  /**
   * source is the inflated header view that HeaderViewHolder passes through ButterKnife.bind. Each
   * required lookup throws if the id is missing or the view has another type, and the quoted field
   * description appears in the error. So the header layout must contain every id listed here, or
   * the holder cannot be built at all.
   */
  public DubbingShowDescriptionFragment$HeaderViewHolder_ViewBinding(DubbingShowDescriptionFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mMainUserPhoto = Utils.findRequiredViewAsType(source, R.id.main_user_photo, "field 'mMainUserPhoto'", CircleImageView.class);
    target.mMainUserName = Utils.findRequiredViewAsType(source, R.id.main_user_name, "field 'mMainUserName'", DrawableTextView.class);
    target.mMainRoleName = Utils.findRequiredViewAsType(source, R.id.main_role_name, "field 'mMainRoleName'", TextView.class);
    target.mOtherRolePhoto = Utils.findRequiredViewAsType(source, R.id.other_role_photo, "field 'mOtherRolePhoto'", CircleImageView.class);
    target.mJumpDirectionName = Utils.findRequiredViewAsType(source, R.id.jump_direction_name, "field 'mJumpDirectionName'", DrawableTextView.class);
    target.mOtherRoleName = Utils.findRequiredViewAsType(source, R.id.other_role_name, "field 'mOtherRoleName'", TextView.class);
    target.mPlayOtherRoleWrapper = Utils.findRequiredViewAsType(source, R.id.play_other_role_wrapper, "field 'mPlayOtherRoleWrapper'", LinearLayout.class);
    // mTextTag is looked up without a type check because its field is declared as a plain View, so
    // any view with this id is accepted.
    target.mTextTag = Utils.findRequiredView(source, R.id.text_tag, "field 'mTextTag'");
    target.mUserSayContent = Utils.findRequiredViewAsType(source, R.id.user_say_content, "field 'mUserSayContent'", EmojiconTextView.class);
    target.mCommentCountText = Utils.findRequiredViewAsType(source, R.id.comment_count_text, "field 'mCommentCountText'", TextView.class);
    target.mViewCountText = Utils.findRequiredViewAsType(source, R.id.view_count_text, "field 'mViewCountText'", TextView.class);
    target.mCommentsWrapper = Utils.findRequiredViewAsType(source, R.id.comments_wrapper, "field 'mCommentsWrapper'", LinearLayout.class);
    target.mDubbingShowPublishTime = Utils.findRequiredViewAsType(source, R.id.dubbing_show_publish_time, "field 'mDubbingShowPublishTime'", TextView.class);
    target.mUserPraiseImage = Utils.findRequiredViewAsType(source, R.id.user_praise_image, "field 'mUserPraiseImage'", ImageView.class);
    target.mDubbingShowPraisedCount = Utils.findRequiredViewAsType(source, R.id.dubbing_show_praised_count, "field 'mDubbingShowPraisedCount'", TextView.class);
    target.mUserPraiseWrapper = Utils.findRequiredViewAsType(source, R.id.user_praise_wrapper, "field 'mUserPraiseWrapper'", RelativeLayout.class);
    target.mMultiRoleWrapper = Utils.findRequiredViewAsType(source, R.id.multi_role_wrapper, "field 'mMultiRoleWrapper'", LinearLayout.class);
    target.mMainRoleNameWrapper = Utils.findRequiredViewAsType(source, R.id.main_role_name_wrapper, "field 'mMainRoleNameWrapper'", LinearLayout.class);
    target.mDateTempHolder = Utils.findRequiredViewAsType(source, R.id.date_temp_holder, "field 'mDateTempHolder'", TextView.class);
    target.mUserPraiseImage2 = Utils.findRequiredViewAsType(source, R.id.user_praise_image2, "field 'mUserPraiseImage2'", ImageView.class);
    target.mDubbingShowPraisedCount2 = Utils.findRequiredViewAsType(source, R.id.dubbing_show_praised_count2, "field 'mDubbingShowPraisedCount2'", TextView.class);
    target.mUserPraiseWrapper2 = Utils.findRequiredViewAsType(source, R.id.user_praise_wrapper2, "field 'mUserPraiseWrapper2'", RelativeLayout.class);
    target.mReport = Utils.findRequiredViewAsType(source, R.id.report, "field 'mReport'", FrameLayout.class);
    // These two fields use ids whose names differ from the field names: main_user_teacher_icon and
    // other_user_teacher_icon. A layout change must keep those ids, not ids matching the fields.
    target.mainUserIcon = Utils.findRequiredViewAsType(source, R.id.main_user_teacher_icon, "field 'mainUserIcon'", ImageView.class);
    target.otherUserIcon = Utils.findRequiredViewAsType(source, R.id.other_user_teacher_icon, "field 'otherUserIcon'", ImageView.class);
    // The lesson card views and the ads container below are looked up in the same header layout as
    // the user and role views above. Both groups therefore live in one inflated header.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mLessonCardWrapper = Utils.findRequiredViewAsType(source, R.id.lesson_card_wrapper, "field 'mLessonCardWrapper'", LinearLayout.class);
    target.mAdsWrapper = Utils.findRequiredViewAsType(source, R.id.ads_wrapper, "field 'mAdsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local before the field is cleared, so the views can still be released
    // through the local. A second call finds null and throws IllegalStateException instead of
    // quietly doing nothing.
    DubbingShowDescriptionFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor, in the same order, so the holder no longer refers
    // to the views of a discarded header layout.
    target.mMainUserPhoto = null;
    target.mMainUserName = null;
    target.mMainRoleName = null;
    target.mOtherRolePhoto = null;
    target.mJumpDirectionName = null;
    target.mOtherRoleName = null;
    target.mPlayOtherRoleWrapper = null;
    target.mTextTag = null;
    target.mUserSayContent = null;
    target.mCommentCountText = null;
    target.mViewCountText = null;
    target.mCommentsWrapper = null;
    target.mDubbingShowPublishTime = null;
    target.mUserPraiseImage = null;
    target.mDubbingShowPraisedCount = null;
    target.mUserPraiseWrapper = null;
    target.mMultiRoleWrapper = null;
    target.mMainRoleNameWrapper = null;
    target.mDateTempHolder = null;
    target.mUserPraiseImage2 = null;
    target.mDubbingShowPraisedCount2 = null;
    target.mUserPraiseWrapper2 = null;
    target.mReport = null;
    target.mainUserIcon = null;
    target.otherUserIcon = null;
    target.mImage = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mLessonCardWrapper = null;
    target.mAdsWrapper = null;
  }
}
