/*
 * Looks up each of CardViewHolder's views inside the card's item view and stores it in the
 * holder's matching field. unbind() reverses this by nulling them all. Nothing here sets
 * listeners, so unlike the activity bindings there are no extra view references to clear. It is
 * built from ButterKnife.bind(this, itemView) in the holder's constructor, with the item view as
 * the search root.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioPlayButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The binding object is the Unbinder handed back to the caller. It is good for one unbind() only.
 */
public class CardViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). The check in unbind() relies on this.
   */
  private CardViewHolder target;

  /**
   * There is no one-argument form: a view holder has no window, so the caller must pass the root
   * to search.
   */
  public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. A missing id throws IllegalStateException naming the field from the
    // description string, so a layout that lacks any of these views fails at bind time, not at
    // first use.
    target.mCourseDialogCardProgress = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_progress, "field 'mCourseDialogCardProgress'", TextView.class);
    target.mCourseDialogCardEn = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_en, "field 'mCourseDialogCardEn'", TextView.class);
    target.mCourseDialogCardZh = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_zh, "field 'mCourseDialogCardZh'", TextView.class);
    target.mScoreDegreePerfect = Utils.findRequiredViewAsType(source, R.id.score_degree_perfect, "field 'mScoreDegreePerfect'", ImageView.class);
    // The type is checked as well. A view of another class under this id throws instead of
    // yielding a wrong cast.
    target.mCourseDialogCardPlayRecord = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_play_record, "field 'mCourseDialogCardPlayRecord'", AudioPlayButton.class);
    target.mCourseDialogCardOriTime = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_ori_time, "field 'mCourseDialogCardOriTime'", TextView.class);
    target.mCourseDialogCardReplay = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_replay, "field 'mCourseDialogCardReplay'", ImageButton.class);
    target.mCourseDialogCardSlowPlay = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_slow_play, "field 'mCourseDialogCardSlowPlay'", ImageButton.class);
    target.mCardOpsPlayingRole = Utils.findRequiredViewAsType(source, R.id.card_ops_playing_role, "field 'mCardOpsPlayingRole'", LinearLayout.class);
    target.mOriginVideo = Utils.findRequiredViewAsType(source, R.id.origin_video, "field 'mOriginVideo'", TextView.class);
    // The same check applies to the third-party CircleImageView, so the layout must declare that
    // class for role_photo.
    target.mRolePhoto = Utils.findRequiredViewAsType(source, R.id.role_photo, "field 'mRolePhoto'", CircleImageView.class);
    target.mCardOpsUnplayingRole = Utils.findRequiredViewAsType(source, R.id.card_ops_unplaying_role, "field 'mCardOpsUnplayingRole'", LinearLayout.class);
    target.mViewDialogExpr = Utils.findRequiredViewAsType(source, R.id.view_dialog_expr, "field 'mViewDialogExpr'", FrameLayout.class);
    target.mCourseLearnDialogCardRoot = Utils.findRequiredViewAsType(source, R.id.course_learn_dialog_card_root, "field 'mCourseLearnDialogCardRoot'", LinearLayout.class);
    target.mTvCurExpr = Utils.findRequiredViewAsType(source, R.id.tv_cur_expr, "field 'mTvCurExpr'", TextView.class);
    target.mOverallScoreText = Utils.findRequiredViewAsType(source, R.id.overall_score_text, "field 'mOverallScoreText'", TextView.class);
    target.mIntegrityScoreText = Utils.findRequiredViewAsType(source, R.id.integrity_score_text, "field 'mIntegrityScoreText'", TextView.class);
    target.mFluencyScoreText = Utils.findRequiredViewAsType(source, R.id.fluency_score_text, "field 'mFluencyScoreText'", TextView.class);
    target.mPronunciationScoreText = Utils.findRequiredViewAsType(source, R.id.pronunciation_score_text, "field 'mPronunciationScoreText'", TextView.class);
    target.mScoreWrapper = Utils.findRequiredViewAsType(source, R.id.score_wrapper, "field 'mScoreWrapper'", LinearLayout.class);
    target.mLanguageSwitcher = Utils.findRequiredViewAsType(source, R.id.language_switcher, "field 'mLanguageSwitcher'", ImageView.class);
    // Ids resolve only below source, so content_wrapper can be a LinearLayout here and a
    // FrameLayout in the channel screen's binding.
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
    target.mVipDetail = Utils.findRequiredViewAsType(source, R.id.vip_detail, "field 'mVipDetail'", LinearLayout.class);
    target.mNoVipDetail = Utils.findRequiredViewAsType(source, R.id.no_vip_detail, "field 'mNoVipDetail'", LinearLayout.class);
    target.mScoreDetailWrapper = Utils.findRequiredViewAsType(source, R.id.score_detail_wrapper, "field 'mScoreDetailWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the item's views be collected even if the holder object
    // itself stays reachable.
    target.mCourseDialogCardProgress = null;
    target.mCourseDialogCardEn = null;
    target.mCourseDialogCardZh = null;
    target.mScoreDegreePerfect = null;
    target.mCourseDialogCardPlayRecord = null;
    target.mCourseDialogCardOriTime = null;
    target.mCourseDialogCardReplay = null;
    target.mCourseDialogCardSlowPlay = null;
    target.mCardOpsPlayingRole = null;
    target.mOriginVideo = null;
    target.mRolePhoto = null;
    target.mCardOpsUnplayingRole = null;
    target.mViewDialogExpr = null;
    target.mCourseLearnDialogCardRoot = null;
    target.mTvCurExpr = null;
    target.mOverallScoreText = null;
    target.mIntegrityScoreText = null;
    target.mFluencyScoreText = null;
    target.mPronunciationScoreText = null;
    target.mScoreWrapper = null;
    target.mLanguageSwitcher = null;
    target.mContentWrapper = null;
    target.mVipDetail = null;
    target.mNoVipDetail = null;
    target.mScoreDetailWrapper = null;
  }
}
