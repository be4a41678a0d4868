/*
 * Connects DubPreviewViewStubManager's view fields to the views inside its inflated panel.
 * ButterKnife.bind finds this class by the target's class name plus _ViewBinding and runs its
 * constructor. The constructor looks up each field's view by resource id and stores it with the
 * declared type. unbind later clears every one of those fields.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HProgress;

public class DubPreviewViewStubManager_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private DubPreviewViewStubManager target;

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException naming the field when an id is
   * absent from source or the view has another type, so the layout must contain all seventeen
   * views. The target fields are package-private or public, which is why this class sits in the
   * same package.
   */
  public DubPreviewViewStubManager_ViewBinding(DubPreviewViewStubManager target, View source) {
    this.target = target;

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
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    DubPreviewViewStubManager target = this.target;
    // A second call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the manager no longer holds the panel's views through these fields; mViewRoot is
    // left as it is.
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
  }
}
