package com.qingstor.sdk.request;

/**
 * Stand-in for the old QingStor SDK's upload progress listener (not available here).
 */
public interface BodyProgressListener {
    void onProgress(long sent, long total);
}
