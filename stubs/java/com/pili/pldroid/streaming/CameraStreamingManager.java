/*
 * Stand-in for Qiniu's PLDroid camera streaming SDK (com.pili.pldroid.streaming, vendor jar not
 * available). Nothing is captured or pushed: prepare reports no camera and streaming never starts.
 */
package com.pili.pldroid.streaming;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

public class CameraStreamingManager {
    public enum EncodingType {
        SW_AUDIO_CODEC, HW_AUDIO_CODEC, SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_WITH_HW_AUDIO_CODEC
    }

    /** State reported when no camera can be opened. */
    public static final int STATE_OPEN_CAMERA_FAIL = 17;

    public interface StreamingStateListener {
        void onStateChanged(int state, Object extra);

        boolean onStateHandled(int state, Object extra);
    }

    public interface StreamingSessionListener {
        boolean onRecordAudioFailedHandled(int err);

        boolean onRestartStreamingHandled(int err);

        Camera.Size onPreviewSizeSelected(List<Camera.Size> list);
    }

    public CameraStreamingManager(Context context, EncodingType encodingType) {
    }

    public boolean prepare(StreamingProfile profile) {
        return false;
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_OPEN_CAMERA_FAIL, -1);
        }
    }

    public boolean startStreaming() {
        return false;
    }

    public boolean stopStreaming() {
        return false;
    }

    public void pause() {
    }

    public void destroy() {
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }

    public void mute(boolean mute) {
    }
}
