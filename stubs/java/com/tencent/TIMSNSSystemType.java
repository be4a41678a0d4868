package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMSNSSystemType (not available here).
 */
public enum TIMSNSSystemType {
    TIM_SNS_SYSTEM_ADD_FRIEND
}
