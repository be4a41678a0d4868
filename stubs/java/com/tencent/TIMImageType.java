package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMImageType (not available here).
 */
public enum TIMImageType {
    Original, Thumb, Large
}
