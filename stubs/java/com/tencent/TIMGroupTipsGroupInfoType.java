package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupTipsGroupInfoType (not available here).
 */
public enum TIMGroupTipsGroupInfoType {
    ModifyName, ModifyIntroduction, ModifyNotification
}
