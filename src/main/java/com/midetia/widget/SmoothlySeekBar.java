/*
 * Extends the platform SeekBar so that primary and secondary progress glide toward a requested
 * value instead of jumping, and so that taps on the thumb drawable are reported to a listener.
 * Each progress kind has its own ObjectAnimator and target counter. A request that arrives during
 * a run only raises the target, and the end listener restarts from where the run stopped until the
 * target is reached. Run time scales with the distance covered as a fraction of getMax().
 * onTouchEvent keeps two flags across events to tell a still tap on the thumb from a drag,
 * consuming the tap and handing drags to the superclass.
 */
package com.midetia.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.gallabex.me.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class SmoothlySeekBar extends SeekBar {

    private static final String TAG = "SmoothlySeekBar";
    /**
     * Time in milliseconds for a run spanning the whole range up to getMax(); shorter runs get a
     * proportional share.
     */
    public static final int DEFAULT_ANIM_DURATION = 3000;//3s
    /**
     * Latest requested targets, read by the end listeners to decide whether another run is needed;
     * each progress kind has its own counter.
     */
    AtomicInteger mTargetSecondaryProgress = new AtomicInteger(0);
    AtomicInteger mTargetProgress = new AtomicInteger(0);
    /**
     * Null until the first request, and set back to null on cancel or when the end listener chains
     * a new run; otherwise the same animator is reused for later runs.
     */
    ObjectAnimator mProgressAnimator;
    ObjectAnimator mSecondaryProgressAnimator;
    long mProgressAnimDuration = DEFAULT_ANIM_DURATION;
    /**
     * Start value of a freshly built animator, taken from the bar's current value.
     */
    private int mInitProgress;
    private int mInitSecondaryProgress;

    public SmoothlySeekBar(Context context) {
        super(context);
    }

    public SmoothlySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothlySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only affects durations computed after this call; a run already started keeps its duration.
     */
    public synchronized void setProgressAnimDuration(long duration) {
        mProgressAnimDuration = duration;
    }

    public synchronized void setProgressSmoothly(int progress) {
        // While a run is going, an equal or lower request is dropped, so the bar never reverses
        // mid-run. Running toward 60, a request of 40 is ignored, while 70 only raises the target
        // and the end listener carries on to 70.
        if (mProgressAnimator != null && mProgressAnimator.isRunning() && mTargetProgress.get() >= progress) {
            return;
        }
        mTargetProgress.set(progress);
        if (mProgressAnimator == null) {
            mInitProgress = getProgress();
            // ObjectAnimator turns the property name into the setProgress setter, so each frame
            // goes through the normal SeekBar setter.
            mProgressAnimator = ObjectAnimator.ofInt(this, "Progress", mInitProgress, progress);
            // The 1f forces float division. From 0 to 50 with max 100 and the default 3000 ms,
            // this gives 1500 ms.
            mProgressAnimator.setDuration((long) (mProgressAnimDuration * (Math.abs(progress - mInitProgress * 1f) / getMax())));
            mProgressAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Continue animating if the target moved past where this run stopped
                    if (mProgressAnimator != null && mProgressAnimator.getAnimatedValue() != null && mTargetProgress.get() > (Integer) mProgressAnimator.getAnimatedValue()) {
                        // Cleared before the call so the recursive request takes the null branch
                        // and builds a fresh animator starting from the bar's current value.
                        mProgressAnimator = null;
                        setProgressSmoothly(mTargetProgress.get());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled animator is dropped, so the next request builds a new one from
                    // the bar's current value.
                    mProgressAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mProgressAnimator.start();
            LogUtil.dWhenDebug("SmoothlySeekBar", "mProgressAnimator init duration:" + mProgressAnimator.getDuration());
        } else if (mProgressAnimator != null) {
            // Reached when an earlier run ended at or past its target and the animator was kept.
            // Because the early return above needs a running animator, a lower request here
            // animates the bar back down.
            if (!mProgressAnimator.isRunning()) {
                // Scaled from where the last run stopped. E.g. stopped at 20, max 100, new
                // target 80, 3000 ms gives 1800 ms.
                mProgressAnimator.setDuration((long) (mProgressAnimDuration * (Math.abs(progress - (int) mProgressAnimator.getAnimatedValue() * 1f) / getMax())));
                // Starts from the last animated value rather than from getProgress().
                mProgressAnimator.setIntValues((int) mProgressAnimator.getAnimatedValue(), progress);
                mProgressAnimator.start();
                LogUtil.dWhenDebug("SmoothlySeekBar", "mProgressAnimator not Running:" + mProgressAnimator.getDuration());
            } else {
                // The request was higher than the running target. The raised target is picked up
                // by the end listener, so nothing more happens here.
                LogUtil.dWhenDebug("SmoothlySeekBar", "mProgressAnimator isRunning");
            }
        }
    }

    /**
     * Follows the same rules as setProgressSmoothly, with its own animator and target so both
     * kinds can run at once.
     */
    public synchronized void setSecondaryProgressSmoothly(int progress) {
        LogUtil.dWhenDebug("SmoothlySeekBar", "SecondaryProgress:" + progress + "/" + getMax());
        if (mSecondaryProgressAnimator != null && mSecondaryProgressAnimator.isRunning() && mTargetSecondaryProgress.get() >= progress) {
            return;
        }
        mTargetSecondaryProgress.set(progress);
        if (mSecondaryProgressAnimator == null) {
            mInitSecondaryProgress = getSecondaryProgress();
            // The property name maps to setSecondaryProgress.
            mSecondaryProgressAnimator = ObjectAnimator.ofInt(this, "secondaryProgress", mInitSecondaryProgress, progress);
            mSecondaryProgressAnimator.setDuration((long) (mProgressAnimDuration * (Math.abs(progress - mInitSecondaryProgress * 1f) / getMax())));
            mSecondaryProgressAnimator.addListener(new ObjectAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mSecondaryProgressAnimator != null && mSecondaryProgressAnimator.getAnimatedValue() != null && mTargetSecondaryProgress.get() > (Integer) mSecondaryProgressAnimator.getAnimatedValue()) {

                        LogUtil.dWhenDebug("SmoothlySeekBar", "SecondaryProgress anim end:" + mTargetSecondaryProgress.get() + "/" + mSecondaryProgressAnimator.getAnimatedValue());
                        // Cleared so the recursive call builds a new animator from the current
                        // secondary progress.
                        mSecondaryProgressAnimator = null;
                        setSecondaryProgressSmoothly(mTargetSecondaryProgress.get());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mSecondaryProgressAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mSecondaryProgressAnimator.start();
            LogUtil.dWhenDebug("SmoothlySeekBar", "mSecondaryProgressAnimator init duration:" + mSecondaryProgressAnimator.getDuration());
        } else if (mSecondaryProgressAnimator != null) {
            if (!mSecondaryProgressAnimator.isRunning()) {
                mSecondaryProgressAnimator.setDuration((long) (mProgressAnimDuration * (Math.abs(progress - (int) mSecondaryProgressAnimator.getAnimatedValue() * 1f) / getMax())));
                mSecondaryProgressAnimator.setIntValues((int) mSecondaryProgressAnimator.getAnimatedValue(), progress);
                mSecondaryProgressAnimator.start();
                LogUtil.dWhenDebug("SmoothlySeekBar", "mSecondaryProgressAnimator not Running:" + mSecondaryProgressAnimator.getDuration());
            } else {
                LogUtil.dWhenDebug("SmoothlySeekBar", "mSecondaryProgressAnimator isRunning");

            }
        }
    }

    /**
     * Optional; every callback is behind a null check.
     */
    private ThumbClickListener thumbClickListener;

    public void setThumbListener(ThumbClickListener thumbClickListener) {
        this.thumbClickListener = thumbClickListener;
    }

    /**
     * With no initializer, a thumb recorded while a superclass constructor runs is kept after
     * construction.
     */
    Drawable mThumb;

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumb = thumb;
    }

    public Drawable getSeekBarThumb() {
        return mThumb;
    }

    /**
     * Truncates the touch point to int and tests it against the thumb drawable's current bounds
     * rect.
     */
    private boolean isWithinThumb(MotionEvent event) {
        Rect r = getSeekBarThumb().getBounds();
        return r.contains((int) event.getX(), (int) event.getY());
    }

    private void increment(int incr) {
        if (incr != 0) {
            int keyCode = incr < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            onKeyDown(event.getKeyCode(), event);
        }
    }

    /**
     * Set when a press lands on the thumb. Together with isClickMoving, it separates a tap on the
     * thumb from a drag.
     */
    private boolean isClickDown;

    /**
     * Once set, the gesture counts as a drag until the next up or cancel event.
     */
    private boolean isClickMoving;

    public boolean getIsClickDown() {
        return isClickDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars, and bars with no recorded thumb, get plain SeekBar handling.
        if (!isEnabled() || getSeekBarThumb() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (thumbClickListener != null) {
                    // onTouchDown fires for every press, whether or not it is on the thumb.
                    thumbClickListener.onTouchDown(this);
                }
                if (isWithinThumb(event)) {
                    isClickDown = true;
                    // Returning true without calling super keeps the superclass from seeing a
                    // press on the thumb.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves that stay inside the thumb before any drag is noticed are swallowed, so
                // small jitter during a tap does not turn it into a drag.
                if (isWithinThumb(event) && isClickDown && !isClickMoving) {
                    return true;
                }
                // Any other move marks the gesture as a drag and passes to the superclass.
                isClickMoving = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (thumbClickListener != null) {
                    thumbClickListener.onTouchCancel(this);
                }
                // Both flags are reset so the next gesture starts clean.
                isClickDown = false;
                isClickMoving = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isWithinThumb(event) && isClickDown) {
                    // onClick fires only for a press and a release on the thumb with no drag in
                    // between.
                    if (thumbClickListener != null && !isClickMoving) {
                        thumbClickListener.onClick(this);
                    }
                    if (isClickMoving) {
                        isClickDown = false;
                        isClickMoving = false;
                        // A drag that ends on the thumb still reaches the superclass.
                        return super.onTouchEvent(event);
                    }
                    isClickDown = false;
                    isClickMoving = false;
                    return true;
                } else {
                    // A release off the thumb, or one without a thumb press, reports onTouchUp
                    // instead of onClick.
                    if (thumbClickListener != null) {
                        thumbClickListener.onTouchUp(this);
                    }
                    isClickMoving = false;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each callback receives the bar itself, called from onTouchEvent at the points described
     * there.
     */
    public interface ThumbClickListener {
        public void onClick(SmoothlySeekBar seekbar);

        public void onTouchDown(SmoothlySeekBar seekbar);

        public void onTouchUp(SmoothlySeekBar seekbar);

        public void onTouchCancel(SmoothlySeekBar seekbar);
    }
}
