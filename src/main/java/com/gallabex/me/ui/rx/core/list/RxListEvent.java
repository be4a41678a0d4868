/*
 * Callback signalling that the list wants its next batch of data.
 */
package com.gallabex.me.ui.rx.core.list;

public interface RxListEvent {
    public void next();
}
