/*
 * Tracks a horizontal drag on this view and mirrors it as the translation of a separate target
 * view. Only rightward movement from the press point counts. On release, the target either
 * animates off to the right and the hosting activity finishes, or animates back to 0. Without a
 * target, touches go to the default View handling.
 */
package com.gallabex.me.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The slide-to-unlock layer of the lock screen: dragging moves the given view sideways; let go
 * past a third of the width it slides out and the screen's activity finishes, otherwise it slides
 * back.
 */
public class UnderView extends View {
    private View mMoveView;
    private float mDownX;

    public UnderView(Context context) {
        super(context);
    }

    public UnderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoveView(View moveView) {
        mMoveView = moveView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMoveView == null) {
            return super.onTouchEvent(event);
        }
        // Leftward movement clamps to 0, so the target never moves left of its start.
        float dx = Math.max(0, event.getX() - mDownX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press point is stored here; every later move and release in the gesture is
                // measured from it.
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, on a 1080 px wide view, a release more than 360 px to the right
                // slides the target out, and any shorter drag springs it back.
                if (dx > getWidth() / 3f) {
                    mMoveView.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The activity finishes only when the context is an Activity;
                            // otherwise the target simply stays off to the right.
                            if (getContext() instanceof Activity) {
                                ((Activity) getContext()).finish();
                            }
                        }
                    }).start();
                } else {
                    mMoveView.animate().translationX(0).setDuration(200).start();
                }
                break;
        }
        return true;
    }
}
