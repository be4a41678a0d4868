package com.gallabex.me.ui.live;

/**
 * A member of the AV room: its IM identifier and whether it sends camera video.
 */
public class MemberInfo {
    public String identifier;
    public boolean hasCameraVideo;
}
