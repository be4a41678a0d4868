/*
 * Drives press-and-hold audio recording on a button through a WAVRecorder. Each touch event first
 * asks for the record-audio permission, whose callback sets isEnRecord, and nothing happens while
 * that flag is false. A press starts recording. Sliding the finger outside the button's screen
 * rectangle marks the take for cancelling and swaps the button background, and sliding back clears
 * the mark. On release or cancel the recorder is aborted or stopped according to that mark.
 */
package com.gallabex.me.ui.study4learn;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lsjwzh.media.audiofactory.WAVRecorder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.MPermissionUtils;
import com.gallabex.me.util.ToastUtils;

public class OnRecorderBtnTouchListener implements View.OnTouchListener {
    /**
     * Set to the current wall-clock time on each press.
     */
    long recStartTime = 0;
    boolean isAborting = false;

    /**
     * Holds whatever the permission callback last reported. It starts false, so events are ignored
     * until the callback reports success.
     */
    private  boolean isEnRecord = false;

    WAVRecorder mWavRecorder;
    ImageButton imageButton;

    /**
     * Reset on each press and updated on each move. On release it decides between abort and stop.
     */
    private  boolean isApplyAbort;

    public OnRecorderBtnTouchListener(WAVRecorder wavRecorder, ImageButton mBtnVoiceRecord) {
        mWavRecorder = wavRecorder;
        imageButton = mBtnVoiceRecord;
    }

    /**
     * Filled in on the first handled touch and reused afterwards, so it keeps the button's screen
     * position from that moment.
     */
    private Rect recordBtnRect;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        MPermissionUtils.doRecordAudio(v.getContext(), new MPermissionUtils.PermissionBackListener() {


            @Override
            public void onSucess() {
                isEnRecord = true;
            }

            @Override
            public void onFail() {
                isEnRecord = false;
            }
        });
        if(!isEnRecord){


            return false;
        }
        if(isAborting){
            return false;
        }
        // Screen coordinates are used because the move check compares against getRawX/getRawY,
        // which are also screen-based.
        if(recordBtnRect == null){
            int[] screenCoord = new int[2];
            v.getLocationOnScreen(screenCoord);
            recordBtnRect = new Rect(screenCoord[0], screenCoord[1], screenCoord[0] + v.getWidth(), screenCoord[1] + v.getHeight());
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN ){
            isApplyAbort = false;
            recStartTime= System.currentTimeMillis();
            mWavRecorder.start();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if(AppConfig.DEBUG)
                LogUtil.dWhenDebug("onTouch", "ACTION_MOVE:" + v.getId());
            // Moving outside the button marks the recording for cancellation
            if (!recordBtnRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                isApplyAbort = true;

                imageButton.setBackgroundResource(R.drawable.btn_study_record_cancle);
                if(AppConfig.DEBUG)
                    LogUtil.dWhenDebug("onTouch", "applyAbort:"+ v.getId());
            }else{

                isApplyAbort = false;
                imageButton.setBackgroundResource(R.drawable.btn_study_record_begin);

                if(AppConfig.DEBUG)
                    LogUtil.dWhenDebug("onTouch", "cancelAbort:"+ v.getId());
            }

        }else if(event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP){

            // A take marked for cancelling is aborted, the normal background comes back and a
            // toast explains the cancellation. Otherwise the recording is stopped.
            if(isApplyAbort ){
                mWavRecorder.abort();
                imageButton.setBackgroundResource(R.drawable.btn_study_record_begin);

                ToastUtils.show(v.getContext().getString(R.string.record_alert_cancel), Toast.LENGTH_SHORT);

            }else{

                mWavRecorder.stop();
            }
        }
        // Analytics events fire only on ACTION_UP, not on ACTION_CANCEL.
        if(event.getAction() == MotionEvent.ACTION_UP){
            AppEvent.onEvent("record_dubpage_6_0");
            AppEvent.onEvent("learning_lesson_details_read_after_play_recording_button_clicks_9_0");
        }

        // Returning false lets the view's own touch handling run as well.
        return false;
    }

}
