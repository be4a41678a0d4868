package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the Xiaomi push SDK's logger interface (not available here).
 */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String msg);

    void log(String msg, Throwable t);
}
