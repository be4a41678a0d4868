package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's group tips element (not available here): never received.
 */
public class TIMGroupTipsElem extends TIMElem {
    /**
     * Nothing sets these fields, so the getters give null or empty lists; the SDK fills them from
     * each tip.
     */
    private final List<String> userList = new ArrayList<String>();
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList = new ArrayList<TIMGroupTipsElemGroupInfo>();
    private TIMGroupTipsType tipsType;
    private String opUser;
    private String groupName;

    TIMGroupTipsElem() {
        super(TIMElemType.GroupTips);
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public List<String> getUserList() {
        return userList;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    public String getGroupName() {
        return groupName;
    }
}
