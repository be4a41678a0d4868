/*
 * Puts the views of the dubbing-show screen into the fields of DubbingShowActivity, then clears
 * those fields again. The constructor looks up each required view by resource id under a root view
 * and casts it to the field's widget type. unbind nulls the same fields and detaches the target.
 * The two lists must stay in step, so a field added to one belongs in the other, and unbind may
 * run only once per instance.
 */
package com.gallabex.me.ui.microblog;

import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioRecordMicView;
import com.gallabex.me.widget.CustomLoadingLayout;
import com.gallabex.me.widget.VideoControllerView;

public class DubbingShowActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. The null value is what unbind checks to reject a
   * second call.
   */
  private DubbingShowActivity target;

  /**
   * Uses the window's decor view as the search root, so each id below is searched across the whole
   * activity window, not just the content layout. The layout must already be in the window,
   * otherwise the first lookup throws.
   */
  public DubbingShowActivity_ViewBinding(DubbingShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. If an id is absent under source, or its view is not of the given
   * class, the call throws and binding stops at that field, so later fields stay unset. The quoted
   * string only labels the field in that error.
   */
  public DubbingShowActivity_ViewBinding(DubbingShowActivity target, View source) {
    this.target = target;

    target.mMfsVideoSurface = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface, "field 'mMfsVideoSurface'", SurfaceView.class);
    target.mMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.mfs_video_mask, "field 'mMfsVideoMask'", ImageView.class);
    target.mFloatReturn = Utils.findRequiredViewAsType(source, R.id.float_return, "field 'mFloatReturn'", LinearLayout.class);
    target.mMfsSectionName = Utils.findRequiredViewAsType(source, R.id.mfs_section_name, "field 'mMfsSectionName'", TextView.class);
    target.mFloatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'mFloatTitleBar'", RelativeLayout.class);
    target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView.class);
    target.mMfsVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface_wrapper, "field 'mMfsVideoSurfaceWrapper'", CustomLoadingLayout.class);
    // The type check is against the support-library ViewPager, so the layout must declare that
    // class for this lookup to pass.
    target.mVPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'mVPager'", ViewPager.class);
    // The cooperation, detail-comment and section-hot groups below each bind the same four views:
    // a label, a content wrapper, a cursor image and a click wrapper.
    target.mCooperationText = Utils.findRequiredViewAsType(source, R.id.cooperation_text, "field 'mCooperationText'", TextView.class);
    target.mCooperationContentWrapper = Utils.findRequiredViewAsType(source, R.id.cooperation_content_wrapper, "field 'mCooperationContentWrapper'", RelativeLayout.class);
    target.mCooperationCursor = Utils.findRequiredViewAsType(source, R.id.cooperation_cursor, "field 'mCooperationCursor'", ImageView.class);
    target.mCooperationClickWrapper = Utils.findRequiredViewAsType(source, R.id.cooperation_click_wrapper, "field 'mCooperationClickWrapper'", RelativeLayout.class);
    target.mDetailCommentText = Utils.findRequiredViewAsType(source, R.id.detail_comment_text, "field 'mDetailCommentText'", TextView.class);
    target.mDetailCommentContentWrapper = Utils.findRequiredViewAsType(source, R.id.detail_comment_content_wrapper, "field 'mDetailCommentContentWrapper'", RelativeLayout.class);
    target.mDetailCommentCursor = Utils.findRequiredViewAsType(source, R.id.detail_comment_cursor, "field 'mDetailCommentCursor'", ImageView.class);
    target.mDetailCommentClickWrapper = Utils.findRequiredViewAsType(source, R.id.detail_comment_click_wrapper, "field 'mDetailCommentClickWrapper'", RelativeLayout.class);
    target.mSectionHotText = Utils.findRequiredViewAsType(source, R.id.section_hot_text, "field 'mSectionHotText'", TextView.class);
    target.mSectionHotContentWrapper = Utils.findRequiredViewAsType(source, R.id.section_hot_content_wrapper, "field 'mSectionHotContentWrapper'", RelativeLayout.class);
    target.mSectionHotCursor = Utils.findRequiredViewAsType(source, R.id.section_hot_cursor, "field 'mSectionHotCursor'", ImageView.class);
    target.mSectionHotClickWrapper = Utils.findRequiredViewAsType(source, R.id.section_hot_click_wrapper, "field 'mSectionHotClickWrapper'", RelativeLayout.class);
    target.mActivityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'mActivityMainRoot'", FrameLayout.class);
    target.mFavDubbingShow = Utils.findRequiredViewAsType(source, R.id.fav_dubbing_show, "field 'mFavDubbingShow'", ImageView.class);
    target.mFavSectionWrapper = Utils.findRequiredViewAsType(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'", LinearLayout.class);
    target.mItemVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'", ImageButton.class);
    // Ids are matched exactly, so this one keeps its camel-case spelling even though its
    // neighbours use underscores.
    target.mTeacherFlagWrapper = Utils.findRequiredViewAsType(source, R.id.teacherFlagWrapper, "field 'mTeacherFlagWrapper'", LinearLayout.class);
    target.mSendComment = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'mSendComment'", LinearLayout.class);
    target.mMfsDetailShareImg = Utils.findRequiredViewAsType(source, R.id.mfs_detail_share_img, "field 'mMfsDetailShareImg'", ImageView.class);
    target.mExit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'mExit'", TextView.class);
    target.mMfsDetailShare = Utils.findRequiredViewAsType(source, R.id.mfs_detail_share, "field 'mMfsDetailShare'", LinearLayout.class);
    target.mInviteComment = Utils.findRequiredViewAsType(source, R.id.invite_comment, "field 'mInviteComment'", LinearLayout.class);
    target.mMfs = Utils.findRequiredViewAsType(source, R.id.mfs, "field 'mMfs'", LinearLayout.class);
    target.mCommentBarPart1 = Utils.findRequiredViewAsType(source, R.id.comment_bar_part1, "field 'mCommentBarPart1'", FrameLayout.class);
    target.mCommentBarPart2 = Utils.findRequiredViewAsType(source, R.id.comment_bar_part2, "field 'mCommentBarPart2'", FrameLayout.class);
    target.mCommentBarWrapper = Utils.findRequiredViewAsType(source, R.id.comment_bar_wrapper, "field 'mCommentBarWrapper'", ViewSwitcher.class);
    target.mToRecordThis = Utils.findRequiredViewAsType(source, R.id.to_record_this, "field 'mToRecordThis'", Button.class);
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    // Field names need not follow the id: mCheckBox4Approve is filled from checkBoxSetApprove.
    target.mCheckBox4Approve = Utils.findRequiredViewAsType(source, R.id.checkBoxSetApprove, "field 'mCheckBox4Approve'", CheckBox.class);
    target.mBottomPlaceHolder = Utils.findRequiredViewAsType(source, R.id.bottom_placeholder, "field 'mBottomPlaceHolder'", LinearLayout.class);
    target.recommendShow = Utils.findRequiredViewAsType(source, R.id.recommend_show, "field 'recommendShow'", LinearLayout.class);
    target.dubbingDarkHolderBg = Utils.findRequiredViewAsType(source, R.id.dubbing_dark_holder_bg, "field 'dubbingDarkHolderBg'", RelativeLayout.class);
    target.mMic = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMic'", AudioRecordMicView.class);
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDown'", TextView.class);
    target.mAdsWrapper = Utils.findRequiredViewAsType(source, R.id.ads_wrapper, "field 'mAdsWrapper'", LinearLayout.class);
    target.obligeeText = Utils.findRequiredViewAsType(source, R.id.obligee_text, "field 'obligeeText'", TextView.class);
  }

  @Override
  public void unbind() {
    DubbingShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so the activity stops holding the
    // views. Any activity code that reads these fields after unbind sees null.
    target.mMfsVideoSurface = null;
    target.mMfsVideoMask = null;
    target.mFloatReturn = null;
    target.mMfsSectionName = null;
    target.mFloatTitleBar = null;
    target.mVideoControllerView = null;
    target.mMfsVideoSurfaceWrapper = null;
    target.mVPager = null;
    target.mCooperationText = null;
    target.mCooperationContentWrapper = null;
    target.mCooperationCursor = null;
    target.mCooperationClickWrapper = null;
    target.mDetailCommentText = null;
    target.mDetailCommentContentWrapper = null;
    target.mDetailCommentCursor = null;
    target.mDetailCommentClickWrapper = null;
    target.mSectionHotText = null;
    target.mSectionHotContentWrapper = null;
    target.mSectionHotCursor = null;
    target.mSectionHotClickWrapper = null;
    target.mActivityMainRoot = null;
    target.mFavDubbingShow = null;
    target.mFavSectionWrapper = null;
    target.mItemVideoPlayBtn = null;
    target.mTeacherFlagWrapper = null;
    target.mSendComment = null;
    target.mMfsDetailShareImg = null;
    target.mExit = null;
    target.mMfsDetailShare = null;
    target.mInviteComment = null;
    target.mMfs = null;
    target.mCommentBarPart1 = null;
    target.mCommentBarPart2 = null;
    target.mCommentBarWrapper = null;
    target.mToRecordThis = null;
    target.mEmojicons = null;
    target.mCheckBox4Approve = null;
    target.mBottomPlaceHolder = null;
    target.recommendShow = null;
    target.dubbingDarkHolderBg = null;
    target.mMic = null;
    target.mCountDown = null;
    target.mAdsWrapper = null;
    target.obligeeText = null;
  }
}
