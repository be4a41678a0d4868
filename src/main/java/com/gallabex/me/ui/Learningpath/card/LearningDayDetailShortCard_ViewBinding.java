/*
 * Connects the card's view fields to views in its inflated layout and later clears them. The
 * constructor looks up each id under the source view, checks the view's type and assigns it to the
 * matching field. unbind drops the target first and then nulls every field, so the card must not
 * use its views afterwards. The card's fields are package-private, and this class, in the same
 * package, writes them directly.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class LearningDayDetailShortCard_ViewBinding implements Unbinder {
  private LearningDayDetailShortCard target;

  /**
   * Uses the card itself as the root of the search, so the card's layout must already be inflated.
   */
  public LearningDayDetailShortCard_ViewBinding(LearningDayDetailShortCard target) {
    this(target, target);
  }

  public LearningDayDetailShortCard_ViewBinding(LearningDayDetailShortCard target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name is used only in that error message.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'mLevelName'", TextView.class);
    target.mFirstSectionImage = Utils.findRequiredViewAsType(source, R.id.first_section_image, "field 'mFirstSectionImage'", SimpleDraweeView.class);
    target.mFirstSectionName = Utils.findRequiredViewAsType(source, R.id.first_section_name, "field 'mFirstSectionName'", TextView.class);
    target.mFirstFromMovie = Utils.findRequiredViewAsType(source, R.id.first_from_movie, "field 'mFirstFromMovie'", TextView.class);
    target.mTimeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'mTimeLength'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // mLine is typed as a plain View, so this lookup needs no type check.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mSectionImage = Utils.findRequiredViewAsType(source, R.id.section_image, "field 'mSectionImage'", SimpleDraweeView.class);
    target.mSecondSectionName = Utils.findRequiredViewAsType(source, R.id.second_section_name, "field 'mSecondSectionName'", TextView.class);
    target.mFromSecondSectionName = Utils.findRequiredViewAsType(source, R.id.from_second_section_name, "field 'mFromSecondSectionName'", TextView.class);
    target.mSecondSectionTimeLength = Utils.findRequiredViewAsType(source, R.id.second_section_time_length, "field 'mSecondSectionTimeLength'", TextView.class);
    target.mSecondWrapper = Utils.findRequiredViewAsType(source, R.id.second_wrapper, "field 'mSecondWrapper'", LinearLayout.class);
    target.mFlagInfo = Utils.findRequiredViewAsType(source, R.id.flag_info, "field 'mFlagInfo'", TextView.class);
    target.mBtClock = Utils.findRequiredViewAsType(source, R.id.bt_clock, "field 'mBtClock'", TextView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    target.mStudyAgainBt = Utils.findRequiredViewAsType(source, R.id.study_again_bt, "field 'mStudyAgainBt'", TextView.class);
    target.mStudyProgramBt = Utils.findRequiredViewAsType(source, R.id.study_program_bt, "field 'mStudyProgramBt'", TextView.class);
    target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", LinearLayout.class);
    target.clockWrapper = Utils.findRequiredViewAsType(source, R.id.clock_wrapper, "field 'clockWrapper'", LinearLayout.class);
    target.lockText = Utils.findRequiredViewAsType(source, R.id.lock_text, "field 'lockText'", TextView.class);
  }

  @Override
  public void unbind() {
    LearningDayDetailShortCard target = this.target;
    // A second unbind fails with IllegalStateException because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDate = null;
    target.mLevelName = null;
    target.mFirstSectionImage = null;
    target.mFirstSectionName = null;
    target.mFirstFromMovie = null;
    target.mTimeLength = null;
    target.mCount = null;
    target.mLine = null;
    target.mSectionImage = null;
    target.mSecondSectionName = null;
    target.mFromSecondSectionName = null;
    target.mSecondSectionTimeLength = null;
    target.mSecondWrapper = null;
    target.mFlagInfo = null;
    target.mBtClock = null;
    target.mTitleWrapper = null;
    target.mStudyAgainBt = null;
    target.mStudyProgramBt = null;
    target.mActionWrapper = null;
    target.clockWrapper = null;
    target.lockText = null;
  }
}
