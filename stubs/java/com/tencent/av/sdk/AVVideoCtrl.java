package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK's video control (not available here): no camera stream, so no
 * beauty filter either.
 */
public class AVVideoCtrl {

    public static boolean isEnableBeauty() {
        return false;
    }

    public void inputBeautyParam(float param) {
    }
}
