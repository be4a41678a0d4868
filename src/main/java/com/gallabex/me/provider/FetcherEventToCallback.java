/*
 * Bridges a DataFetcher's event bus to a two-method callback. The constructor registers this
 * object on the fetcher's bus, and each posted completion or error event is passed to the callback
 * on the main thread.
 */
package com.gallabex.me.provider;

public class FetcherEventToCallback {

    DataFetcher fetcher;
    FetcherCallback callback;

    public FetcherEventToCallback(DataFetcher fetcher, FetcherCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
        fetcher.getEventBus().register(this);
    }

    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent e) {
        callback.onComplete(e);
    }

    public void onEventMainThread(DataFetcher.ErrorEvent e) {
        callback.onError(e);
    }

    public static interface FetcherCallback {
        public void onComplete(DataFetcher.ExecuteCompletedEvent e);
        public void onError(DataFetcher.ErrorEvent errorEvent);
    }
}
