/*
 * Base AsyncTask that reports its outcome through a private per-instance EventBus. Subclasses
 * override doInBackground; on failure they set exceptionInDoBackground and return null.
 * onPostExecute then posts either an ErrorEvent or, for a non-null result, an
 * ExecuteCompletedEvent to whatever registered on getEventBus(). A null result with no exception
 * posts nothing.
 */
package com.gallabex.me.provider;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DataFetcher<Result> extends AsyncTask<Integer, Integer, Result> {
    /**
     * A new bus for each fetcher, so subscribers receive events only from this instance.
     */
    private EventBus eventBus = new EventBus();


    public Throwable exceptionInDoBackground;

    @Override
    protected Result doInBackground(Integer... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        EventBus bus = getEventBus();
        // The error is checked before the result: when it is set, the returned value is ignored
        // and only an ErrorEvent is posted.
        if (exceptionInDoBackground != null) {
            ErrorEvent error = new ErrorEvent(this, exceptionInDoBackground);
            bus.post(error);
            return;
        }
        if (result != null) {
            if (result instanceof List) {
                List r = (List) result;
                // The element class is taken from the first item only. An empty list reports
                // Object.class; for example, a List<String> of size 0 yields Object.class.
                Class resultEClass = Object.class;
                if (r.size() > 0) {
                    resultEClass = r.get(0).getClass();
                }
                ExecuteCompletedEvent<List> e = new ExecuteCompletedEvent<List>(this, (List)result, resultEClass, true);
                bus.post(e);
            } else {
                ExecuteCompletedEvent<Result> e = new ExecuteCompletedEvent<Result>(this, result);
                bus.post(e);
            }
        }
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public static class ExecuteCompletedEvent<TResult> {

        public ExecuteCompletedEvent(Object sender, TResult result) {
            // This constructor calls result.getClass(), so it needs a non-null result;
            // onPostExecute reaches it only after its null check.
            this(sender, result, result.getClass(), false,  null);
        }

        public ExecuteCompletedEvent(Object sender, TResult result, Class elementClass, boolean isListResult) {
            this(sender, result, elementClass, isListResult, null);
        }

        public ExecuteCompletedEvent(Object sender, TResult result, Class elementClass, boolean isListResult, Object tag) {
            this.result = result;
            this.resultElementClass = elementClass;
            this.isListResult = isListResult;
            this.tag = tag;
            this.sender = sender;
        }

        /**
         * 返回的数据
         */
        public TResult result;

        public boolean isListResult;

        public Object sender;

        public Class resultElementClass;

        public Object tag;
    }

    public static class ErrorEvent {
        public Object sender;

        public Throwable e;

        public ErrorEvent(Object sender, Throwable e) {
            this.sender = sender;
            this.e = e;
        }
    }
}
