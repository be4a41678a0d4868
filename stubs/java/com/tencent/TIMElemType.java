package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMElemType (not available here).
 */
public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, SNSTips, Video
}
