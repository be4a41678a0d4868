package net.tsz.afinal.http;

/**
 * Stand-in for afinal (not served): callbacks of a FinalHttp request, run on the main thread.
 */
public abstract class AjaxCallBack<T> {

    /** count is the total length (-1 when unknown), current the bytes done. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no response came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
