package com.telrotro.net;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Request parameters by name. GET sends each entry as "&key=value" (value.toString()), POST as a
 * multipart form field; File values become file parts. A null value (an optional field callers
 * put as is, e.g. a text comment's audio) leaves the key out.
 */
public class RequestParams extends ConcurrentHashMap<String, Object> {
    @Override
    public Object put(String key, Object value) {
        return value == null ? null : super.put(key, value);
    }
}
