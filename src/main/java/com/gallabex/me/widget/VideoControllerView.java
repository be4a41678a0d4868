/*
 * Inflates the controller layout into itself, binds its children into the public fields, and
 * forwards user drags of the progress bar as progress and max. Visibility runs through show, hide
 * and stop: show posts a delayed hide when auto-hide is on, hide cancels that and reports, and
 * stop forces the controller visible without reporting. start and stop swap the play button's
 * background, switchToLargeMode enlarges spacers and buttons for full screen, and the
 * enable/disable pairs toggle optional switches together with their spacers.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.midetia.widget.SmoothlySeekBar;

/**
 * Controller overlay of the lesson and dubbing players, inflated from video_controller: play
 * button, progress with times, and repeat / subtitle / full-screen switches. show() and hide()
 * tell the event listener; with auto-hide on, a shown controller hides itself after a while.
 */
public class VideoControllerView extends FrameLayout {
    /**
     * Milliseconds a shown controller stays up before mHideTask hides it.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    public interface EventListener {
        void onShow();

        void onHide();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, int max);
    }

    public ImageButton mVideoControllerPlayController;
    public Space mVideoControllerSpaceBeforeProgress;
    public SmoothlySeekBar mVideoControllerProgress;
    public TextView mVideoControllerTimeCurrent;
    public TextView mVideoControllerTimeSeparate;
    public TextView mVideoControllerDuration;
    public Space mVideoControllerSpaceAfterProgress;
    public Space mVideoControllerItemSpace1;
    public Space mVideoControllerItemSpace2;
    public LinearLayout mVideoControllerItemsContainer;
    public LinearLayout mVideoControllerRoot;
    public CheckBox mVideoControllerRepeatSwitch;
    public CheckBox mVideoControllerSubtitleSwitch;
    public CheckBox mVideoControllerFullscreenSwitch;

    /**
     * A Handler built with no arguments uses the constructing thread's looper, so mHideTask runs
     * on that thread.
     */
    private final Handler mHandler = new Handler();
    private EventListener mEventListener;
    private OnProgressChangedListener mOnProgressChangedListener;
    private boolean mAutoHide = true;

    /**
     * Calls hide(), so an automatic hide also reports onHide to the listener.
     */
    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControllerView(Context context) {
        this(context, null);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as parent only to read its layout attributes. It
        // is then added explicitly, with full-size LayoutParams that replace the root's own.
        View root = LayoutInflater.from(context).inflate(R.layout.video_controller, this, false);
        // Binding must come before the seek-bar listener below, which uses
        // mVideoControllerProgress.
        ButterKnife.bind(this, root);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so progress set by playback code does not feed
                // back into the listener.
                if (fromUser && mOnProgressChangedListener != null) {
                    mOnProgressChangedListener.onProgressChanged(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
    }

    public void setAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
        // Any queued hide is dropped, so turning auto-hide off keeps a shown controller up.
        // Turning it on takes effect at the next show.
        mHandler.removeCallbacks(mHideTask);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (mEventListener != null) {
            mEventListener.onShow();
        }
        // Cancelling before posting again makes repeated shows restart the 3 s countdown instead
        // of queuing several hides.
        mHandler.removeCallbacks(mHideTask);
        if (mAutoHide) {
            mHandler.postDelayed(mHideTask, DEFAULT_TIMEOUT);
        }
    }

    public void hide() {
        // hide does not check whether the controller is already hidden, so the listener hears
        // onHide on every call.
        mHandler.removeCallbacks(mHideTask);
        setVisibility(GONE);
        if (mEventListener != null) {
            mEventListener.onHide();
        }
    }

    /** Only this view's own visibility counts. */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }

    /** Consumes touches, so taps on the controller do not reach the video below. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /** Playing: the button offers stop. */
    public void start() {
        if (mVideoControllerPlayController != null) {
            mVideoControllerPlayController.setBackgroundResource(R.drawable.btn_section_stop_fullscreen);
        }
    }

    /** Stopped: the button offers play and the controller stays visible. */
    public void stop() {
        if (mVideoControllerPlayController != null) {
            mVideoControllerPlayController.setBackgroundResource(R.drawable.btn_section_play_fullscreen);
        }
        // No listener call happens here. Cancelling the queued hide and any running view animation
        // is what keeps the controller from disappearing after it is made visible.
        mHandler.removeCallbacks(mHideTask);
        clearAnimation();
        setVisibility(VISIBLE);
    }

    public void switchToLargeMode() {
        // The full-screen sizes are written into the existing layout params and take effect at the
        // next layout pass.
        int space = getResources().getDimensionPixelOffset(R.dimen.video_controller_item_space_fullscreen);
        setViewWidth(mVideoControllerSpaceBeforeProgress, space);
        setViewWidth(mVideoControllerSpaceAfterProgress, space);
        setViewWidth(mVideoControllerItemSpace1, space);
        setViewWidth(mVideoControllerItemSpace2, space);
        int button = getResources().getDimensionPixelOffset(R.dimen.video_controller_play_btn_size_fullscreen);
        setViewSize(mVideoControllerPlayController, button);
        int item = getResources().getDimensionPixelOffset(R.dimen.video_controller_item_size_fullscreen);
        setViewSize(mVideoControllerRepeatSwitch, item);
        setViewSize(mVideoControllerFullscreenSwitch, item);
        setViewSize(mVideoControllerSubtitleSwitch, item);
    }

    public void enableSubtitleSwitch() {
        mVideoControllerItemSpace1.setVisibility(VISIBLE);
        // The subtitle switch shares mVideoControllerItemSpace1 with nothing else, so this spacer
        // always matches the switch.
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

    public void disableRepeatSwitch() {
        mVideoControllerItemSpace2.setVisibility(GONE);
        mVideoControllerRepeatSwitch.setVisibility(GONE);
    }

    public void enableFullScreenSwitch() {
        // Uses the same spacer as the repeat pair, so the spacer's visibility follows whichever of
        // the two pairs was called last.
        mVideoControllerItemSpace2.setVisibility(VISIBLE);
        mVideoControllerFullscreenSwitch.setVisibility(VISIBLE);
    }

    public void disableFullScreenSwitch() {
        mVideoControllerItemSpace2.setVisibility(GONE);
        mVideoControllerFullscreenSwitch.setVisibility(GONE);
    }

    /**
     * Skips a null view; a non-null view must already have layout params, which inflated children
     * do.
     */
    private static void setViewWidth(View v, int width) {
        if (v != null) {
            v.getLayoutParams().width = width;
        }
    }

    private static void setViewSize(View v, int size) {
        if (v != null) {
            v.getLayoutParams().width = size;
            v.getLayoutParams().height = size;
        }
    }
}
