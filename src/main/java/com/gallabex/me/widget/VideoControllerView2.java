/*
 * Custom FrameLayout that inflates the video controller layout, binds its child views through
 * ButterKnife and lets callers restyle it. The constructors run init, which clears all children,
 * inflates video_controller2 and attaches it at full size; the bound fields are filled only at
 * that point. start and stop swap the play button's background. switchToLargeMode and
 * switchToNormalMode resize spacers and buttons from dimension resources. The enable and disable
 * methods show or hide optional switches together with their spacers, and the view consumes every
 * touch so touches do not reach views beneath it.
 */
package com.gallabex.me.widget;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.util.LogUtil;
import com.midetia.widget.DottedSeekBar;

public class VideoControllerView2 extends FrameLayout {
    private final static String TAG = "VideoControllerView2";

    /**
     * Used to get the inflater; it is assigned only in the two-argument constructor, before init
     * runs.
     */
    private Context mContext;

    private static final int sDefaultTimeout = 0;
    private boolean mShowing;
    private ViewGroup mAnchor;
    private View mRoot = null;
    EventListener mEventListener;

    Handler mHandler = new Handler();

    public interface EventListener {
        public void onShow();

        public void onHide();
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    /**
     * Delegates to the two-argument constructor, which already runs init, then runs init again;
     * the second pass removes the first inflated tree and rebinds the fields to a fresh one.
     */
    public VideoControllerView2(Context context) {
        this(context, null);
        init();
        LogUtil.iWhenDebug(TAG, "VideoControllerView2");
    }

    public VideoControllerView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        init();
        LogUtil.iWhenDebug(TAG, "VideoControllerView2");
    }

    /**
     * removeAllViews makes repeated calls replace the controller instead of stacking copies;
     * MATCH_PARENT on both axes makes the inflated root fill this view.
     */
    void init() {
        LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = makeControllerView();
        this.addView(v, frameParams);
    }

    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = inflate.inflate(R.layout.video_controller2, this, false);

        ButterKnife.bind(this, mRoot);

