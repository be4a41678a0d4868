/*
 * An ImageView that stretches a drawable into a strip placed just below a target view, inside a
 * container it has been added to. Callers set the height and drawable, attach it to a FrameLayout
 * or RelativeLayout, then call showShadowUnder. That stores the target and calls reLayoutShadow,
 * which posts a task that compares screen coordinates to find the target's bottom edge relative to
 * the container. It then moves the strip there, either by laying it out directly or by changing
 * its top margin and height.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FloatShadow extends ImageView {

    /**
     * Each constructor sets FIT_XY so the drawable stretches to fill the strip's full bounds.
     */
    public FloatShadow(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public FloatShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public FloatShadow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
    }

    private View targetView;
    private ViewGroup rootView;
    private int shadowWidth;
    private int shadowHeight;
    private boolean isActivityRoot;

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public void setShadowHeight(int shadowHeight) {
        this.shadowHeight = shadowHeight;
    }

    public void setShadowDrawableResource(int rid) {
        setImageResource(rid);
    }

    /**
     * Adds this view as a child; this must happen before showShadowUnder, because the posted task
     * reads rootView.
     */
    public void attachTo(FrameLayout rootView) {
        this.rootView = rootView;
        this.rootView.addView(this);
    }

    public void attachTo(RelativeLayout rootView) {
        this.rootView = rootView;
        this.rootView.addView(this);
    }

    private boolean isCrossParent;

    public void showShadowUnder(View targetView) {
        this.targetView = targetView;
        reLayoutShadow();
    }

    public void reLayoutShadow() {
        // Posting defers the work until after pending layout, so screen locations and getHeight
        // reflect laid-out values.
        post(new Runnable() {
            @Override
            public void run() {
                int[] rootViewLoc = new int[2];
                int[] targetViewLoc = new int[2];
                int[] selfLoc = new int[2];
                rootView.getLocationOnScreen(rootViewLoc);
                targetView.getLocationOnScreen(targetViewLoc);
                getLocationOnScreen(selfLoc);

                // Position of the target's bottom-left corner relative to the root view
                int x = targetViewLoc[0] - rootViewLoc[0];
                // Example: root at screen (0,100) and target at (20,300) with height 50 give x=20
                // and y=250.
                int y = targetViewLoc[1] - rootViewLoc[1] + targetView.getHeight();

                if (rootView instanceof RelativeLayout) {
                    // Sets the bounds directly, matching the target's width; the parent's next
                    // layout pass can override them.
                    layout(x, y, x + targetView.getWidth(), y + shadowHeight);
                } else if (rootView instanceof FrameLayout) {
                    ((FrameLayout.LayoutParams) getLayoutParams()).topMargin = y - getTop()
                            + ((FrameLayout.LayoutParams) getLayoutParams()).topMargin;
                    // The margin moves by the gap between the current top and y. For example, top
                    // 200, margin 200 and y 250 give margin 250.
                    getLayoutParams().height = shadowHeight;
                    requestLayout();
                } else if (rootView instanceof LinearLayout) {
                    ((LinearLayout.LayoutParams) getLayoutParams()).topMargin = y - getTop();
                    getLayoutParams().height = shadowHeight;
                    requestLayout();
                } else if (isActivityRoot) {
                    ((FrameLayout.LayoutParams) getLayoutParams()).topMargin = y - getTop();
                    getLayoutParams().height = shadowHeight;
                    requestLayout();
                }
            }
        });
    }

    /**
     * Delegates unchanged to ImageView; the margin branches trigger their relayout through this.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
