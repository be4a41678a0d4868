/*
 * Adds words to and removes them from the user's word box through the server sync, then mirrors
 * the result in the local afinal table and tells listeners. Each add or delete makes its own
 * OvenWordSync, wraps it in a FetcherEventToCallback and only then sends the request, so local
 * changes and listener events happen only after the server reports completion. Errors reach the
 * caller's callback alone. Listeners receive the newer word model, which their default methods
 * convert to the older one. Reads filter the local table by sync state and course.
 */
package com.gallabex.me.provider.personal;

import com.gallabex.me.core.Database;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.course.OvenWordSync;
import com.gallabex.me.util.WeakEventManager;

import java.util.ArrayList;
import java.util.List;

public class WordBoxManager {
    private static final String TAG = "WordBoxManager";

    /**
     * Stored as the localState int on each word; fromInt maps 0, and any number it does not know,
     * to None.
     */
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


    /**
     * The word box screen listens in the older word model (afinal entities): by default a word is
     * handed on to it in that form.
     */
    public interface OnAddListener {
        /**
         * A listener overrides whichever form it wants; if it overrides neither, the event is a
         * no-op.
         */
        default void onAdd(WordDefinition word) {
            onAdd(com.gallabex.me.entities.WordDefinition.from(word));
        }

        default void onAdd(com.gallabex.me.entities.WordDefinition word) {
        }
    }

    public interface OnDeleteListener {
        default void onDelete(WordDefinition word) {
            onDelete(com.gallabex.me.entities.WordDefinition.from(word));
        }

        default void onDelete(com.gallabex.me.entities.WordDefinition word) {
        }
    }

    public interface OnSyncListener {
        default void onSync(WordDefinition word) {
            onSync(com.gallabex.me.entities.WordDefinition.from(word));
        }

        default void onSync(com.gallabex.me.entities.WordDefinition word) {
        }
    }

    /**
     * Fired with one argument, the newer WordDefinition, which fireEventImpl casts; any other
     * argument type fails with ClassCastException.
     */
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
        onAddEvent.removeListener(listener);
    }

    public void removeOnDeleteListener(OnDeleteListener listener) {
        onDelEvent.removeListener(listener);
    }

    public void removeOnSyncListener(OnSyncListener listener) {
        onSyncEvent.removeListener(listener);
    }


    public void add(final WordDefinition word, final FetcherEventToCallback.FetcherCallback callback) {

        final OvenWordSync ovenWordSync = new OvenWordSync();
        // The adapter is registered on the sync before add() is called, so it is already listening
        // when add() reports.
        new FetcherEventToCallback(ovenWordSync, new FetcherEventToCallback.FetcherCallback() {

            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                // The word is kept as Normal only after the server accepts it. The caller's
                // callback must be non-null, since both paths call it.
                word.localState = WordState.Normal.toInt();
                keep(word);
                onAddEvent.fireEvent(word);
                callback.onComplete(event);
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                // On failure nothing is stored locally and no listener is told.
                callback.onError(event);
            }
        });
        ovenWordSync.add(word);
    }

    public void delete(final WordDefinition word, final FetcherEventToCallback.FetcherCallback callback) {
        final OvenWordSync ovenWordSync = new OvenWordSync();
        new FetcherEventToCallback(ovenWordSync, new FetcherEventToCallback.FetcherCallback() {

            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                // checkTableExist runs first so the delete has a table to work on; the row is
                // matched by id alone.
                word.localState = WordState.Normal.toInt();
                Database.get().checkTableExist(com.gallabex.me.entities.WordDefinition.class);
                Database.get().deleteByWhere(com.gallabex.me.entities.WordDefinition.class, "id=" + word.id);
                onDelEvent.fireEvent(word);
                callback.onComplete(event);
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                callback.onError(event);
            }
        });
        ovenWordSync.delete(word);
    }

    /** The word box screen's word (afinal entity), taken out by its id. */
    public void delete(com.gallabex.me.entities.WordDefinition word, FetcherEventToCallback.FetcherCallback callback) {
        // Only id and word are copied, and that is all the delete and its listeners receive.
        WordDefinition w = new WordDefinition();
        w.id = word.getId();
        w.word = word.getWord();
        delete(w, callback);
    }

    /** The word box is kept on the phone too (afinal entities), for the word box screen. */
    private void keep(WordDefinition word) {
        new CoursesLocalCache().addOrUpdate(com.gallabex.me.entities.WordDefinition.from(word),
                com.gallabex.me.entities.WordDefinition.class);
    }

    /** The words of the box looked up in the course, newest first. */
    public List<com.gallabex.me.entities.WordDefinition> getWordsInCourse(com.gallabex.me.entities.Course course) {
        return words(course, true);
    }

    /** The words of the box looked up anywhere else, newest first. */
    public List<com.gallabex.me.entities.WordDefinition> getWordsOutOfCourse(com.gallabex.me.entities.Course course) {
        return words(course, false);
    }

    /**
     * Reads every stored word ("1=1" matches all rows), drops words waiting for deletion on the
     * server, and keeps those whose source course matches, or does not match, as inCourse asks.
     * Inserting each at index 0 reverses the table order: rows A, B, C come back as C, B, A.
     */
    private List<com.gallabex.me.entities.WordDefinition> words(com.gallabex.me.entities.Course course, boolean inCourse) {
        List<com.gallabex.me.entities.WordDefinition> words = new ArrayList<>();
        Database.get().checkTableExist(com.gallabex.me.entities.WordDefinition.class);
        for (com.gallabex.me.entities.WordDefinition word : Database.get().findAllByWhere(com.gallabex.me.entities.WordDefinition.class, "1=1")) {
            if (word.getLocalState() != WordState.DelWaitToSync.toInt() && (word.getFrom_course_id() == course.getId()) == inCourse) {
                words.add(0, word);
            }
        }
        return words;
    }
}
