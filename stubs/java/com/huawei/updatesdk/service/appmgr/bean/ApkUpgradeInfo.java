package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the Huawei update SDK's upgrade info (not available here): never handed out, as no
 * check finds an update.
 */
public class ApkUpgradeInfo implements Serializable {
    private int versionCode_;

    public int getVersionCode_() {
        return versionCode_;
    }
}
