/*
 * Binds the views of an InnerSectionCard layout into the card's fields, and clears them again
 * later. The two-argument constructor looks up each id under source with ButterKnife's Utils,
 * casts the view to the field's declared type and assigns it directly into the card's fields, so
 * those fields must be reachable from this package. unbind() reverses this once: it nulls the same
 * twenty-one fields and drops the target reference, and a second call throws.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class InnerSectionCard_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null here marks the binding as already
   * released.
   */
  private InnerSectionCard target;

  /**
   * Uses the card itself as the view tree to search, which only works once the card's layout has
   * been inflated into it.
   */
  public InnerSectionCard_ViewBinding(InnerSectionCard target) {
    this(target, target);
  }

  /**
   * source can be any view whose descendants carry these ids. Each lookup throws an exception
   * naming the field when the id is missing or the view has another type, so an incomplete layout
   * fails here rather than leaving a null field.
   */
  public InnerSectionCard_ViewBinding(InnerSectionCard target, View source) {
    this.target = target;

    target.mMfsMpComponent = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'", RelativeLayout.class);
    target.mDownloadVideoPlayer = Utils.findRequiredViewAsType(source, R.id.download_video_player, "field 'mDownloadVideoPlayer'", ImageButton.class);
    target.mDownloadVideoWrapper = Utils.findRequiredViewAsType(source, R.id.download_video_wrapper, "field 'mDownloadVideoWrapper'", FrameLayout.class);
    target.mFavVideoPlayer = Utils.findRequiredViewAsType(source, R.id.fav_video_player, "field 'mFavVideoPlayer'", ImageButton.class);
    target.mFavVideoWrapper = Utils.findRequiredViewAsType(source, R.id.fav_video_wrapper, "field 'mFavVideoWrapper'", FrameLayout.class);
    target.mShareVideoPlayer = Utils.findRequiredViewAsType(source, R.id.share_video_player, "field 'mShareVideoPlayer'", ImageButton.class);
    target.mShareVideoWrapper = Utils.findRequiredViewAsType(source, R.id.share_video_wrapper, "field 'mShareVideoWrapper'", FrameLayout.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.section_name, "field 'mSectionName'", TextView.class);
    target.mSectionFrom = Utils.findRequiredViewAsType(source, R.id.section_from, "field 'mSectionFrom'", TextView.class);
    target.mVideoPlayerWrapper = Utils.findRequiredViewAsType(source, R.id.video_player_wrapper, "field 'mVideoPlayerWrapper'", FrameLayout.class);
    target.mAttendanceCount = Utils.findRequiredViewAsType(source, R.id.attendance_count, "field 'mAttendanceCount'", TextView.class);
    target.mGotoPlay = Utils.findRequiredViewAsType(source, R.id.goto_play, "field 'mGotoPlay'", TextView.class);
    target.mItemMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'", ImageView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    target.mMoyinFlag = Utils.findRequiredViewAsType(source, R.id.moyin_flag, "field 'mMoyinFlag'", ImageView.class);
    target.mRoleFlag = Utils.findRequiredViewAsType(source, R.id.role_flag, "field 'mRoleFlag'", ImageView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mSectionTitleWrapper = Utils.findRequiredViewAsType(source, R.id.section_title_wrapper, "field 'mSectionTitleWrapper'", RelativeLayout.class);
    // The tips id is bound as the custom TipCard view, so the layout must place a TipCard under
    // that id, not a plain view.
    target.mTipCard = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipCard'", TipCard.class);
    target.innerViewRoot = Utils.findRequiredViewAsType(source, R.id.inner_view_root, "field 'innerViewRoot'", RelativeLayout.class);
    target.sectionUploader = Utils.findRequiredViewAsType(source, R.id.section_uploader, "field 'sectionUploader'", TextView.class);
  }

  @Override
  public void unbind() {
    InnerSectionCard target = this.target;
    // Guards against a double release: after the first unbind() the target is null, and a repeat
    // call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the card no longer holds its views
    // and must not touch them after this point.
    target.mMfsMpComponent = null;
    target.mDownloadVideoPlayer = null;
    target.mDownloadVideoWrapper = null;
    target.mFavVideoPlayer = null;
    target.mFavVideoWrapper = null;
    target.mShareVideoPlayer = null;
    target.mShareVideoWrapper = null;
    target.mSectionName = null;
    target.mSectionFrom = null;
    target.mVideoPlayerWrapper = null;
    target.mAttendanceCount = null;
    target.mGotoPlay = null;
    target.mItemMfsVideoMask = null;
    target.mPlayButton = null;
    target.mMoyinFlag = null;
    target.mRoleFlag = null;
    target.mDuration = null;
    target.mSectionTitleWrapper = null;
    target.mTipCard = null;
    target.innerViewRoot = null;
    target.sectionUploader = null;
  }
}
