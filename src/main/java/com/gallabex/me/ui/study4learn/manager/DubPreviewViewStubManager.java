/*
 * Lazily inflates a ViewStub holding the dub result panel. On the first show() it binds the views
 * with ButterKnife and forwards button and checkbox events to a ViewEventListener. show() computes
 * the playing role's scores as time-weighted averages over its dialog items, writes them back into
 * the SectionDetail, and shows them as text and as progress bars colored by threshold. The panel
 * has two states: show() sets STATE_PREVIEW and showShareMfsPanel sets STATE_WAIT_FOR_SHARE, and
 * the current state is passed along with bottom-button clicks. Bound views stay null until show()
 * inflates the stub, so show() must run before showShareMfsPanel.
 */
package com.gallabex.me.ui.study4learn.manager;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.HProgress;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DubPreviewViewStubManager {


    private static final String TAG = "DubPreviewViewStubManag";

    /**
     * SOURCE retention: the annotation only lets lint check that callers pass one of the two
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_PREVIEW, STATE_WAIT_FOR_SHARE})
    public @interface State {
    }

    //以预览形式展示
    public static final int STATE_PREVIEW = 0;
    //发布后等分享或下一步
    public static final int STATE_WAIT_FOR_SHARE = 1;

    /**
     * Passed to onBottomTextClick so the listener can tell a preview click from a post-publish
     * click on the same button.
     */
    private int mState = STATE_PREVIEW;

    @Bind(R.id.agree_others_co)
    public CheckBox mAgreeOthersCoChb;

    @Bind(R.id.btn_again_mfshow)
    public Button mBtnAgainMfshow;

    @Bind(R.id.tv_bottom_text)
    public Button mBtnNextLesson;

    @Bind(R.id.btn_post_mfshow)
    public Button mBtnPostMfshow;

    @Bind(R.id.button_wrapper)
    public LinearLayout mButtonWrapper;


    @Bind(R.id.action_wrapper)
    public LinearLayout mActionWrapper;

    @Bind(R.id.agree_others_co_panel)
    public LinearLayout mAgreeOthersCoPanel;

    @Bind(R.id.btn_return_to_modify)
    public Button mReturnToModify;

    @Bind(R.id.private_dub)
    public CheckBox mPrivateDub;

    @Bind(R.id.tv_private_dub)
    TextView mPrivateDubTv;

    LinearLayout mPrivateDubWrapper;

    @Bind(R.id.score_text_overall)
    TextView mScoreTextOverall;

    @Bind(R.id.score_text_fluency)
    TextView mScoreTextFluency;

    @Bind(R.id.score_text_pronunciation)
    TextView mScoreTextPronunciation;

    @Bind(R.id.score_text_integrity)
    TextView mScoreTextIntegrity;

    @Bind(R.id.progress_integrity)
    HProgress mProgressIntegerity;

    @Bind(R.id.progress_fluency)
    HProgress mProgressFluency;

    @Bind(R.id.progress_pronunciation)
    HProgress mProgressPronunciation;

    @Bind(R.id.invite_teacher)
    Button mInviteTeacher;

    @Bind(R.id.btn_finish)
    Button mBtnFinish;

    @Bind(R.id.tv_agree_others_co)
    TextView mAgreeOthersCoTv;

    ValueAnimator secondAnimator;
    /**
     * Sum of the playing role's dialog durations (time_end minus time_begin); item_lenght holds
     * the last item's duration.
     */
    public long time_length;
    public long item_lenght;
    private View mViewRoot;
    private ViewStub mViewStub;

    public float pronunciation,fluency,integrity;
    private float scoreTotal;
    /**
     * Captured at first inflation so that each show() can undo the text and visibility changes
     * made by showShareMfsPanel.
     */
    private CharSequence mBottomTextDefault;
    private int mInviteTeacherDefaultVisibility;


    /**
     * Rejects a null stub with IllegalArgumentException, so show() always has a stub to inflate.
     */
    public DubPreviewViewStubManager(ViewStub viewStub) {
        super();
        if (viewStub == null) {
            throw new IllegalArgumentException();
        }
        mViewStub = viewStub;
    }


    /**
     * canEditDub is applied only on the first call, when the stub is inflated and the listeners
     * are attached once. Later calls just make the root visible again.
     */
    public void show(SectionDetail sectionDetail, long mPlayingRoleId, boolean canEditDub) {
        mState = STATE_PREVIEW;
        if (mViewStub != null) {
            if (mViewRoot == null) {
                mViewRoot = mViewStub.inflate();
                ButterKnife.bind(this, mViewRoot);
                // Read before anything changes them, so these are the layout's defaults.
                mBottomTextDefault = mBtnNextLesson.getText();
                mInviteTeacherDefaultVisibility = mInviteTeacher.getVisibility();

                // mBtnFinish ends up GONE in both branches; canEditDub only decides whether the
                // retry button shows.
                if (canEditDub) {
                    mBtnAgainMfshow.setVisibility(View.VISIBLE);
                    mBtnFinish.setVisibility(View.GONE);
                } else {
                    mBtnFinish.setVisibility(View.GONE);
                    mBtnAgainMfshow.setVisibility(View.GONE);
                }
                mBtnAgainMfshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, the click is ignored.
                        if (getViewEventListener() != null) {
                            getViewEventListener().onLearnAgainButtonClick();
                        }
                    }
                });

                mBtnPostMfshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onPostMFSButtonClick(v);
                        }
                    }
                });

                mBtnNextLesson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onBottomTextClick(v, mState);
                        }
                    }
                });


                mAgreeOthersCoChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onAllowDubbingChanged(buttonView, isChecked);
                        }
                    }
                });

                mInviteTeacher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewEventListener().onInviteTeacherButtonClick();
                    }
                });


                mBtnFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViewEventListener().onLearnFinishClick();
                    }
                });

            } else {
                mViewRoot.setVisibility(View.VISIBLE);
            }


            //记录分数
            fluency = 0;
            // Reset before recomputing, so repeated show() calls do not add onto the previous
            // totals.
            scoreTotal = 0;
            integrity = 0;
            pronunciation = 0;
            time_length = 0;
            item_lenght = 0;
            // Scores are recomputed only when the detail has a video and a dialog list. Otherwise
            // the fields stay 0 and the TextViews keep their earlier text.
            if (sectionDetail != null && sectionDetail.video_mp4 != null && sectionDetail.dialog_list != null) {
                // First pass: the total role duration, needed as the denominator of the weighted
                // average.
                for (DialogItem dialogItem : sectionDetail.dialog_list) {
                    if (dialogItem.isBelongToRole(mPlayingRoleId)) {
                        item_lenght = dialogItem.time_end - dialogItem.time_begin;
                        time_length += item_lenght;
                    }
                }

                // Each scored item adds score × duration / total. For items lasting 2000 and 3000
                // with overall scores 80 and 60, total = 80×2000/5000 + 60×3000/5000 = 32 + 36 =
                // 68. An item without scoreResult still counts in the denominator, so if the
                // second item were unscored the total would be 32.
                for (DialogItem dialogItem : sectionDetail.dialog_list) {
                    if (dialogItem.isBelongToRole(mPlayingRoleId)) {
                        item_lenght = dialogItem.time_end - dialogItem.time_begin;
                        if (dialogItem.scoreResult != null) {
                            scoreTotal += ((dialogItem.scoreResult.result.overall * item_lenght) / (time_length * 1.0f));
                            integrity += ((dialogItem.scoreResult.result.integrity * item_lenght) / (time_length * 1.0f));
                            fluency += ((dialogItem.scoreResult.result.fluency * item_lenght) / (time_length * 1.0f));
                            pronunciation += ((dialogItem.scoreResult.result.pronunciation * item_lenght) / (time_length * 1.0f));
                            LogUtil.dWhenDebug(TAG, "show: scoreTotal=" + scoreTotal + ",integrity=" + integrity + ",fluency=" + fluency + ",pronunciation=" + pronunciation);

                        }

                    }

                }
                // Written back into the caller's SectionDetail so other holders of that object see
                // the computed scores.
                sectionDetail.scoreTotal = scoreTotal;
                sectionDetail.integrity = integrity;
                sectionDetail.fluency = fluency;
                sectionDetail.pronunciation = pronunciation;

                // The cast truncates, so 68.9 is shown as "68".
                mScoreTextOverall.setText((int) scoreTotal + "");
                mScoreTextFluency.setText((int) fluency + "");
                mScoreTextIntegrity.setText((int) integrity + "");
                mScoreTextPronunciation.setText((int) pronunciation + "");
                setScoreColor(mProgressFluency, fluency);
                setScoreColor(mProgressIntegerity, integrity);
                setScoreColor(mProgressPronunciation, pronunciation);
                // Scores are divided by 100 for the bar, so a fluency of 68 sets a target of 0.68.
                mProgressFluency.setH_target_progress(fluency / 100);
                mProgressIntegerity.setH_target_progress(integrity / 100);
                mProgressPronunciation.setH_target_progress(pronunciation / 100);
            }

        }

        // These run on every show() and restore the defaults that showShareMfsPanel overrides.
        mAgreeOthersCoPanel.setVisibility(View.VISIBLE);
        mBtnNextLesson.setText(mBottomTextDefault);
        mInviteTeacher.setVisibility(mInviteTeacherDefaultVisibility);


    }

    /**
     * Three bands: below 40, from 40 up to but not including 70, and 70 or more. For example, 39.9
     * takes the first color, 40 the second and 70 the third.
     */
    private void setScoreColor(HProgress mProgressFluency, float fluency) {
        if (fluency < 40) {
            mProgressFluency.setH_finish_color(Color.parseColor("#fc6666"));
        } else if (fluency < 70) {
            mProgressFluency.setH_finish_color(Color.parseColor("#ffcc00"));
        } else {
            mProgressFluency.setH_finish_color(Color.parseColor("#42c44e"));
        }
    }


    /**
     * Returns -1 before inflation, a value distinct from View.VISIBLE, INVISIBLE and GONE.
     */
    public int getVisibility() {
        if (mViewRoot != null) {
            return mViewRoot.getVisibility();
        }
        return -1;
    }

    public void setVisibility(int visibility) {
        if (mViewRoot != null) {
            mViewRoot.setVisibility(visibility);
        }
    }

    public void showLearnedData(long learnedTime, int sentenceUsed, long learnedWords) {
    }

    /**
     * Switches to STATE_WAIT_FOR_SHARE: the bottom button shows the "view my product" text, the
     * consent panel hides and the invite button shows. show() must have run first.
     */
    public void showShareMfsPanel(int learnedTime, int sentenceUsed, int learnedWords) {
        showLearnedData(learnedTime, sentenceUsed, learnedWords);
        mState = STATE_WAIT_FOR_SHARE;
        mBtnNextLesson.setText(R.string.view_my_product);
        mAgreeOthersCoPanel.setVisibility(View.GONE);
        mInviteTeacher.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (mViewRoot != null) {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    /**
     * False before inflation, and also while the root is INVISIBLE or GONE.
     */
    public boolean isShown() {
        return (mViewRoot != null && mViewRoot.getVisibility() == View.VISIBLE);
    }

    /**
     * Truncates toward zero, just like the score shown in the TextView.
     */
    public int getScoreTotal() {
        return (int) scoreTotal;
    }

    /**
     * Replaced the next time show() recomputes the scores.
     */
    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    private ViewEventListener mViewEventListener;

    public ViewEventListener getViewEventListener() {
        return mViewEventListener;
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        mViewEventListener = viewEventListener;
    }

    public static interface ViewEventListener {
        void onShareMFSButtonClick(View button);

        void onPostMFSButtonClick(View button);

        void onLearnFinishClick();

        void onLearnAgainButtonClick();

        void onInviteTeacherButtonClick();

        /**
         * state is the manager's mState at the moment of the click.
         */
        void onBottomTextClick(View button, @State int state);

        public void onAllowDubbingChanged(CompoundButton buttonView, boolean isChecked);
    }


    ///圆环动画
    private void doCircleAnimation(final int rhythmAvg, final int pitchAvg, final int toneAvg) {


    }
}
