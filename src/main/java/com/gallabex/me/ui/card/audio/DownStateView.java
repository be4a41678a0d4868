/*
 * A download indicator that shows one of three images: a start icon, an animated in-progress
 * image, or a finished icon. Each state setter records the state in type for getType and starts or
 * stops the frame animation taken from the animated image's background.
 */
package com.gallabex.me.ui.card.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class DownStateView extends BaseCardFrameCard {
  ImageView mStartState;
  ImageView mAnim;
  ImageView mFinishState;
  private int type;
  /**
   * Values returned by getType. type starts as INIT_STATE before any setter runs.
   */
  public static final int INIT_STATE = 0;
  public static final int DOWNING_STATE = 1;
  public static final int FINISH_STATE = 2;
  AnimationDrawable animationDrawable;

  public DownStateView(Context context) {
    super(context);
  }

  public DownStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DownStateView(Context context, int mPosition) {
    super(context, mPosition);
  }

  @Override
  public void init() {
    super.init();
    // The cast throws if the background is not an AnimationDrawable. Every state setter
    // dereferences this field, so it must be set before they are called.
    animationDrawable = (AnimationDrawable) mAnim.getBackground();
  }

  @Override
  public void setData(Object data) {

  }

  public void setInitState() {
    type = INIT_STATE;
    // The animation runs only in the downloading state. The isRunning checks avoid restarting a
    // running animation or stopping one that is already stopped.
    if (animationDrawable.isRunning()) animationDrawable.stop();
    mStartState.setVisibility(View.VISIBLE);
    mAnim.setVisibility(View.GONE);
    mFinishState.setVisibility(View.GONE);
  }

  public void setDowningState() {
    type = DOWNING_STATE;
    mStartState.setVisibility(View.GONE);
    mAnim.setVisibility(View.VISIBLE);
    if (!animationDrawable.isRunning()) animationDrawable.start();
    mFinishState.setVisibility(View.GONE);
  }

  public void setFinishState() {
    type = FINISH_STATE;
    if (animationDrawable.isRunning()) animationDrawable.stop();
    mStartState.setVisibility(View.GONE);
    mAnim.setVisibility(View.GONE);
    mFinishState.setVisibility(View.VISIBLE);
  }

  public int getType() {
    return type;
  }

  @Override
  public int Rid() {
    return R.layout.down_state_view;
  }
}
