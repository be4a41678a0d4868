/*
 * Attaches each view of a favorite-section row to the matching field of its holder, and later
 * detaches them. The constructor looks up every id in the row's source view, checks the view's
 * type and writes it to the holder. unbind may run at most once: it clears the stored holder
 * first, then sets every view field back to null so the holder no longer keeps the row's views
 * reachable.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyfavoriteSectionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it becomes null after unbind, which marks the binding
   * as spent.
   */
  private MyfavoriteSectionsAdapter.ViewHolder target;

  @UiThread
  public MyfavoriteSectionsAdapter$ViewHolder_ViewBinding(MyfavoriteSectionsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has another type, so a layout missing any of these ids cannot be bound.
    target.mMfsVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsVideoSurfaceWrapper'", RelativeLayout.class);
    target.mTxtSectionName = Utils.findRequiredViewAsType(source, R.id.txtSectionName, "field 'mTxtSectionName'", TextView.class);
    target.mMoyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'mMoyinIndicator'", ImageButton.class);
    target.mCategoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'mCategoryRole'", ImageButton.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.contentWrapper, "field 'mContentWrapper'", LinearLayout.class);
    // mTags is bound to txtSectionLvlName, and the adapter adds a tag card into it, so the layout
    // must hold a LinearLayout under that id.
    target.mTags = Utils.findRequiredViewAsType(source, R.id.txtSectionLvlName, "field 'mTags'", LinearLayout.class);
    target.mDifficultyIndicator = Utils.findRequiredViewAsType(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'", LinearLayout.class);
    target.mAttendanceCount = Utils.findRequiredViewAsType(source, R.id.attendanceCount, "field 'mAttendanceCount'", TextView.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'mBtnPlay'", Button.class);
    target.mMfsCompWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'", RelativeLayout.class);
    target.mMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.item_mfs_video_mask, "field 'mMfsVideoMask'", ImageView.class);
    target.mVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'mVideoPlayBtn'", ImageButton.class);
    target.mTvShowMoreSectionBtn = Utils.findRequiredViewAsType(source, R.id.tvShowMoreSectionBtn, "field 'mTvShowMoreSectionBtn'", LinearLayout.class);
    target.mWatchCount = Utils.findRequiredViewAsType(source, R.id.watch_count, "field 'mWatchCount'", TextView.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", RelativeLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", RelativeLayout.class);
    target.mFavSectionWrapper = Utils.findRequiredViewAsType(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'", LinearLayout.class);
    target.mFavDubbingShow = Utils.findRequiredViewAsType(source, R.id.fav_dubbing_show, "field 'mFavDubbingShow'", ImageView.class);
    target.mShareSectionWrapper = Utils.findRequiredViewAsType(source, R.id.share_section_wrapper, "field 'mShareSectionWrapper'", LinearLayout.class);
    target.mDownloadVideoPlayer = Utils.findRequiredViewAsType(source, R.id.download_video_player, "field 'mDownloadVideoPlayer'", ImageButton.class);
    target.mDownloadVideoWrapper = Utils.findRequiredViewAsType(source, R.id.download_video_wrapper, "field 'mDownloadVideoWrapper'", FrameLayout.class);
    target.mCancelFav = Utils.findRequiredViewAsType(source, R.id.cancel_fav, "field 'mCancelFav'", TextView.class);
    target.mWorkDeletedWrapper = Utils.findRequiredViewAsType(source, R.id.work_deleted_wrapper, "field 'mWorkDeletedWrapper'", LinearLayout.class);
    // The order of lookups does not matter, but every field set here must also be nulled in
    // unbind, or that view stays reachable from the holder.
    target.mSectionWrapper = Utils.findRequiredViewAsType(source, R.id.section_wrapper, "field 'mSectionWrapper'", FrameLayout.class);
  }

  /**
   * Subclasses that override unbind must still call this version, so the views are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyfavoriteSectionsAdapter.ViewHolder target = this.target;
    // target is copied to a local and the field is cleared before nulling, so a repeat call ends
    // in the exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row views be collected even while the holder object is still
    // referenced elsewhere.
    target.mMfsVideoSurfaceWrapper = null;
    target.mTxtSectionName = null;
    target.mMoyinIndicator = null;
    target.mCategoryRole = null;
    target.mContentWrapper = null;
    target.mTags = null;
    target.mDifficultyIndicator = null;
    target.mAttendanceCount = null;
    target.mBtnPlay = null;
    target.mMfsCompWrapper = null;
    target.mMfsVideoMask = null;
    target.mVideoPlayBtn = null;
    target.mTvShowMoreSectionBtn = null;
    target.mWatchCount = null;
    target.mDeleteBtn = null;
    target.mContentView = null;
    target.mFavSectionWrapper = null;
    target.mFavDubbingShow = null;
    target.mShareSectionWrapper = null;
    target.mDownloadVideoPlayer = null;
    target.mDownloadVideoWrapper = null;
    target.mCancelFav = null;
    target.mWorkDeletedWrapper = null;
    target.mSectionWrapper = null;
  }
}
