/*
 * Fills LessonFragment's header view fields from an inflated layout and clears them again. The
 * constructor looks up each id in source and casts the view to the field's type, failing at once
 * if a required view is absent. unbind nulls the same fields and drops the target, so it may run
 * only once per binding.
 */
package com.gallabex.me.ui.study4audio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

@SuppressWarnings("UnusedDeclaration")
public class LessonFragment_ViewBinding implements Unbinder {


    private LessonFragment target;

    /**
     * Every lookup is required, so the layout must provide all thirteen ids with matching view
     * types.
     */
    public LessonFragment_ViewBinding(LessonFragment target, View source) {
        this.target = target;
        target.mCardshowImg = Utils.findRequiredViewAsType(source, R.id.cardshow_img, "field 'mCardshowImg'", ImageView.class);
        target.mActionCardshow = Utils.findRequiredViewAsType(source, R.id.action_cardshow, "field 'mActionCardshow'", FrameLayout.class);
        target.mListshowImg = Utils.findRequiredViewAsType(source, R.id.listshow_img, "field 'mListshowImg'", ImageView.class);
        target.mActionListshow = Utils.findRequiredViewAsType(source, R.id.action_listshow, "field 'mActionListshow'", FrameLayout.class);
        target.mLessonTotal = Utils.findRequiredViewAsType(source, R.id.lesson_total, "field 'mLessonTotal'", TextView.class);
        target.mLastLesson = Utils.findRequiredViewAsType(source, R.id.last_lesson, "field 'mLastLesson'", TextView.class);
        target.mShortView = Utils.findRequiredViewAsType(source, R.id.short_view, "field 'mShortView'", ImageView.class);
        target.mSortWrapper = Utils.findRequiredViewAsType(source, R.id.sort_wrapper, "field 'mSortWrapper'", LinearLayout.class);
        target.mCurrentLessonInfo = Utils.findRequiredViewAsType(source, R.id.current_lesson_info, "field 'mCurrentLessonInfo'", TextView.class);
        target.mCurrentLesson = Utils.findRequiredViewAsType(source, R.id.current_lesson, "field 'mCurrentLesson'", LinearLayout.class);
        target.mLessonActionWrapper = Utils.findRequiredViewAsType(source, R.id.lesson_action_wrapper, "field 'mLessonActionWrapper'", LinearLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
        // Kept as a plain View, so no cast is applied.
        target.mPLine = Utils.findRequiredView(source, R.id.p_line, "field 'mPLine'");
    }

    @Override
    public void unbind() {
        LessonFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail fast instead of nulling the
        // fields again.
        this.target = null;

        target.mCardshowImg = null;
        target.mActionCardshow = null;
        target.mListshowImg = null;
        target.mActionListshow = null;
        target.mLessonTotal = null;
        target.mLastLesson = null;
        target.mShortView = null;
        target.mSortWrapper = null;
        target.mCurrentLessonInfo = null;
        target.mCurrentLesson = null;
        target.mLessonActionWrapper = null;
        target.mContent = null;
        target.mPLine = null;
    }
}
