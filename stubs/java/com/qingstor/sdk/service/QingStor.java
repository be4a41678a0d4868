package com.qingstor.sdk.service;

import com.qingstor.sdk.config.EvnContext;

/**
 * Stand-in for the old QingStor SDK's service handle (not available here).
 */
public class QingStor {

    public QingStor(EvnContext context, String zone) {
    }

    public Bucket getBucket(String bucketName, String zone) {
        return new Bucket();
    }
}
