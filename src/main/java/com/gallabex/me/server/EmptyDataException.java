/*
 * Signals that no more data exists, carrying the localized no_more_data string as its user-facing
 * message.
 */
package com.gallabex.me.server;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;

/**
 * <p>没有更多数据时抛出的异常</p>
 */
public class EmptyDataException extends MEException.MEUserFriendlyException {
    public EmptyDataException() {
        super(MEApplication.get().getString(R.string.no_more_data));
    }
}
