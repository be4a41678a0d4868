/*
 * A pull-to-refresh list whose start header is replaced by a custom loading layout, while any
 * other mode keeps the library's default. The custom layout hides the library's arrow image,
 * labels and original children, inflates its own icon and progress bar, and tiles a bitmap
 * background. The library calls the Impl hooks as the pull moves through its states: pulling shows
 * the icon, refreshing swaps it for the progress bar, and every hook blanks the labels again.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;
import com.gallabex.me.R;

public class PullToRefreshListViewExtend extends PullToRefreshListView {


    public PullToRefreshListViewExtend(Context context) {
        super(context);
    }

    public PullToRefreshListViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListViewExtend(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListViewExtend(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // Only PULL_FROM_START gets the custom layout, created invisible; any other mode value
        // falls through to the superclass.
        if (mode == Mode.PULL_FROM_START) {
            CustomLoadingLayout customLoadingLayout = new CustomLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
            customLoadingLayout.setVisibility(View.INVISIBLE);
            return customLoadingLayout;
        } else {
            return super.createLoadingLayout(context, mode, attrs);
        }
    }


    public static class CustomLoadingLayout extends RotateLoadingLayout {
        ImageView loading_icon;
        ProgressBar loading_progress;

        public CustomLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);
            mHeaderImage.setVisibility(View.GONE);
            setPullLabel("");
            setReleaseLabel("");
            setRefreshingLabel("");
            // Runs before the inflate below, so only the library's own children are hidden and the
            // newly inflated header stays visible.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.INVISIBLE);
            }

            View view = LayoutInflater.from(context).inflate(R.layout.home_list_header_loading, this);
            loading_icon = (ImageView) view.findViewById(R.id.loading_midetia_icon);
            loading_progress = (ProgressBar) view.findViewById(R.id.loading_progressBar);

            // The cast needs the drawable resource to be a bitmap; REPEAT on both axes tiles it
            // across the header instead of stretching it.
            BitmapDrawable headerLoadingBg = (BitmapDrawable) getResources().getDrawable(R.drawable.home_header_loading_bg);
            headerLoadingBg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            setBackgroundDrawable(headerLoadingBg);

        }

        @Override
        protected void onPullImpl(float scaleOfLayout) {
            loading_icon.setVisibility(View.VISIBLE);
            loading_progress.setVisibility(View.GONE);
            mHeaderImage.setVisibility(View.GONE);
            // Labels are blanked on every pull update, so any text set elsewhere is cleared while
            // pulling.
            setPullLabel("");
            setReleaseLabel("");
            setRefreshingLabel("");
        }

        @Override
        protected void refreshingImpl() {
            mHeaderImage.setVisibility(View.GONE);
            setPullLabel("");
            setReleaseLabel("");
            setRefreshingLabel("");
            loading_icon.setVisibility(View.GONE);
            loading_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void pullToRefreshImpl() {
            setPullLabel("");
            setReleaseLabel("");
            setRefreshingLabel("");
        }

        @Override
        protected void releaseToRefreshImpl() {
            setPullLabel("");
            setReleaseLabel("");
            setRefreshingLabel("");
        }


    }
}
