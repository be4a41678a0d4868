package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK's multi-user room (not available here): no room is ever entered.
 */
public class AVRoomMulti {

    /**
     * Result of a permission change in the room.
     */
    public static class ChangeAuthorityCallback {

        protected void onChangeAuthority(int result) {
        }
    }
}
