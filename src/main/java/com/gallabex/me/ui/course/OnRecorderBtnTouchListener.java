/*
 * Turns press-and-hold on a record button into WAV recording. Pressing starts the recorder and
 * releasing stops it, but if the finger was last seen outside the button's on-screen bounds,
 * release aborts the take and shows a cancel toast. Every touch event first runs an audio
 * permission check whose callbacks set isEnRecord, and the event is ignored while that flag is
 * false or isAborting is set. The button bounds are measured once, on the first event that gets
 * past those checks.
 */
package com.gallabex.me.ui.course;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.MPermissionUtils;
import com.gallabex.me.util.ToastUtils;

public class OnRecorderBtnTouchListener implements View.OnTouchListener {

    /**
     * Wall-clock time in milliseconds of the latest ACTION_DOWN.
     */
    long recStartTime = 0;

    WAVRecorder mWavRecorder;
    ImageButton imageButton;

    boolean isEnRecord;

    boolean isAborting = false;
    private Rect recordBtnRect;
    /**
     * True while the latest move was outside recordBtnRect. On release or cancel it decides
     * between abort and stop.
     */
    private boolean isApplyAbort;

    public OnRecorderBtnTouchListener(WAVRecorder mWavRecorder, ImageButton mBtnVoiceRecord) {
        this.mWavRecorder = mWavRecorder;
        imageButton = mBtnVoiceRecord;
    }

    @Override
    public boolean onTouch(final View buttonView, MotionEvent event) {
        MPermissionUtils.doRecordAudio(buttonView.getContext(),new MPermissionUtils.PermissionBackListener() {
            @Override
            public void onSucess() {
                isEnRecord = true;
            }
            @Override
            public void onFail() {
                isEnRecord = false;
            }
        });
        // Returning false here, and at the end, means this listener never consumes the event, so
        // the button's own touch handling still runs.
        if (!isEnRecord)
            return false;

        if (isAborting) {
            return false;
        }

        // The bounds are cached in screen coordinates and compared with raw event coordinates.
        // They reflect where the button was at its first handled touch.
        if (recordBtnRect == null) {
            final int[] loc = new int[2];
            buttonView.getLocationOnScreen(loc);
            recordBtnRect = new Rect(
                    loc[0],
                    loc[1],
                    loc[0] + buttonView.getWidth(),
                    loc[1] + buttonView.getHeight()
            );
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new press clears any abort request left over from an earlier drag-out.
            isApplyAbort = false;
            recStartTime = System.currentTimeMillis();
            mWavRecorder.start();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug("onTouch", "ACTION_MOVE:" + buttonView.getId());
            }
            // Moving outside the button requests an abort
            if (!recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                isApplyAbort = true;
                // The cancel background tells the user that releasing now will discard the take.
                // Moving back inside restores the normal background.
                imageButton.setBackgroundResource(R.drawable.btn_study_record_cancle);
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug("onTouch", "applyAbort:" + buttonView.getId());
                }
            } else {
                isApplyAbort = false;
                imageButton.setBackgroundResource(R.drawable.btn_study_record_begin);
                if (AppConfig.DEBUG) {
                    LogUtil.dWhenDebug("onTouch", "cancelAbort:" + buttonView.getId());
                }
            }

        } else if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
            if (isApplyAbort) {
                mWavRecorder.abort();
                imageButton.setBackgroundResource(R.drawable.btn_study_record_begin);
                ToastUtils.show(buttonView.getContext().getString(R.string.record_alert_cancel), 0);
            } else {
                mWavRecorder.stop();
            }
        }

        // The analytics event fires only on ACTION_UP, not on ACTION_CANCEL. It fires whether the
        // take was kept or aborted.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AppEvent.onEvent("record_dubpage_6_0");
        }
        return false;
    }
}
