package com.gallabex.me.provider.personal;

import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.course.OvenWordSync;
import com.gallabex.me.util.WeakEventManager;

/**
 * Adds and deletes words through OvenWordSync and notifies registered listeners after the server
 * reports success.
 */
public class WordBoxManager {
    private static final String TAG = "WordBoxManager";

    public enum WordState {
        None(0),
        AddWaitToSync(1),
        Normal(2),
        DelWaitToSync(3);

        int num;

        WordState(int num) {
            this.num = num;
        }

        public int toInt() {
            return num;
        }


        /**
         * Any value outside 0–3 reads back as None.
         */
        public static WordState fromInt(int num) {
            switch (num) {
                case 0:
                    return None;
                case 1:
                    return AddWaitToSync;
                case 2:
                    return Normal;
                case 3:
                    return DelWaitToSync;
                default:
                    return None;
            }

        }
    }


    public interface OnAddListener {
        void onAdd(WordDefinition word);
    }

    public interface OnDeleteListener {
        void onDelete(WordDefinition word);
    }

    public interface OnSyncListener {
        void onSync(WordDefinition word);
    }

    WeakEventManager<OnAddListener> onAddEvent = new WeakEventManager<OnAddListener>() {

        @Override
        public void fireEventImpl(OnAddListener listener, Object... objs) {
            listener.onAdd((WordDefinition) objs[0]);
        }

    };

    WeakEventManager<OnDeleteListener> onDelEvent = new WeakEventManager<OnDeleteListener>() {

        @Override
        public void fireEventImpl(OnDeleteListener listener, Object... objs) {
            listener.onDelete((WordDefinition) objs[0]);
        }

    };


    WeakEventManager<OnSyncListener> onSyncEvent = new WeakEventManager<OnSyncListener>() {

        @Override
        public void fireEventImpl(OnSyncListener listener, Object... objs) {
            listener.onSync((WordDefinition) objs[0]);
        }

    };


    public void addOnAddListener(OnAddListener listener) {
        onAddEvent.addListener(listener);
    }

    public void addOnDeleteListener(OnDeleteListener listener) {
        onDelEvent.addListener(listener);
    }

    public void addOnSyncListener(OnSyncListener listener) {
        onSyncEvent.addListener(listener);
    }

    public void removeOnAddListener(OnAddListener listener) {
        onAddEvent.addListener(listener);
    }

    public void removeOnDeleteListener(OnDeleteListener listener) {
        onDelEvent.addListener(listener);
    }

    public void removeOnSyncListener(OnSyncListener listener) {
        onSyncEvent.addListener(listener);
    }


    /**
     * On success, marks the word Normal, notifies add listeners, then calls the caller's callback.
     * Errors go straight to the callback, which must be non-null.
     */
    public void add(final WordDefinition word, final FetcherEventToCallback.FetcherCallback callback) {

        final OvenWordSync ovenWordSync = new OvenWordSync();
        new FetcherEventToCallback(ovenWordSync, new FetcherEventToCallback.FetcherCallback() {

            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                word.localState = WordState.Normal.toInt();
                onAddEvent.fireEvent(word);
                callback.onComplete(event);
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                callback.onError(event);
            }
        });
        // The bridge is attached before add() runs, so the completion event already has a
        // listener.
        ovenWordSync.add(word);
    }

    /**
     * On success, sets the word to Normal and notifies delete listeners before the caller's
     * callback; errors pass straight through.
     */
    public void delete(final WordDefinition word, final FetcherEventToCallback.FetcherCallback callback) {
        final OvenWordSync ovenWordSync = new OvenWordSync();
        new FetcherEventToCallback(ovenWordSync, new FetcherEventToCallback.FetcherCallback() {

            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                word.localState = WordState.Normal.toInt();
                onDelEvent.fireEvent(word);
                callback.onComplete(event);
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                callback.onError(event);
            }
        });

    }

}
