/*
 * A full-size frame that inflates the video controller bar and exposes its parts as public fields
 * for callers to drive. The bar holds seek bars, time labels, subtitle, repeat and fullscreen
 * checkboxes, and spacers. It adds no playback logic of its own. Callers switch between normal and
 * fullscreen dimensions, show or hide the optional switches, and read the fields directly. The
 * frame consumes every touch that reaches it, and stop makes it visible.
 */
package com.gallabex.me.ui.study4learn.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.util.LogUtil;
import com.midetia.widget.DottedSeekBar;

public class VideoControllerViewNoPlayButton extends FrameLayout {

    private static final String TAG = "VideoControllerView2";

    public DottedSeekBar mVideoControllerProgress;

    public CheckBox mVideoControllerRepeatSwitch;
    public CheckBox mVideoControllerFullscreenSwitch;
    public CheckBox mVideoControllerSubtitleSwitch;
    public TextView mVideoControllerTimeCurrent;
    public Space mVideoControllerSpaceBeforeProgress;
    public Space mVideoControllerSpaceAfterProgress;
    public LinearLayout mVideoControllerRoot;
    public Space mVideoControllerItemSpace1;
    public Space mVideoControllerItemSpace2;
    public LinearLayout mVideoControllerItemsContainer;
    private Context mContext;
    Handler mHandler = new Handler();

    public FrameLayout mProgressWrapper;




    public TextView mVideoControllerDuration;

    public TextView mVideoControllerTimeSeparate;
    public DottedSeekBar mVideoControllerProgressBtn;


    public VideoControllerViewNoPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set before init because makeControllerView reads it to get the inflater.
        mContext = context;
        init();

        LogUtil.iWhenDebug(TAG, "VideoControllerView2");
    }



    /**
     * this(context, null) already runs init once, so init runs twice here. The removeAllViews call
     * in init keeps only the second controller view.
     */
    public VideoControllerViewNoPlayButton(Context context) {
        this(context, null);

        init();
        LogUtil.iWhenDebug(TAG, "VideoControllerView2");
    }


    void init() {

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Clearing first means repeated init calls replace the controller instead of stacking
        // copies.
        removeAllViews();
        addView(makeControllerView(), frameParams);
    }



    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as parent but not attached, so the root gets FrameLayout params.
        // addView then attaches it at match-parent size.
        mRoot = inflate.inflate(R.layout.study_video_controller, this, false);
        // Fills this view's bound fields from the inflated root, so those fields can be used only
        // after init.
        ButterKnife.bind(this, mRoot);
        return mRoot;
    }


    private ViewGroup mAnchor;
    private View mRoot = null;

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    public interface EventListener {
        void onShow();

        void onHide();
    }

    EventListener mEventListener;

    private static final int sDefaultTimeout = 0;


    public void start() {

    }

    private boolean mShowing;


    /**
     * Checks only this view's own visibility. The framework version also requires every ancestor
     * to be visible.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }


    public void stop() {

        // Cancels any running animation first so it cannot change the view after it is made
        // visible.
        clearAnimation();
        this.setVisibility(VISIBLE);

    }

    /**
     * Applies the fullscreen spacing to the four spacers and the fullscreen item size to the three
     * switches. switchToNormalMode does the same with the normal dimensions.
     */
    public void switchToLargeMode() {

        setItemSpaceWidth(getResources().getDimensionPixelOffset(R.dimen.video_controller_item_space_fullscreen));
        setViewWidth(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));

        setViewWidth(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));

        setViewWidth(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));

    }

    public void switchToNormalMode() {
        setItemSpaceWidth(getResources().getDimensionPixelOffset(R.dimen.video_controller_item_space));
        setViewWidth(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerRepeatSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));

        setViewWidth(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerFullscreenSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));

        setViewWidth(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerSubtitleSwitch, getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
    }

    public void enableSubtitleSwitch() {
        mVideoControllerItemSpace1.setVisibility(VISIBLE);
        mVideoControllerSubtitleSwitch.setVisibility(VISIBLE);
    }

    public void disableSubtitleSwitch() {
        mVideoControllerItemSpace1.setVisibility(GONE);
        mVideoControllerSubtitleSwitch.setVisibility(GONE);
    }

    public void enableRepeatSwitch() {
        mVideoControllerItemSpace2.setVisibility(VISIBLE);
        mVideoControllerRepeatSwitch.setVisibility(VISIBLE);
    }

    /**
     * mVideoControllerItemSpace2 is shared by the repeat and fullscreen switches. Disabling either
     * one hides that spacer even if the other switch stays visible.
     */
    public void disableRepeatSwitch() {
        mVideoControllerItemSpace2.setVisibility(GONE);
        mVideoControllerRepeatSwitch.setVisibility(GONE);
    }
    public void enableFullScreenSwitch() {
        mVideoControllerItemSpace2.setVisibility(VISIBLE);
        mVideoControllerFullscreenSwitch.setVisibility(VISIBLE);
    }

    public void disableFullScreenSwitch() {
        mVideoControllerItemSpace2.setVisibility(GONE);
        mVideoControllerFullscreenSwitch.setVisibility(GONE);
    }

    public void setItemSpaceWidth(int pixels) {
        setViewWidth(mVideoControllerSpaceBeforeProgress, pixels);
        setViewWidth(mVideoControllerSpaceAfterProgress, pixels);
        setViewWidth(mVideoControllerItemSpace1, pixels);
        setViewWidth(mVideoControllerItemSpace2, pixels);
    }

    /**
     * Writes into the view's existing LayoutParams in place. A null view is skipped, but the view
     * must already have LayoutParams.
     */
    private void setViewWidth(View view, int pixels) {
        if (view != null) {
            view.getLayoutParams().width = pixels;
        }
    }

    private void setViewHeight(View view, int pixels) {
        if (view != null) {
            view.getLayoutParams().height = pixels;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this frame, so touches do not fall
        // through to views behind the controller.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball events are not consumed and pass on to other handlers.
        return false;
    }


}
