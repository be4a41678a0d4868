/*
 * Binds the view fields of one list-row holder from an inflated row view and clears them again
 * later. The constructor looks up every field by its resource ID in a single pass. unbind then
 * nulls the same fields, so the holder no longer points at the row's views. The intended order is
 * construction first, then at most one unbind.
 */
package com.gallabex.me.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * One binding instance serves exactly one holder, kept in target until unbind clears it.
 */
public class LearnedSectionActivity$LearnedSectionAdapter$LearnedSectionViewHolder_ViewBinding implements Unbinder {
    private LearnedSectionActivity.LearnedSectionAdapter.LearnedSectionViewHolder target;

    /**
     * Runs on the UI thread. source is the inflated row view that is searched for each ID. The
     * holder's fields are written directly, so they cannot be private.
     */
    @UiThread
    public LearnedSectionActivity$LearnedSectionAdapter$LearnedSectionViewHolder_ViewBinding(LearnedSectionActivity.LearnedSectionAdapter.LearnedSectionViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent from source or the found view is not of the
        // requested class. The quoted text names the field in that error message.
        target.mMfsMpComponent = Utils.findRequiredViewAsType(source, R.id.mfs_mp_component, "field 'mMfsMpComponent'", RelativeLayout.class);
        target.mItemMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.item_mfs_video_mask, "field 'mItemMfsVideoMask'", ImageView.class);
        target.mItemVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'mItemVideoPlayBtn'", ImageButton.class);
        target.mMfsCompWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_comp_wrapper, "field 'mMfsCompWrapper'", RelativeLayout.class);
        target.mTxtSectionName = Utils.findRequiredViewAsType(source, R.id.txtSectionName, "field 'mTxtSectionName'", TextView.class);
        target.mMoyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'mMoyinIndicator'", ImageButton.class);
        target.mCategoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'mCategoryRole'", ImageButton.class);
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.contentWrapper, "field 'mContentWrapper'", LinearLayout.class);
        target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'mBtnPlay'", Button.class);
        target.mCenterWrapper = Utils.findRequiredViewAsType(source, R.id.centerWrapper, "field 'mCenterWrapper'", LinearLayout.class);
        // This field is declared as a plain View, so the untyped lookup is used and no class check
        // is made.
        target.mNail = Utils.findRequiredView(source, R.id.nail, "field 'mNail'");
        target.mTxtSectionLvlName = Utils.findRequiredViewAsType(source, R.id.txtSectionLvlName, "field 'mTxtSectionLvlName'", TextView.class);
        target.mDifficultyIndicator = Utils.findRequiredViewAsType(source, R.id.difficulty_indicator, "field 'mDifficultyIndicator'", LinearLayout.class);
        target.mAttendanceCount = Utils.findRequiredViewAsType(source, R.id.attendanceCount, "field 'mAttendanceCount'", TextView.class);
        target.mWatchCount = Utils.findRequiredViewAsType(source, R.id.watch_count, "field 'mWatchCount'", TextView.class);
        target.mShowMoreDub = Utils.findRequiredViewAsType(source, R.id.show_more_dub, "field 'mShowMoreDub'", LinearLayout.class);
        target.mShowMoreSplitline = Utils.findRequiredViewAsType(source, R.id.show_more_splitline, "field 'mShowMoreSplitline'", LinearLayout.class);
        target.mShowMoreExpl = Utils.findRequiredViewAsType(source, R.id.show_more_expl, "field 'mShowMoreExpl'", LinearLayout.class);
        target.mShowMoreBtnGrp = Utils.findRequiredViewAsType(source, R.id.show_more_btn_grp, "field 'mShowMoreBtnGrp'", LinearLayout.class);
        target.mBottomPlaceholder = Utils.findRequiredViewAsType(source, R.id.bottom_placeholder, "field 'mBottomPlaceholder'", LinearLayout.class);
        target.mShowMoreWrapper = Utils.findRequiredViewAsType(source, R.id.show_more_wrapper, "field 'mShowMoreWrapper'", LinearLayout.class);
        target.mShareDubbingShow = Utils.findRequiredViewAsType(source, R.id.share_dubbing_show, "field 'mShareDubbingShow'", ImageView.class);
        target.mShareSectionWrapper = Utils.findRequiredViewAsType(source, R.id.share_section_wrapper, "field 'mShareSectionWrapper'", LinearLayout.class);
        target.mFavDubbingShow = Utils.findRequiredViewAsType(source, R.id.fav_dubbing_show, "field 'mFavDubbingShow'", ImageView.class);
        target.mFavSectionWrapper = Utils.findRequiredViewAsType(source, R.id.fav_section_wrapper, "field 'mFavSectionWrapper'", LinearLayout.class);
    }

    /**
     * Subclasses overriding this must call super, as the CallSuper annotation requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        LearnedSectionActivity.LearnedSectionAdapter.LearnedSectionViewHolder target = this.target;
        // A second call fails here rather than doing nothing, because the first call already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so from this point this instance no longer holds
        // the holder.
        this.target = null;

        // Nulling every bound field removes the holder's references to the row's views, in the
        // same order they were bound.
        target.mMfsMpComponent = null;
        target.mItemMfsVideoMask = null;
        target.mItemVideoPlayBtn = null;
        target.mMfsCompWrapper = null;
        target.mTxtSectionName = null;
        target.mMoyinIndicator = null;
        target.mCategoryRole = null;
        target.mContentWrapper = null;
        target.mBtnPlay = null;
        target.mCenterWrapper = null;
        target.mNail = null;
        target.mTxtSectionLvlName = null;
        target.mDifficultyIndicator = null;
        target.mAttendanceCount = null;
        target.mWatchCount = null;
        target.mShowMoreDub = null;
        target.mShowMoreSplitline = null;
        target.mShowMoreExpl = null;
        target.mShowMoreBtnGrp = null;
        target.mBottomPlaceholder = null;
        target.mShowMoreWrapper = null;
        target.mShareDubbingShow = null;
        target.mShareSectionWrapper = null;
        target.mFavDubbingShow = null;
        target.mFavSectionWrapper = null;
    }
}
