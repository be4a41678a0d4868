/*
 * Shows the dubbing result panel held in a ViewStub and fills it with scores. On first use show
 * inflates the stub, binds its child views through ButterKnife and wires the buttons and checkbox
 * to a ViewEventListener; later calls only make the root visible again. It then averages the
 * playing role's per-line scores, weighted by line duration, and writes the results back into the
 * SectionDetail. The scores appear as whole numbers and coloured progress bars, and the server is
 * asked for the score's rank percentile. hide and isShown only change and read the root's
 * visibility.
 */
package com.gallabex.me.ui.learningcontent;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.server.Api2;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.HProgress;

/**
 * 预览界面的ViewStub
 * <p>
 * 预览界面包含两种状态:
 * {@link DubPreviewViewStubManager#STATE_PREVIEW},
 * {@link DubPreviewViewStubManager#STATE_WAIT_FOR_SHARE}
 */
public class DubPreviewViewStubManager {
    //预览状态
    public static final int STATE_PREVIEW = 0;
    //准备进行分享,或者进行修改配音的状态
    public static final int STATE_WAIT_FOR_SHARE = 1;
    //当前的状态
    private int mState = STATE_PREVIEW;

    private static final String TAG = "DubPreviewViewStubManag";
    private ViewStub mViewStub;
    /**
     * Null until the first show. It marks that inflation and binding have already happened, since
     * a ViewStub can be inflated only once.
     */
    private View mViewRoot;

    /*分享状态的相关view start*/
    TextView mScoreTextOverall;
    TextView mScoreTextIntegrity;
    TextView mScoreTextFluency;
    TextView mScoreTextPronunciation;
    CheckBox mPrivateDub;
    TextView mPrivateDubTv;
    LinearLayout mPrivateDubWrapper;
    CheckBox mAgreeOthersCoChb;
    TextView mAgreeOthersCoTv;
    public LinearLayout mAgreeOthersCoPanel;
    Button mInviteTeacher;
    Button mReturnToModify;
    Button mBtnPostMfshow;
    LinearLayout mButtonWrapper;
    HProgress mProgressIntegerity;
    HProgress mProgressFluency;
    HProgress mProgressPronunciation;
    /*分享状态的相关view end*/

    public float fluency;//流利度
    public float integrity;//完整度
    public float pronunciation;//发音准确度
    private float scoreTotal;//总分

    /**
     * item_lenght holds the length of the last matched line; time_length is the summed length of
     * all the role's lines, in the units of time_begin and time_end.
     */
    public long item_lenght;
    public long time_length;
    /**
     * Rank percentile from the server; setPercentAnimation updates it asynchronously and show does
     * not reset it.
     */
    public int percent = 0;

    //回调
    private ViewEventListener mViewEventListener;

