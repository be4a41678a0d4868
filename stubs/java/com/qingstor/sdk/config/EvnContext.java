package com.qingstor.sdk.config;

/**
 * Stand-in for the old QingStor SDK's credentials config (not available here): there is no
 * QingStor service to present them to.
 */
public class EvnContext {

    public EvnContext(String accessKey, String accessSecret) {
    }
}
