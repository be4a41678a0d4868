package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMMessageStatus (not available here).
 */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