    /**
     * Throws IllegalArgumentException for a null stub, since everything the panel shows comes from
     * it.
     */
    public DubPreviewViewStubManager(ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException();
        }
        mViewStub = viewStub;
    }

    /**
     * @param detail dubResultInfo
     */
    public void show(SectionDetail detail, long mPlayingRoleId) {

        mState = STATE_PREVIEW;
        if (mViewStub != null) {
            if (mViewRoot == null) {
                mViewRoot = mViewStub.inflate();
                // Binds the view fields through DubPreviewViewStubManager_ViewBinding, which the
                // listener setup below depends on. Each listener reads getViewEventListener at
                // click time, so a listener set after show still receives events.
                ButterKnife.bind(this, mViewRoot);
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
                            getViewEventListener().onBottomTextClick(v, mState);
                        }
                    }
                });
                mAgreeOthersCoChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onAllowDubbingChanged(compoundButton, b);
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

            // Reset so that a second show does not add onto the previous totals.
            fluency = 0;
            scoreTotal = 0;
            integrity = 0;
            pronunciation = 0;
            time_length = 0;
            item_lenght = 0;

            // Scores are computed only when the detail has a video and a dialog list; otherwise
            // the texts and bars keep whatever the last call left.
            if (detail != null && detail.video_mp4 != null && detail.dialog_list != null) {
                // total length of the role's lines, used to weight each line's score
                for (DialogItem item : detail.dialog_list) {
                    if (item.isBelongToRole(mPlayingRoleId)) {
                        item_lenght = item.time_end - item.time_begin;
                        time_length += item_lenght;
                    }
                }


                // A second pass is needed because each weight uses the full time_length from the
                // first. Example: lines of 2000 and 6000 scoring 80 and 60 give 80*2000/8000 +
                // 60*6000/8000 = 20 + 45 = 65. A role line with no scoreResult still counts in
                // time_length, so it lowers the average as if it scored 0.
                for (DialogItem item : detail.dialog_list) {
                    if (item.isBelongToRole(mPlayingRoleId)) {
                        item_lenght = item.time_end - item.time_begin;
                        if (item.scoreResult != null) {
                            scoreTotal += (item.scoreResult.result.overall * item_lenght) / (time_length * 1.0f);
                            integrity += (item.scoreResult.result.integrity * item_lenght) / (time_length * 1.0f);
                            fluency += (item.scoreResult.result.fluency * item_lenght) / (time_length * 1.0f);
                            pronunciation += (item.scoreResult.result.pronunciation * item_lenght) / (time_length * 1.0f);
                            LogUtil.dWhenDebug(TAG, "show: " + "scoreTotal=" + item.scoreResult.result.overall + ",integrity=" + item.scoreResult.result.integrity
                                    + ",fluency=" + item.scoreResult.result.fluency + ",pronunciation=" + item.scoreResult.result.pronunciation);
                        }
                    }
                }
                detail.scoreTotal = scoreTotal;
                detail.integrity = integrity;
                detail.fluency = fluency;
                detail.pronunciation = pronunciation;
                // The cast truncates, so 64.9 shows as 64.
                mScoreTextOverall.setText("" + (int) scoreTotal);
                mScoreTextFluency.setText("" + (int) fluency);
                mScoreTextIntegrity.setText("" + (int) integrity);
                mScoreTextPronunciation.setText("" + (int) pronunciation);

                setScoreColor(mProgressFluency, fluency);
                setScoreColor(mProgressIntegerity, integrity);
                setScoreColor(mProgressPronunciation, pronunciation);

                // The bars take a fraction, so a score of 65 fills them to 0.65.
                mProgressFluency.setH_target_progress(fluency / 100);
                mProgressIntegerity.setH_target_progress(integrity / 100);
                mProgressPronunciation.setH_target_progress(pronunciation / 100);
                // Passes the truncated total, which also replaces the float scoreTotal field.
                setPercentAnimation((int) (scoreTotal), detail.section_id);
            }

        }

        // These run whether or not scores were computed.
        mBtnPostMfshow.setVisibility(View.VISIBLE);
        mAgreeOthersCoPanel.setVisibility(View.VISIBLE);
    }


    /**
     * Below 40 gets the first colour, 40 up to but not including 70 the second, and 70 or more the
     * third; 39.9 counts as below 40.
     */
    private void setScoreColor(HProgress h, float val) {
        if (val < 40) {
            h.setH_finish_color(Color.parseColor("#fc6666"));
        } else if (val < 70) {
            h.setH_finish_color(Color.parseColor("#ffcc00"));
        } else {
            h.setH_finish_color(Color.parseColor("#42c44e"));
        }
    }


    /**
     * Keeps the inflated views, so the next show reuses them.
     */
    public void hide() {
        if (mViewRoot != null) {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    public boolean isShown() {
        return (mViewRoot != null && mViewRoot.getVisibility() == View.VISIBLE);
    }

    /**
     * Truncates the weighted total toward zero.
     */
    public int getScoreTotal() {
        return (int) scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    /**
     * Stores score first, then requests the percentile for this score and section, narrowing
     * section_id to int. The request is asynchronous, so percent keeps its old value until
     * doOnNext runs. Errors and completion go only to SubscriberBase.
     */
    public void setPercentAnimation(int score, long section_id) {
        setScoreTotal(score);
        Api2.Course().getScoreRankPercent(score, (int) section_id)
                .subscribe(new SubscriberBase<Integer>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable error) {
                        super.doOnError(error);
                    }

                    @Override
                    public void doOnNext(Integer percentInt) {
                        percent = percentInt;
                        super.doOnNext(percentInt);
                    }
                });
    }

    public ViewEventListener getViewEventListener() {
        return mViewEventListener;
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        mViewEventListener = viewEventListener;
    }

    /**
     * Marker annotation on the state parameter of onBottomTextClick; it declares no members and
     * adds no check of its own.
     */
    public @interface State {

    }

    //View的回调
    public interface ViewEventListener {
        /**
         * 允许他人合作配音选项变化
         *
         * @param buttonView
         * @param checked
         */
        public void onAllowDubbingChanged(CompoundButton buttonView, boolean checked);


        /**
         * 点击修改配音
         *
         * @param view
         * @param currentState 当前状态
         */
        public void onBottomTextClick(View view, @State int currentState);

        /**
         * Fired by the post button.
         */
        public void onPostMFSButtonClick(View view);

        /**
         * Fired by the invite-teacher button.
         */
        public void onInviteTeacherButtonClick();

        /**
         * 分享发/完整视频
         *
         * @param view
         */
        public void onShareMFSButtonClick(View view);

    }
}
