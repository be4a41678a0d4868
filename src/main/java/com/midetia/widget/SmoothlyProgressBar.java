/*
 * Moves a ProgressBar's primary and secondary progress to new values with ObjectAnimators instead
 * of jumping there. Each kind has one animator, built on first use and then reused. A call while
 * it runs can only raise the stored target, and the end listener restarts the animator toward that
 * target if it was not reached. Duration scales with distance as a share of getMax(), so a full
 * sweep takes mProgressAnimDuration. The setters lock on the bar.
 */
package com.midetia.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 可以以动画方式平滑移动
 *
 */
public class SmoothlyProgressBar extends ProgressBar {

	private static final String TAG = "SmoothlyProgressBar";

	public static final int DEFAULT_ANIM_DURATION = 3000;// 默认完成动画时间

	/**
	 * Built on the first smooth call for that kind and reused afterwards through setIntValues and
	 * start.
	 */
	ObjectAnimator mProgressAnimator;
	ObjectAnimator mSecondaryProgressAnimator;

	/**
	 * Latest requested targets; while an animator runs they only rise, and onAnimationEnd reads
	 * them to chain a further run.
	 */
	AtomicInteger mTargetSecondaryProgress = new AtomicInteger(0);// 目标progress
	AtomicInteger mTargetProgress = new AtomicInteger(0);// 目标progress

	/**
	 * The value an animation started from, used only to work out its duration.
	 */
	private int mInitProgress;// 开始动画时
	private int mInitSecondaryProgress;// 开始动画时
	/**
	 * The time for a sweep over the whole 0..max range; a change applies to the next start, not to
	 * a running animation.
	 */
	long mProgressAnimDuration = DEFAULT_ANIM_DURATION;// 进度动画时间

	public SmoothlyProgressBar(Context context) {
		super(context);
	}

	public SmoothlyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothlyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setProgressAnimDuration(long duration) {
		this.mProgressAnimDuration = duration;
	}

	public synchronized void setProgressSmoothly(int progress) {
		// A larger target during a run is stored but not animated yet: control falls to the
		// isRunning log below, and onAnimationEnd picks it up.
		if (this.mProgressAnimator != null && mProgressAnimator.isRunning() && mTargetProgress.get() >= progress) {
			// 当前动画未完成且新设置的值较小, 不刷新
			return;
		} else {
			mTargetProgress.set(progress);
		}

		if (this.mProgressAnimator == null) {
			// 当前动画未启动, 首次启动
			mProgressAnimator = ObjectAnimator.ofInt(this, "Progress", getProgress(), progress);
			mInitProgress = getProgress();
			// With max 100, a 3000 ms sweep and progress moving from 0 to 25, this gives 25 / 100
			// * 3000 = 750 ms; a target equal to the start gives 0 ms.
			mProgressAnimator.setDuration((long) (Math.abs(progress - mInitProgress * 1.0f) / getMax() * mProgressAnimDuration));

			mProgressAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// 目标值已超过当前值时继续动画
					if (SmoothlyProgressBar.this.mProgressAnimator != null && mProgressAnimator.getAnimatedValue() != null
							&& mTargetProgress.get() > (Integer) SmoothlyProgressBar.this.mProgressAnimator.getAnimatedValue()) {
						// Re-enters through the public setter; the animator has just ended, so it
						// takes the not-running branch with the stored target.
						setProgressSmoothly(mTargetProgress.get());
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			mProgressAnimator.start();
			Log.d(TAG, "mProgressAnimator init duration:" + mProgressAnimator.getDuration());
		} else if (this.mProgressAnimator != null) {
			// 已有动画, 未运行时以新目标值再次启动
			if (!mProgressAnimator.isRunning()) {
				// Distance is measured from the last animated value: with the bar at 50 and a
				// target of 80 this gives 900 ms.
				mInitProgress = (Integer) mProgressAnimator.getAnimatedValue();
				mProgressAnimator
						.setDuration((long) (Math.abs(progress - mInitProgress * 1.0f) / getMax() * mProgressAnimDuration));
				// setIntValues replaces both ends, so a target below the last value animates the
				// bar backwards.
				mProgressAnimator.setIntValues((Integer) mProgressAnimator.getAnimatedValue(), progress);
				mProgressAnimator.start();
				Log.d(TAG, "mProgressAnimator not Running:" + mProgressAnimator.getDuration());
			} else {
				Log.d(TAG, "mProgressAnimator isRunning");
			}
		}
	}

	public synchronized void setSecondaryProgressSmoothly(int progress) {
		Log.d(TAG, "SecondaryProgress:" + progress + "/" + getMax());
		// Follows the same rules as setProgressSmoothly, applied to secondary progress with its
		// own animator and target.
		if (mSecondaryProgressAnimator != null && mSecondaryProgressAnimator.isRunning()
				&& mTargetSecondaryProgress.get() >= progress) {
			// 先判断一下当前动画是否完成 ,未完成且新设置的值较小, 不刷新
			return ;
		} else {
			mTargetSecondaryProgress.set(progress);
		}

		if (mSecondaryProgressAnimator == null) {
			// 当前动画未启动, 首次启动
			mSecondaryProgressAnimator = ObjectAnimator.ofInt(this, "secondaryProgress", getSecondaryProgress(), progress);
			mInitSecondaryProgress = getSecondaryProgress();
			// Distance over max times the sweep time; for example, 40 to 100 of 100 at 3000 ms
			// gives 1800 ms.
			mSecondaryProgressAnimator.setDuration((long) (Math.abs(progress - mInitSecondaryProgress * 1.0f) / getMax() * mProgressAnimDuration));

			mSecondaryProgressAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// 目标值已超过当前值时继续动画
					if (SmoothlyProgressBar.this.mSecondaryProgressAnimator != null
							&& mSecondaryProgressAnimator.getAnimatedValue() != null
							&& mTargetSecondaryProgress.get() > (Integer) SmoothlyProgressBar.this.mSecondaryProgressAnimator
									.getAnimatedValue()) {
						Log.d(TAG, "SecondaryProgress anim end:" + mTargetSecondaryProgress.get() + "/"
								+ mSecondaryProgressAnimator.getAnimatedValue());
						// Chains the next run in the same way as the primary listener.
						setSecondaryProgressSmoothly(mTargetSecondaryProgress.get());
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			mSecondaryProgressAnimator.start();
			Log.d(TAG, "mSecondaryProgressAnimator init duration:" + mSecondaryProgressAnimator.getDuration());
		} else if (mSecondaryProgressAnimator != null) {
			// 已有动画, 未运行时以新目标值再次启动
			if (!mSecondaryProgressAnimator.isRunning()) {
				mInitSecondaryProgress = (Integer) mSecondaryProgressAnimator.getAnimatedValue();
				mSecondaryProgressAnimator
						.setDuration((long) (Math.abs(progress - mInitSecondaryProgress * 1.0f) / getMax() * mProgressAnimDuration));
				// As for primary progress, duration and start are both the last animated value.
				mSecondaryProgressAnimator.setIntValues((Integer) mSecondaryProgressAnimator.getAnimatedValue(), progress);
				// The listener added at first use is still attached, so a run started here chains
				// on its end as well.
				mSecondaryProgressAnimator.start();
				Log.d(TAG, "mSecondaryProgressAnimator not Running:" + mSecondaryProgressAnimator.getDuration());
			} else {
				Log.d(TAG, "mSecondaryProgressAnimator isRunning");
			}
		}
	}

}
