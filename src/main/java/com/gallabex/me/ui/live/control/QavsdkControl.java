package com.gallabex.me.ui.live.control;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallabex.me.ui.live.MemberInfo;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;

/**
 * The live room's hold on the Tencent AV SDK: its context, the room, and the camera views. It
 * reports each step as a broadcast ("com.gallabex.me.ACTION_*", result in "av_error_result", 0 =
 * success) that LiveActivity and GroupActivity listen for. The AV SDK is not available here: a
 * context cannot be started, so getAVContext() stays null, the start reports AV_ERR_FAILED, no
 * room is entered, and no member or video ever shows.
 */
public class QavsdkControl {
    /** The SDK's general failure code. */
    public static final int AV_ERR_FAILED = 1;

    private static QavsdkControl sInstance;

    private final Context mContext;
    private AVContext mAVContext;

    public final AVVideoControl mAVVideoControl = new AVVideoControl();

    private QavsdkControl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Makes the one instance on the first call; later calls keep it.
     */
    public static synchronized void initQavsdk(Context context) {
        if (sInstance == null) {
            sInstance = new QavsdkControl(context);
        }
    }

    /**
     * Null until initQavsdk has run.
     */
    public static QavsdkControl getInstance() {
        return sInstance;
    }

    /**
     * Null while no context is started; without the AV SDK none ever is.
     */
    public AVContext getAVContext() {
        return mAVContext;
    }

    public AVVideoControl getAVVideoControl() {
        return mAVVideoControl;
    }

    public void startContext() {
        sendResult("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE", AV_ERR_FAILED);
    }

    public void stopContext() {
        mAVContext = null;
        sendResult("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE", 0);
    }

    /**
     * A room is entered only through a started context: without one there is no request, so no
     * result comes (the callers retry on a failed result, which would never end).
     */
    public void enterRoom(int relationId, boolean isTeacher) {
        if (mAVContext != null) {
            sendResult("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE", 0);
        }
    }

    /**
     * 0 once the room is left; AV_ERR_FAILED when no room was entered.
     */
    public int exitRoom() {
        if (mAVContext == null) {
            return AV_ERR_FAILED;
        }
        sendResult("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE", 0);
        return 0;
    }

    /**
     * Changes what this user may send in the room; there is nothing to change outside one.
     */
    public void changeAuthority(long authBits, AVRoomMulti.ChangeAuthorityCallback callback) {
    }

    /**
     * The room's members that send audio or camera video: none outside a room.
     */
    public ArrayList<MemberInfo> getAudioAndCameraMemberList() {
        return new ArrayList<>();
    }

    public void onCreate(Context context, View glRootView) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onMemberChange() {
    }

    public void setAudioCat(int audioCat) {
    }

    public void setNetType(int netType) {
    }

    public void setRotation(int rotation) {
    }

    public void setSelfId(String identifier) {
    }

    public void setLocalHasVideo(boolean hasVideo, String identifier) {
    }

    public void setRemoteHasVideo(boolean hasVideo, String identifier, int videoSrcType) {
    }

    private void sendResult(String action, int result) {
        mContext.sendBroadcast(new Intent(action).putExtra("av_error_result", result));
    }

    /**
     * The camera: this user's own and the member views shown. Without a context there is no
     * camera to switch, so each switch answers AV_ERR_FAILED.
     */
    public class AVVideoControl {

        public int toggleEnableCamera(boolean enable) {
            return AV_ERR_FAILED;
        }

        public int turnOverCamera() {
            return AV_ERR_FAILED;
        }

        public int toggleSwitchCamera() {
            return AV_ERR_FAILED;
        }

        public void setIsInOnOffCamera(boolean isInOnOffCamera) {
        }

        public void requestUserView(String identifier, int videoSrcType) {
        }

        public void onMemberChange(MemberInfo member) {
        }
    }
}
