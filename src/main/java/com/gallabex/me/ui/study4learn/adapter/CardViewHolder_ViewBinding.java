/*
 * Fills the view fields of a CardViewHolder from its item view, and later clears them. The
 * constructor looks up each field's view by resource id inside the source view and casts it to
 * that field's type. unbind nulls the same fields, so the holder no longer references the views.
 * The target reference is the only state and marks whether the bindings are still live, so each
 * binding object can be unbound only once.
 */
package com.gallabex.me.ui.study4learn.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HProgress;

public class CardViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private CardViewHolder target;

  public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes
    // Utils.findRequiredViewAsType throw an exception quoting the field description. A layout
    // lacking any of these ids therefore fails when the holder is created, not later with a null
    // field.
    target.mCourseDialogCardProgress = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_progress, "field 'mCourseDialogCardProgress'", TextView.class);
    target.mCourseDialogCardEn = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_en, "field 'mCourseDialogCardEn'", TextView.class);
    target.mCourseDialogCardCn = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_cn, "field 'mCourseDialogCardCn'", TextView.class);
    target.mCourseDialogCardOriTime = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_ori_time, "field 'mCourseDialogCardOriTime'", TextView.class);
    target.mCourseDialogCardSlowPlay = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_slow_play, "field 'mCourseDialogCardSlowPlay'", RadioButton.class);
    // Here the field name differs from its id: mHProgress comes from
    // course_dialog_card_record_progress.
    target.mHProgress = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_record_progress, "field 'mHProgress'", HProgress.class);
    target.mShowEn = Utils.findRequiredViewAsType(source, R.id.show_en, "field 'mShowEn'", TextView.class);
    target.mOverallScoreText = Utils.findRequiredViewAsType(source, R.id.overall_score_text, "field 'mOverallScoreText'", TextView.class);
    target.mIntegrityScoreText = Utils.findRequiredViewAsType(source, R.id.integrity_score_text, "field 'mIntegrityScoreText'", TextView.class);
    target.mFluencyScoreText = Utils.findRequiredViewAsType(source, R.id.fluency_score_text, "field 'mFluencyScoreText'", TextView.class);
    target.mPronunciationScoreText = Utils.findRequiredViewAsType(source, R.id.pronunciation_score_text, "field 'mPronunciationScoreText'", TextView.class);
    target.mScoreWrapper = Utils.findRequiredViewAsType(source, R.id.score_wrapper, "field 'mScoreWrapper'", LinearLayout.class);
    target.mTimeWrapper = Utils.findRequiredViewAsType(source, R.id.time_wrapper, "field 'mTimeWrapper'", LinearLayout.class);
    // CardViewHolder's constructor attaches its listener only after this assignment.
    target.mCourseDialogCardReplay = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_replay, "field 'mCourseDialogCardReplay'", RadioButton.class);
    target.mVipDetail = Utils.findRequiredViewAsType(source, R.id.vip_detail, "field 'mVipDetail'", LinearLayout.class);
    target.mNoVipDetail = Utils.findRequiredViewAsType(source, R.id.no_vip_detail, "field 'mNoVipDetail'", LinearLayout.class);
    target.mScoreDetailWrapper = Utils.findRequiredViewAsType(source, R.id.score_detail_wrapper, "field 'mScoreDetailWrapper'", LinearLayout.class);
    target.mCourseDialogCardTime = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_time, "field 'mCourseDialogCardTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CardViewHolder target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or its view stays referenced after unbind.
    target.mCourseDialogCardProgress = null;
    target.mCourseDialogCardEn = null;
    target.mCourseDialogCardCn = null;
    target.mCourseDialogCardOriTime = null;
    target.mCourseDialogCardSlowPlay = null;
    target.mHProgress = null;
    target.mShowEn = null;
    target.mOverallScoreText = null;
    target.mIntegrityScoreText = null;
    target.mFluencyScoreText = null;
    target.mPronunciationScoreText = null;
    target.mScoreWrapper = null;
    target.mTimeWrapper = null;
    target.mCourseDialogCardReplay = null;
    target.mVipDetail = null;
    target.mNoVipDetail = null;
    target.mScoreDetailWrapper = null;
    target.mCourseDialogCardTime = null;
  }
}
