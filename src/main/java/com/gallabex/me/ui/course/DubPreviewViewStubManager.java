/*
 * Manages a score preview panel that lives in a ViewStub. The first show inflates the stub, binds
 * the views and routes button and checkbox events to a ViewEventListener; later calls only make
 * the panel visible again. The SectionDetail form averages each scored line of the playing role,
 * weighted by the line's duration, writes the averages back into the detail and fills the texts
 * and bars. The map form averages pitch, rhythm and tone results. Both forms end in
 * setPercentAnimation, which stores the whole-number score and asks the server for a rank percent
 * that arrives later in percent.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.HProgress;

import java.util.HashMap;

import score.midetia.pachira.Result;

public class DubPreviewViewStubManager {

    /**
     * Log tag, exactly 23 characters long, the tag length older Android releases accept.
     */
    private static final String TAG = "DubPreviewViewStubManag";
    /**
     * Never null after the constructor; it is inflated at most once, by the first show.
     */
    private ViewStub mViewStub;
    @BindView(R.id.score_text_overall)
    TextView mScoreTextOverall;
    @BindView(R.id.score_text_integrity)
    TextView mScoreTextIntegrity;
    @BindView(R.id.score_text_fluency)
    TextView mScoreTextFluency;
    @BindView(R.id.score_text_pronunciation)
    TextView mScoreTextPronunciation;
    @BindView(R.id.private_dub)
    CheckBox mPrivateDub;
    @BindView(R.id.private_dub_tv)
    TextView mPrivateDubTv;
    @BindView(R.id.private_dub_wrapper)
    LinearLayout mPrivateDubWrapper;
    @BindView(R.id.agree_others_co_chb)
    CheckBox mAgreeOthersCoChb;
    @BindView(R.id.agree_others_co_tv)
    TextView mAgreeOthersCoTv;
    @BindView(R.id.agree_others_co_panel)
    public LinearLayout mAgreeOthersCoPanel;
    @BindView(R.id.invite_teacher)
    Button mInviteTeacher;
    @BindView(R.id.return_to_modify)
    Button mReturnToModify;
    @BindView(R.id.btn_post_mfshow)
    Button mBtnPostMfshow;
    @BindView(R.id.button_wrapper)
    LinearLayout mButtonWrapper;
    @BindView(R.id.progress_integerity)
    HProgress mProgressIntegerity;
    @BindView(R.id.progress_fluency)
    HProgress mProgressFluency;
    @BindView(R.id.progress_pronunciation)
    HProgress mProgressPronunciation;
    /**
     * mState is private, and this class only ever assigns STATE_PREVIEW to it, on every show; its
     * value is handed to onBottomTextClick.
     */
    public static final int STATE_PREVIEW = 0;
    public static final int STATE_WAIT_FOR_SHARE = 1;
    private int mState = STATE_PREVIEW;
    /**
     * Null until the first show; it doubles as the flag that the stub was inflated, since a
     * ViewStub can be inflated only once.
     */
    private View mViewRoot;
    /**
     * May be null; every handler below checks it when the click happens, so the listener can be
     * set before or after show.
     */
    private ViewEventListener mViewEventListener;
    /**
     * The classic course page's publish card: its post button, the partner's photo and the panel
     * shown once the show is posted.
     */
    public Button mPostMfshow;
    /**
     * These two and mPostMfshow are assigned only by the map form of show and stay null before it
     * runs.
     */
    public ImageView mCostarPhoto;
    public View mSuccessPanel;

    /**
     * Recomputed by the SectionDetail form of show and reset to 0 at the start of every show.
     */
    public float fluency, integrity, pronunciation;
    /**
     * Unrounded total while show computes it; setPercentAnimation then replaces it with the
     * truncated int.
     */
    private float scoreTotal;
    /**
     * time_length is the summed duration of the role's lines; item_lenght holds the duration of
     * the last role line visited.
     */
    public long time_length,item_lenght;

    /**
     * Throws IllegalArgumentException on a null stub, so later code can rely on mViewStub being
     * set.
     */
    public DubPreviewViewStubManager(ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException();
        }
        mViewStub = viewStub;
    }

    public void show(SectionDetail detail, long mPlayingRoleId) {
        mState = STATE_PREVIEW;
        if (mViewStub != null) {
            if (mViewRoot == null) {
                // Inflation swaps the stub out for its layout, so binding must come after it,
                // using the inflated root.
                mViewRoot = mViewStub.inflate();
                ButterKnife.bind(this, mViewRoot);
                // Listeners are attached only once, with the first inflation; repeat shows reuse
                // them.
                mBtnPostMfshow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onPostMFSButtonClick(v);
                        }
                    }
                });
                mReturnToModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            // Passes the current state so a listener can tell the preview case
                            // from waiting to share.
                            getViewEventListener().onBottomTextClick(v, mState);
                        }
                    }
                });
                mAgreeOthersCoChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (getViewEventListener() != null) {
                            // Fires on every checked change, including changes made through
                            // setChecked in code.
                            getViewEventListener().onAllowDubbingChanged(buttonView, isChecked);
                        }
                    }
                });
                mInviteTeacher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onInviteTeacherButtonClick();
                        }
                    }
                });
            } else {
                mViewRoot.setVisibility(View.VISIBLE);
            }

            // Reset so a repeat show does not add onto old sums. If the guard below fails, these
            // fields stay 0 but the texts and bars keep what the last show put there.
            fluency  = 0;
            scoreTotal = 0;
            integrity = 0;
            pronunciation = 0;
            time_length = 0;
            item_lenght = 0;

            // With no video or no dialog list, nothing is computed and no rank request is sent.
            if (detail != null && detail.video_mp4 != null && detail.dialog_list != null) {

                // First pass: only the total duration of the role's lines, which the second pass
                // needs as the divisor.
                for (DialogItem item : detail.dialog_list) {
                    //判断录音的段落
                    if (item.isBelongToRole(mPlayingRoleId)) {
                        item_lenght = (item.time_end - item.time_begin);
                        time_length += item_lenght;
                    }

                }


                // Second pass: each scored line adds its score times its share of the total time.
                // With lines of 2000 and 6000 ms scoring 80 and 60, overall = 80*2000/8000 +
                // 60*6000/8000 = 20 + 45 = 65. A line with no scoreResult still counts in
                // time_length, so it lowers the result as if it had scored 0.
                for (DialogItem item : detail.dialog_list) {

                    //判断录音的段落
                    if (item.isBelongToRole(mPlayingRoleId)) {

                        item_lenght = (item.time_end - item.time_begin);
                        if(item.scoreResult != null) {
                            // Multiplying by 1.0f forces floating-point division.
                            scoreTotal += (item.scoreResult.result.overall * item_lenght / (time_length * 1.0f));
                            integrity += (item.scoreResult.result.integrity * item_lenght / (time_length * 1.0f));
                            fluency += (item.scoreResult.result.fluency * item_lenght / (time_length * 1.0f));
                            pronunciation += (item.scoreResult.result.pronunciation * item_lenght / (time_length * 1.0f));
                            LogUtil.dWhenDebug(TAG,"show: scoreTotal=" + item.scoreResult.result.overall +
                                    ",integrity="+item.scoreResult.result.integrity+",fluency="+item.scoreResult.result.fluency +
                                    ",pronunciation=" + item.scoreResult.result.pronunciation);
                        }

                    }
                }

                // Written into the passed detail, so anyone else holding that SectionDetail sees
                // the averages.
                detail.scoreTotal = scoreTotal;
                detail.integrity = integrity;
                detail.fluency = fluency;
                detail.pronunciation = pronunciation;


                // The cast truncates, so 65.9 shows as 65.
                mScoreTextOverall.setText("" + (int) scoreTotal);
                mScoreTextFluency.setText("" + (int) fluency);
                mScoreTextIntegrity.setText("" + (int) integrity);
                mScoreTextPronunciation.setText("" + (int) pronunciation);

                setScoreColor(mProgressFluency, fluency);
                setScoreColor(mProgressIntegerity, integrity);
                setScoreColor(mProgressPronunciation, pronunciation);
                // The bars take a fraction, so a score of 65 becomes a target of 0.65.
                mProgressFluency.setH_target_progress(fluency / 100);
                mProgressIntegerity.setH_target_progress(integrity / 100);
                mProgressPronunciation.setH_target_progress(pronunciation / 100);

                setPercentAnimation((int) scoreTotal, detail.section_id);

            }
        }

        // Runs after both the computed and the skipped path, so the post button and the permission
        // panel always end up visible.
        mBtnPostMfshow.setVisibility(View.VISIBLE);
        mAgreeOthersCoPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The classic course page's form: the scores of the lines recorded (by dialog id) averaged
     * out of 100, weighting pitch, rhythm and tone as ScoreExecute does.
     */
    public void show(HashMap<Integer, Result> scores, com.gallabex.me.dao.Section section) {
        // A null detail inflates and binds the views and zeroes the fields without any per-line
        // work; mViewRoot must exist before the findViewById calls below.
        show((SectionDetail) null, 0);
        mPostMfshow = mBtnPostMfshow;
        mCostarPhoto = (ImageView) mViewRoot.findViewById(R.id.costar_photo);
        mSuccessPanel = mViewRoot.findViewById(R.id.success_panel);
        float total = 0;
        // One result with pitch 80, rhythm 70 and tone 90 gives 24 + 28 + 27 = 79; the total is
        // then divided by the number of results.
        for (Result result : scores.values()) {
            total += result.pitch * 0.3f + result.rhythm * 0.4f + result.tone * 0.3f;
        }
        // An empty map gives 0 instead of dividing 0 by 0.
        scoreTotal = scores.isEmpty() ? 0 : total / scores.size();
        // Only the overall text is set here; the other texts and the bars keep their earlier
        // values.
        mScoreTextOverall.setText("" + (int) scoreTotal);
        // section must not be null.
        setPercentAnimation((int) scoreTotal, section.getId());
    }

    /**
     * Click wiring for help_btn is set up by the binding class, not in show.
     */
    @OnClick(R.id.help_btn)
    public void help() {
        StartUtil.help(mViewRoot.getContext());
    }

    private void setScoreColor(HProgress progress, float score) {
        // The bar's finished-part color is chosen by ScoreUtil from the score.
        progress.setH_finish_color(ScoreUtil.getColor(score));
    }


    public void hide() {
        // Safe to call before the first show, when nothing is inflated yet.
        if (mViewRoot != null) {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    public boolean isShown() {
        return mViewRoot != null && mViewRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Truncates toward zero.
     */
    public int getScoreTotal() {
        return (int)scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    /**
     * 0 until a rank reply arrives; until then it can still hold the reply for an earlier score.
     */
    public int percent = 0;

    /**
     * Stores the score at once, then sends the request; the reply comes later through doOnNext. On
     * error percent is left as it was. section_id is narrowed to int for the request.
     */
    public void setPercentAnimation(int score, long section_id) {
        setScoreTotal(score);
        Api2.Course().getScoreRankPercent(score, (int)section_id).subscribe(new SubscriberBase<Integer>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(Integer item) {

                // Written on whatever thread the subscription delivers on.
                percent = item;

                super.doOnNext(item);
            }
        });
    }


    /**
     * The classic course page listens in the older form: the bottom button is "return to modify"
     * and there is no share or invite button.
     */
    public interface ViewEventListener {
        void onPostMFSButtonClick(View v);

        default void onBottomTextClick(View v, @DubPreviewViewStubManager.State int state) {
            // Drops the state and forwards to onReturnToModifyButtonClick, so an implementor may
            // override either method.
            onReturnToModifyButtonClick(v);
        }

        default void onShareMFSButtonClick(View v) {
        }

        /**
         * No default, so every listener must handle the checkbox change.
         */
        void onAllowDubbingChanged(CompoundButton chb, boolean isChecked);

        /**
         * No-op unless overridden.
         */
        default void onInviteTeacherButtonClick() {
        }

        default void onReturnToModifyButtonClick(View returnToModifyButton) {
        }
    }

    public ViewEventListener getViewEventListener() {
        return mViewEventListener;
    }

    public void setViewEventListener(ViewEventListener pViewEventListener) {
        // Takes effect for the next click, because the handlers read the listener when they fire.
        mViewEventListener = pViewEventListener;
    }

    /**
     * Applied to the state parameter of onBottomTextClick, which receives mState.
     */
    public @interface State {
    }

}
