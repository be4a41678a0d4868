package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's hmf task failure listener (not available here).
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
