package com.telrotro.net;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Request parameters by name. GET sends each entry as "&key=value" (value.toString()), POST as a
 * multipart form field; File values become file parts. Null values are not accepted, so callers
 * leave such keys out.
 */
public class RequestParams extends ConcurrentHashMap<String, Object> {
}
