/*
 * Extends the pull-to-refresh list in two ways. An optional listener can intercept touch events,
 * and the header shown when pulling from the top is replaced by a layout holding just an icon and
 * a progress bar. dispatchTouchEvent offers each event to the listener first and falls back to
 * normal handling. createLoadingLayout builds CustomLoadingLayout only for PULL_FROM_START, and
 * its state callbacks switch between the icon while pulling and the spinner while refreshing.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;
import com.gallabex.me.R;

public class PrimsgPullToAddHistory extends PullToRefreshListView {

    public PrimsgPullToAddHistory(Context context) {
        super(context);
    }

    public PrimsgPullToAddHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimsgPullToAddHistory(Context context, Mode mode) {
        super(context, mode);
    }

    public PrimsgPullToAddHistory(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // A listener returning true consumes the event, and the list never sees it.
            if (getOnDispatchTouchEventListener() != null
                    && getOnDispatchTouchEventListener().dispatchTouchEvent(ev)){
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            // consume the event when the list fails to handle it
            return true;
        }
    }

    public OnDispatchTouchEventListener getOnDispatchTouchEventListener() {
        return onDispatchTouchEventListener;
    }

    public void setOnDispatchTouchEventListener(
            OnDispatchTouchEventListener onDispatchTouchEventListener) {
        this.onDispatchTouchEventListener = onDispatchTouchEventListener;
    }

    /**
     * Gets the first look at each touch; returning false passes the event on to the list.
     */
    public interface OnDispatchTouchEventListener {
        public boolean dispatchTouchEvent(MotionEvent event);
    }

    @Override
    protected LoadingLayout createLoadingLayout(final Context context,final Mode mode,final TypedArray attrs) {
        // The custom header starts invisible; other modes keep the library's default layout.
        if(Mode.PULL_FROM_START==mode){
            LoadingLayout layout= new CustomLoadingLayout(context,mode,getPullToRefreshScrollDirection(),attrs);
            layout.setVisibility(View.INVISIBLE);
            return layout;
        }
        return super.createLoadingLayout(context, mode, attrs);
    }

    @Deprecated
    public static class CustomLoadingLayout extends RotateLoadingLayout {

        ImageView loading_icon;
        ProgressBar loading_progress;

        public CustomLoadingLayout(final Context context,final Mode mode,final Orientation scrollDirection, final TypedArray attrs) {
            super(context, mode, scrollDirection, attrs);

            // The library's header image and labels are hidden or blanked, and every existing
            // child is made invisible, before inflating. The loop runs first so that the newly
            // inflated icon and progress bar stay visible.
            mHeaderImage.setVisibility(View.GONE);
            setPullLabel("");
            setReleaseLabel("");
            setRefreshingLabel("");

            for(int i=0;i<getChildCount();i++){
                getChildAt(i).setVisibility(View.INVISIBLE);
            }

            // Inflated with this as parent, so the header layout is attached as a child of the
            // loading layout itself.
            View view = LayoutInflater.from(context).inflate(R.layout.home_list_header_loading, this);
            loading_icon = (ImageView) view.findViewById(R.id.loading_midetia_icon);
            loading_progress = (ProgressBar) view.findViewById(R.id.loading_progressBar);

        }

        @Override
        protected void onPullImpl(final float scaleOfLayout) {
            // While pulling, only the icon shows. The labels are blanked again in each state
            // callback so no text reappears.
            loading_icon.setVisibility(View.VISIBLE);
            loading_progress.setVisibility(View.GONE);

            mHeaderImage.setVisibility(View.GONE);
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

            // While refreshing, the icon gives way to the progress bar.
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