        return mRoot;
    }

    /**
     * Returning true claims every touch, so taps on empty areas of the controller are not passed
     * to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Only this view's own visibility is checked, unlike View.isShown, which also requires every
     * ancestor to be visible and the view to be attached.
     */
    @Override
    public boolean isShown() {
        if (this.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The button shows the stop image while playing; the null check covers calls made before the
     * fields are bound.
     */
    public void start() {
        if (mVideoControllerPlayController != null)
            mVideoControllerPlayController.setBackgroundResource(R.drawable.btn_section_stop_fullscreen);
    }

    /**
     * Besides setting the play image, stop cancels any running animation and forces the controller
     * visible, so it stays on screen while playback is stopped.
     */
    public void stop() {
        if (mVideoControllerPlayController != null)
            mVideoControllerPlayController.setBackgroundResource(R.drawable.btn_section_play_fullscreen);
        clearAnimation();
        setVisibility(View.VISIBLE);
    }

    /**
     * These fields are assigned by VideoControllerView2_ViewBinding during ButterKnife.bind and
     * must stay non-private so that class can write them.
     */
    @BindView(R.id.video_controller_play_controller)
    public ImageButton mVideoControllerPlayController;

    @BindView(R.id.video_controller_space_before_progress)
    public Space mVideoControllerSpaceBeforeProgress;

    @BindView(R.id.video_controller_progress)
    public DottedSeekBar mVideoControllerProgress;

    @BindView(R.id.video_controller_time_current)
    public TextView mVideoControllerTimeCurrent;

    @BindView(R.id.video_controller_time_separate)
    public TextView mVideoControllerTimeSeparate;

    @BindView(R.id.video_controller_duration)
    public TextView mVideoControllerDuration;

    @BindView(R.id.video_controller_space_after_progress)
    public Space mVideoControllerSpaceAfterProgress;

    @BindView(R.id.video_controller_item_space1)
    public Space mVideoControllerItemSpace1;

    @BindView(R.id.video_controller_item_space2)
    public Space mVideoControllerItemSpace2;

    @BindView(R.id.video_controller_items_container)
    public LinearLayout mVideoControllerItemsContainer;

    @BindView(R.id.video_controller_root)
    public LinearLayout mVideoControllerRoot;

    @BindView(R.id.video_controller_repeat_switch)
    public CheckBox mVideoControllerRepeatSwitch;

    @BindView(R.id.video_controller_subtitle_switch)
    public CheckBox mVideoControllerSubtitleSwitch;

    @BindView(R.id.video_controller_fullscreen_switch)
    public CheckBox mVideoControllerFullscreenSwitch;
    
    /**
     * Uses the fullscreen dimensions; the play button gets its own square size, while the repeat,
     * fullscreen and subtitle switches share one square size.
     */
    public void switchToLargeMode() {
        // item spacing
        setItemSpaceWidth(getResources().getDimensionPixelOffset(R.dimen.video_controller_item_space_fullscreen));

        // play ctl btn
        setViewWidth(mVideoControllerPlayController,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_play_btn_size_fullscreen));
        setViewHeight(mVideoControllerPlayController,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_play_btn_size_fullscreen));

        // repeat
        setViewWidth(mVideoControllerRepeatSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerRepeatSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));

        // fullscreen switch
        setViewWidth(mVideoControllerFullscreenSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerFullscreenSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));

        // subtitle switch
        setViewWidth(mVideoControllerSubtitleSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
        setViewHeight(mVideoControllerSubtitleSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen));
    }

    /**
     * Mirror of switchToLargeMode with the normal dimensions; both must list the same views so
     * switching back restores every size.
     */
    public void switchToNormalMode() {
        // item spacing
        setItemSpaceWidth(getResources().getDimensionPixelOffset(R.dimen.video_controller_item_space));

        // play ctl btn
        setViewWidth(mVideoControllerPlayController,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_play_btn_size));
        setViewHeight(mVideoControllerPlayController,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_play_btn_size));

        // repeat
        setViewWidth(mVideoControllerRepeatSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerRepeatSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));

        // fullscreen switch
        setViewWidth(mVideoControllerFullscreenSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerFullscreenSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));

        // subtitle switch
        setViewWidth(mVideoControllerSubtitleSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
        setViewHeight(mVideoControllerSubtitleSwitch,
                getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size));
    }

    /**
     * Each optional switch is shown or hidden together with a spacer, so hiding it leaves no gap;
     * GONE removes both from layout.
     */
    public void enableSubtitleSwitch() {
        mVideoControllerItemSpace1.setVisibility(View.VISIBLE);
        mVideoControllerSubtitleSwitch.setVisibility(View.VISIBLE);
    }

    public void disableSubtitleSwitch() {
        mVideoControllerItemSpace1.setVisibility(View.GONE);
        mVideoControllerSubtitleSwitch.setVisibility(View.GONE);
    }

    public void enableRepeatSwitch() {
        mVideoControllerItemSpace2.setVisibility(View.VISIBLE);
        mVideoControllerRepeatSwitch.setVisibility(View.VISIBLE);
    }

    public void disableRepeatSwitch() {
        mVideoControllerItemSpace2.setVisibility(View.GONE);
        mVideoControllerRepeatSwitch.setVisibility(View.GONE);
    }

    /**
     * Uses item space 2 just as the repeat switch methods do, so any disable call on either switch
     * hides the spacer they share.
     */
    public void enableFullScreenSwitch() {
        mVideoControllerItemSpace2.setVisibility(View.VISIBLE);
        mVideoControllerFullscreenSwitch.setVisibility(View.VISIBLE);
    }

    public void disableFullScreenSwitch() {
        mVideoControllerItemSpace2.setVisibility(View.GONE);
        mVideoControllerFullscreenSwitch.setVisibility(View.GONE);
    }

    /**
     * Applies one width to all four spacers: the two around the progress bar and the two between
     * items.
     */
    public void setItemSpaceWidth(int width) {
        setViewWidth(mVideoControllerSpaceBeforeProgress, width);
        setViewWidth(mVideoControllerSpaceAfterProgress, width);
        setViewWidth(mVideoControllerItemSpace1, width);
        setViewWidth(mVideoControllerItemSpace2, width);
    }

    /**
     * Mutates the existing LayoutParams in place; the new width shows up at the next layout pass,
     * and a null view is ignored.
     */
    private void setViewWidth(final View v, final int width) {
        if (v != null) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
        }
    }

    private void setViewHeight(final View v, final int height) {
        if (v != null) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = height;
        }
    }

    /**
     * Returning false leaves trackball events unhandled, so they pass on to the parent.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
