/*
 * Connects each widget field of a LocalSectionViewHolder to a view inside its row layout, and
 * later disconnects them. The constructor looks up every field by resource id under the given
 * source view and writes it straight into the holder. unbind reverses this by nulling the same
 * fields. One binding serves one holder, and unbind may run only once, because it clears the
 * target reference first.
 */
package com.gallabex.me.ui.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LocalSectionsAdapter$LocalSectionViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set in the constructor and cleared by unbind, so null here
   * means the bindings are already gone.
   */
  private LocalSectionsAdapter.LocalSectionViewHolder target;

  /**
   * Each lookup searches source for the id and casts the view to the given class. It throws
   * IllegalStateException, quoting the field text, if the id is absent or the view has another
   * type. So a layout missing any of these ids fails at bind time rather than later through a null
   * field.
   */
  public LocalSectionsAdapter$LocalSectionViewHolder_ViewBinding(LocalSectionsAdapter.LocalSectionViewHolder target,
      View source) {
    this.target = target;

    target.mMfsVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsVideoSurfaceWrapper'", RelativeLayout.class);
    target.mTxtSectionName = Utils.findRequiredViewAsType(source, R.id.txtSectionName, "field 'mTxtSectionName'", TextView.class);
    target.mMoyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'mMoyinIndicator'", ImageButton.class);
    target.mCategoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'mCategoryRole'", ImageButton.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.contentWrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mTxtSectionLvlName = Utils.findRequiredViewAsType(source, R.id.txtSectionLvlName, "field 'mTxtSectionLvlName'", TextView.class);
    target.mDifficultyIndicator = Utils.findRequiredViewAsType(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'", LinearLayout.class);
    target.mAttendanceCount = Utils.findRequiredViewAsType(source, R.id.attendanceCount, "field 'mAttendanceCount'", TextView.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'mBtnPlay'", Button.class);
    target.mMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.item_mfs_video_mask, "field 'mMfsVideoMask'", ImageView.class);
    target.mVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'mVideoPlayBtn'", ImageButton.class);
    target.mShowMore = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'mShowMore'", LinearLayout.class);
    target.mBottomPlaceHolder = Utils.findRequiredViewAsType(source, R.id.bottom_placeholder, "field 'mBottomPlaceHolder'", LinearLayout.class);
    target.mWatchCount = Utils.findRequiredViewAsType(source, R.id.watch_count, "field 'mWatchCount'", TextView.class);
    target.downloadcontroll = Utils.findRequiredViewAsType(source, R.id.downloadcontroll, "field 'downloadcontroll'", LinearLayout.class);
    target.downloadstate = Utils.findRequiredViewAsType(source, R.id.downloadstate, "field 'downloadstate'", ImageView.class);
    target.local_section_progress = Utils.findRequiredViewAsType(source, R.id.local_section_progress, "field 'local_section_progress'", ProgressBar.class);
    target.mFavSectionWrapper = Utils.findRequiredViewAsType(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'", LinearLayout.class);
    target.mFavDubbingShow = Utils.findRequiredViewAsType(source, R.id.fav_dubbing_show, "field 'mFavDubbingShow'", ImageView.class);
    // root is the row body that the adapter shifts sideways in delete mode, and delete_btn is the
    // view whose clicks delete the row's section.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.delete_btn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'delete_btn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is nulled before any widget is cleared. A
    // second call therefore hits the null check and throws instead of clearing twice.
    LocalSectionsAdapter.LocalSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each widget field drops the holder's references to the row's views, so the holder
    // must not touch them after this.
    target.mMfsVideoSurfaceWrapper = null;
    target.mTxtSectionName = null;
    target.mMoyinIndicator = null;
    target.mCategoryRole = null;
    target.mContentWrapper = null;
    target.mTxtSectionLvlName = null;
    target.mDifficultyIndicator = null;
    target.mAttendanceCount = null;
    target.mBtnPlay = null;
    target.mMfsVideoMask = null;
    target.mVideoPlayBtn = null;
    target.mShowMore = null;
    target.mBottomPlaceHolder = null;
    target.mWatchCount = null;
    target.downloadcontroll = null;
    target.downloadstate = null;
    target.local_section_progress = null;
    target.mFavSectionWrapper = null;
    target.mFavDubbingShow = null;
    target.root = null;
    target.delete_btn = null;
  }
}
