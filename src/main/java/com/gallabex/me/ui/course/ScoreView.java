/*
 * A FrameLayout that inflates the score_view layout, binds its child views through ButterKnife,
 * and shows a score as an arc, a cover alpha, a text badge and a star. setScore picks one of three
 * states. Any non-negative score animates the arc from 0 and cross-fades the badge. The new badge
 * background and text are swapped in halfway through a fade-out and fade-in. Both animators are
 * built on first use and reused afterwards. mTextBackgroundRid and mScoreText carry the latest
 * badge to the animator's repeat callback, so the most recent call wins even while a fade is
 * running.
 */
package com.gallabex.me.ui.course;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.gallabex.me.R;
import com.gallabex.me.util.LogUtil;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScoreView extends FrameLayout {

    /**
     * Milliseconds for the arc animation and for each half of the badge fade. The badge animation
     * repeats once in reverse, so it lasts 2 × 500 = 1000 ms in total.
     */
    public static final int DEFAULT_ANIM_DURATION = 500;
    private static final String TAG = "ScoreView";

    /**
     * These view fields are package-private because ScoreView_ViewBinding assigns them from
     * outside the class. They stay null until ButterKnife.bind runs in init.
     */
    ArcProgress mArcProgress;
    CircleImageView mImage;
    TextView mText;
    FrameLayout mTextWrapper;
    ImageView mImageCover;
    ImageView mStar;

    /**
     * Animates the arc's progress. It is created on the first non-negative score and reused after
     * that.
     */
    ObjectAnimator mProgressAnimator;
    /**
     * Fades the badge out and back in. It is created on the first changeTextBackground call.
     */
    private ObjectAnimator mTextBgAnimator;
    /**
     * The pending badge background. It is stored before the fade starts and applied only at the
     * fade's midpoint.
     */
    private int mTextBackgroundRid;
    private String mScoreText = "";


    public ScoreView(Context context) {
        super(context);
        init();
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout must be inflated before binding so that the ids can be found. setScore(-1) needs
     * the bound views and puts a new view into the waiting state.
     */
    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.score_view, this, true);
        ButterKnife.bind(this, this);
        setScore(-1);
    }

    public void loadImage(String imgPath) {
        PicassoEx.with(getContext())
                .load(imgPath)
                .into(mImage);
    }

    /**
     * The score is scaled by 10 into arc progress. For example, 7 becomes 70, which still counts
     * as "good" because the check is <= 70, while 8 becomes 80 and shows "perfect" with the star.
     * A negative score shows "wait" at once, with no animation.
     */
    public void setScore(int score) {
        // Hidden on every call, so only the perfect branch below shows the star.
        mStar.setVisibility(GONE);
        if(score < 0){
            mArcProgress.setProgress(0);
            mImageCover.setAlpha(0.8f);
            mText.setText("wait");
            mTextWrapper.setBackgroundResource(R.drawable.score_level_bg1);
            mArcProgress.setFinishedStrokeColor(getResources().getColor(R.color.score_level_1));
        } else {
            int progress = score * 10;
            setProgressSmoothly(progress);
            if (progress <= 70) {
                mImageCover.setAlpha(0.5f);
                changeTextBackground(R.drawable.score_level_bg2, "good");
                mArcProgress.setFinishedStrokeColor(getResources().getColor(R.color.score_level_2));
            } else {
                mImageCover.setAlpha(0f);
                mStar.setVisibility(VISIBLE);
                changeTextBackground(R.drawable.score_level_bg3, "perfect");
                mArcProgress.setFinishedStrokeColor(getResources().getColor(R.color.score_level_3));
            }
        }
    }

    /**
     * Records the target badge, then runs the fade. The badge fades out from alpha 1 to 0, and the
     * reverse repeat brings it back to 1. The swap happens in onAnimationRepeat, which fires once
     * while the badge is fully transparent, so the change is never seen mid-fade.
     */
    void changeTextBackground(int drawableRid, String text) {
        mTextBackgroundRid = drawableRid;
        mScoreText = text;
        if (mTextBgAnimator == null) {
            // ObjectAnimator resolves "Alpha" to the view's setAlpha setter.
            mTextBgAnimator = ObjectAnimator.ofFloat(mTextWrapper, "Alpha", 1, 0);
            mTextBgAnimator.setDuration(DEFAULT_ANIM_DURATION);
            mTextBgAnimator.setRepeatCount(1);
            mTextBgAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            mTextBgAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // Reads the fields rather than the method's arguments, so the listener
                    // registered on the first call still applies whatever the latest call stored.
                    mTextWrapper.setBackgroundResource(mTextBackgroundRid);
                    mText.setText(mScoreText);
                }
            });
        }
        mTextBgAnimator.start();
    }

    /**
     * Always animates from 0 to the target, not from the current progress. For example, moving
     * from 50 to 80 redraws the arc as 0 → 80.
     */
    void setProgressSmoothly(int toProgress) {

        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }

        if (mProgressAnimator == null) {
            // "Progress" drives the ArcProgress setProgress setter.
            mProgressAnimator = ObjectAnimator.ofInt(mArcProgress, "Progress", 0, toProgress);
            mProgressAnimator.setDuration(DEFAULT_ANIM_DURATION);
            mProgressAnimator.start();
            LogUtil.dWhenDebug(TAG, "mProgressAnimator init duration:" + mProgressAnimator.getDuration());
        } else if (mProgressAnimator != null) {
            // Reuses the existing animator with new end values instead of building a new one.
            mProgressAnimator.setIntValues(0, toProgress);
            if (!mProgressAnimator.isRunning()) {
                mProgressAnimator.start();
                LogUtil.dWhenDebug(TAG, "mProgressAnimator not Running:" + mProgressAnimator.getDuration());
            } else {
                LogUtil.dWhenDebug(TAG, "mProgressAnimator isRunning");
            }
        }
    }
}
