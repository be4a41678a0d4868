package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupTipsType (not available here).
 */
public enum TIMGroupTipsType {
    Join, Quit, Kick, SetAdmin, CancelAdmin, ModifyGroupInfo, ModifyMemberInfo
}
