/*
 * Overlays a loading indicator, inflated from a layout resource, onto a RelativeLayout or
 * FrameLayout. attachTo must come before show or hide, which otherwise throw; it inflates the mask
 * hidden and adds it full-size to the root. show makes it visible and lays it out centred, hide
 * sets it gone, and isShown reports the last of these calls.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gallabex.me.R;

public class LoadingMask {

    Context context;
    ViewGroup viewRoot;
    View maskView;

    public LoadingMask(Context context) {
        this.context = context;

    }


    /**
     * Calling attachTo again inflates and adds a second mask; only the newest one is controlled
     * afterwards.
     */
    public void attachTo(RelativeLayout viewRoot) {
        maskView = LayoutInflater.from(context).inflate(R.layout.loading_mask, null);
        maskView.setVisibility(View.GONE);

        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.viewRoot = viewRoot;
        viewRoot.addView(maskView);
    }

    public void attachTo(FrameLayout viewRoot) {
        maskView = LayoutInflater.from(context).inflate(R.layout.loading_mask, null);
        maskView.setVisibility(View.GONE);

        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.viewRoot = viewRoot;


        viewRoot.addView(maskView);
    }


    public void show() {
        if (viewRoot == null) {
            throw new IllegalArgumentException("必须先通过attachTo关联view");
        }
        maskView.setVisibility(View.VISIBLE);
        //居中显示
        int left = viewRoot.getWidth() / 2 - maskView.getWidth() / 2;
        int top = viewRoot.getHeight() / 2 - maskView.getHeight() / 2;
        int right = left + maskView.getWidth();
        int bottom = top + maskView.getHeight();
        maskView.layout(left, top, right, bottom);
        maskView.postInvalidate();
        isShown = true;
    }

    public void hide() {
        if (viewRoot == null) {
            throw new IllegalArgumentException("必须先通过attachTo关联view");
        }
        maskView.setVisibility(View.GONE);
        isShown = false;
    }

    private boolean isShown;

    public boolean isShown() {
        return isShown;
    }
}
