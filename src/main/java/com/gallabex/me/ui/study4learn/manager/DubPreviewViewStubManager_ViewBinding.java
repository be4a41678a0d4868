/*
 * Copies references to the dub preview's score texts, progress bars, checkboxes, panels and
 * buttons from an inflated source view into fields of a DubPreviewViewStubManager, and later
 * clears them. The constructor resolves every view by resource id as soon as it runs, so the
 * target's fields can be used right after construction. unbind drops them again. The target is
 * held only between those two calls, and unbind may run only once: a second call throws.
 */
package com.gallabex.me.ui.study4learn.manager;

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
     * Non-null from construction until unbind. unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    private DubPreviewViewStubManager target;

    /**
     * Each lookup searches source for the id and casts the result to the given class.
     * ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
     * type, so a layout missing any of these ids fails here rather than later through a null
     * field.
     */
    public DubPreviewViewStubManager_ViewBinding(DubPreviewViewStubManager target, View source) {
        this.target = target;

        // The quoted string only names the field in the exception message raised when the lookup
        // fails.
        target.mScoreTextOverall = Utils.findRequiredViewAsType(source, R.id.score_text_overall, "field 'mScoreTextOverall'", TextView.class);
        target.mScoreTextIntegrity = Utils.findRequiredViewAsType(source, R.id.score_text_integrity, "field 'mScoreTextIntegrity'", TextView.class);
        target.mProgressIntegerity = Utils.findRequiredViewAsType(source, R.id.progress_integerity, "field 'mProgressIntegerity'", HProgress.class);
        target.mScoreTextFluency = Utils.findRequiredViewAsType(source, R.id.score_text_fluency, "field 'mScoreTextFluency'", TextView.class);
        target.mProgressFluency = Utils.findRequiredViewAsType(source, R.id.progress_fluency, "field 'mProgressFluency'", HProgress.class);
        target.mScoreTextPronunciation = Utils.findRequiredViewAsType(source, R.id.score_text_pronunciation, "field 'mScoreTextPronunciation'", TextView.class);
        target.mProgressPronunciation = Utils.findRequiredViewAsType(source, R.id.progress_pronunciation, "field 'mProgressPronunciation'", HProgress.class);
        target.mPrivateDub = Utils.findRequiredViewAsType(source, R.id.private_dub, "field 'mPrivateDub'", CheckBox.class);
        target.mPrivateDubTv = Utils.findRequiredViewAsType(source, R.id.private_dub_tv, "field 'mPrivateDubTv'", TextView.class);
        target.mPrivateDubWrapper = Utils.findRequiredViewAsType(source, R.id.private_dub_wrapper, "field 'mPrivateDubWrapper'", LinearLayout.class);
        target.mAgreeOthersCoChb = Utils.findRequiredViewAsType(source, R.id.agree_others_co_chb, "field 'mAgreeOthersCoChb'", CheckBox.class);
        target.mAgreeOthersCoTv = Utils.findRequiredViewAsType(source, R.id.agree_others_co_tv, "field 'mAgreeOthersCoTv'", TextView.class);
        target.mAgreeOthersCoPanel = Utils.findRequiredViewAsType(source, R.id.agree_others_co_panel, "field 'mAgreeOthersCoPanel'", LinearLayout.class);
        target.mInviteTeacher = Utils.findRequiredViewAsType(source, R.id.invite_teacher, "field 'mInviteTeacher'", Button.class);
        target.mReturnToModify = Utils.findRequiredViewAsType(source, R.id.return_to_modify, "field 'mReturnToModify'", Button.class);
        target.mButtonWrapper = Utils.findRequiredViewAsType(source, R.id.button_wrapper, "field 'mButtonWrapper'", LinearLayout.class);
        target.mBtnPostMfshow = Utils.findRequiredViewAsType(source, R.id.btn_post_mfshow, "field 'mBtnPostMfshow'", Button.class);
        target.mBtnNextLesson = Utils.findRequiredViewAsType(source, R.id.btn_next_lesson, "field 'mBtnNextLesson'", Button.class);
        target.mActionWrapper = Utils.findRequiredViewAsType(source, R.id.action_wrapper, "field 'mActionWrapper'", LinearLayout.class);
        target.mBtnAgainMfshow = Utils.findRequiredViewAsType(source, R.id.btn_again_mfshow, "field 'mBtnAgainMfshow'", Button.class);
        target.mBtnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'mBtnFinish'", Button.class);
    }

    @Override
    public void unbind() {
        // Reads the field into a local and nulls it before clearing the views, so any later unbind
        // call sees null and throws instead of running twice.
        DubPreviewViewStubManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each reference stops these fields from keeping the view hierarchy reachable from
        // the manager.
        target.mScoreTextOverall = null;
        target.mScoreTextIntegrity = null;
        target.mProgressIntegerity = null;
        target.mScoreTextFluency = null;
        target.mProgressFluency = null;
        target.mScoreTextPronunciation = null;
        target.mProgressPronunciation = null;
        target.mPrivateDub = null;
        target.mPrivateDubTv = null;
        target.mPrivateDubWrapper = null;
        target.mAgreeOthersCoChb = null;
        target.mAgreeOthersCoTv = null;
        target.mAgreeOthersCoPanel = null;
        target.mInviteTeacher = null;
        target.mReturnToModify = null;
        target.mButtonWrapper = null;
        target.mBtnPostMfshow = null;
        target.mBtnNextLesson = null;
        target.mActionWrapper = null;
        target.mBtnAgainMfshow = null;
        target.mBtnFinish = null;
    }
}
