package net.tsz.afinal.http;

import com.squareup.okhttp.Call;

/**
 * Stand-in for afinal (not served): a running FinalHttp request. After cancel no callback runs.
 */
public class HttpHandler<T> {
    private final Call call;
    private volatile boolean cancelled;

    public HttpHandler(Call call) {
        this.call = call;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        call.cancel();
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
