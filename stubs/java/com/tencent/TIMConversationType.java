package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMConversationType (not available here).
 */
public enum TIMConversationType {
    Invalid, C2C, Group
}
