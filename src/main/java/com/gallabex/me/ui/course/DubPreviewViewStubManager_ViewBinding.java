/*
 * Connects DubPreviewViewStubManager's annotated fields to views inside its inflated layout and
 * attaches the help button's click handler. ButterKnife.bind(this, mViewRoot) in the manager's
 * first show creates it. The constructor fills every field and fails at once if a view is missing
 * or has the wrong type. unbind reverses this: it clears the fields and detaches the click
 * listener, and may run only once.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HProgress;

public class DubPreviewViewStubManager_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private DubPreviewViewStubManager target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View view2131297152;

  public DubPreviewViewStubManager_ViewBinding(final DubPreviewViewStubManager target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing from source or the view has
    // another type; the quoted text names the field in that message.
    target.mScoreTextOverall = Utils.findRequiredViewAsType(source, R.id.score_text_overall, "field 'mScoreTextOverall'", TextView.class);
    target.mScoreTextIntegrity = Utils.findRequiredViewAsType(source, R.id.score_text_integrity, "field 'mScoreTextIntegrity'", TextView.class);
    target.mScoreTextFluency = Utils.findRequiredViewAsType(source, R.id.score_text_fluency, "field 'mScoreTextFluency'", TextView.class);
    target.mScoreTextPronunciation = Utils.findRequiredViewAsType(source, R.id.score_text_pronunciation, "field 'mScoreTextPronunciation'", TextView.class);
    target.mPrivateDub = Utils.findRequiredViewAsType(source, R.id.private_dub, "field 'mPrivateDub'", CheckBox.class);
    target.mPrivateDubTv = Utils.findRequiredViewAsType(source, R.id.private_dub_tv, "field 'mPrivateDubTv'", TextView.class);
    target.mPrivateDubWrapper = Utils.findRequiredViewAsType(source, R.id.private_dub_wrapper, "field 'mPrivateDubWrapper'", LinearLayout.class);
    target.mAgreeOthersCoChb = Utils.findRequiredViewAsType(source, R.id.agree_others_co_chb, "field 'mAgreeOthersCoChb'", CheckBox.class);
    target.mAgreeOthersCoTv = Utils.findRequiredViewAsType(source, R.id.agree_others_co_tv, "field 'mAgreeOthersCoTv'", TextView.class);
    target.mAgreeOthersCoPanel = Utils.findRequiredViewAsType(source, R.id.agree_others_co_panel, "field 'mAgreeOthersCoPanel'", LinearLayout.class);
    target.mInviteTeacher = Utils.findRequiredViewAsType(source, R.id.invite_teacher, "field 'mInviteTeacher'", Button.class);
    target.mReturnToModify = Utils.findRequiredViewAsType(source, R.id.return_to_modify, "field 'mReturnToModify'", Button.class);
    target.mBtnPostMfshow = Utils.findRequiredViewAsType(source, R.id.btn_post_mfshow, "field 'mBtnPostMfshow'", Button.class);
    target.mButtonWrapper = Utils.findRequiredViewAsType(source, R.id.button_wrapper, "field 'mButtonWrapper'", LinearLayout.class);
    target.mProgressIntegerity = Utils.findRequiredViewAsType(source, R.id.progress_integerity, "field 'mProgressIntegerity'", HProgress.class);
    target.mProgressFluency = Utils.findRequiredViewAsType(source, R.id.progress_fluency, "field 'mProgressFluency'", HProgress.class);
    target.mProgressPronunciation = Utils.findRequiredViewAsType(source, R.id.progress_pronunciation, "field 'mProgressPronunciation'", HProgress.class);
    // Looked up as a plain View because no field holds it; only its click handler is needed.
    view2131297152 = Utils.findRequiredView(source, R.id.help_btn, "method 'help'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a double
    // tap calls help once.
    view2131297152.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local variable first, because the field is cleared before the fields are nulled.
    DubPreviewViewStubManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the manager's references to the views of the old layout.
    target.mScoreTextOverall = null;
    target.mScoreTextIntegrity = null;
    target.mScoreTextFluency = null;
    target.mScoreTextPronunciation = null;
    target.mPrivateDub = null;
    target.mPrivateDubTv = null;
    target.mPrivateDubWrapper = null;
    target.mAgreeOthersCoChb = null;
    target.mAgreeOthersCoTv = null;
    target.mAgreeOthersCoPanel = null;
    target.mInviteTeacher = null;
    target.mReturnToModify = null;
    target.mBtnPostMfshow = null;
    target.mButtonWrapper = null;
    target.mProgressIntegerity = null;
    target.mProgressFluency = null;
    target.mProgressPronunciation = null;

    // Removing the listener also drops its hidden reference to the target.
    view2131297152.setOnClickListener(null);
    view2131297152 = null;
  }
}
