/*
 * Caches prepared system media players by file path, grouped by an integer priority in a
 * SparseArray of WeakHashMaps. getPreparedMedia returns an Observable that, on subscribe, trims
 * that priority's group and then emits the cached player if there is one. Otherwise it creates a
 * system player, prepares it asynchronously, and caches and emits it once it is prepared. Each
 * created player removes its own entry when released. release, releaseAll and resetAll walk the
 * groups to free or rewind players. The static map is shared state, locked in some methods by the
 * class monitor and in one place by a separate lock object.
 */
package com.gallabex.me.media;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MediaPlayerPool {
    public static final String TAG = "com.gallabex.me.media.MediaPlayerPool";
    public static final int POOL_SIZE = 5;
    /**
     * Maps each priority to a map from path to player. WeakHashMap holds its path-string keys
     * weakly, so an entry can disappear once nothing else references its key string.
     */
    static SparseArray<WeakHashMap<String, MediaPlayerCompat>> MEDIA_POOL = new SparseArray<>();
    /**
     * Held only around player creation in getPreparedMedia; the static synchronized methods lock
     * the class object, which is a different monitor.
     */
    static Object MEDIA_POOL_LOCKER = new Object();

    public static Observable<MediaPlayerCompat> getPreparedMedia(final String filePath, final int prior) {
        return Observable.create(new Observable.OnSubscribe<MediaPlayerCompat>() {
            @Override
            public void call(final Subscriber<? super MediaPlayerCompat> subscriber) {
                // Trimming runs before the path check, so the group for this priority exists even
                // when the call then fails.
                trimSize(prior);
                // A missing or empty path fails through onError instead of throwing out of
                // subscribe.
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    subscriber.onError(new IllegalArgumentException(filePath + MEApplication.get()
                            .getResourceString(R.string.file_not_exist)));
                    return;
                }
                // A player already cached for this priority and path is emitted at once, with no
                // new preparation.
                if (MEDIA_POOL.get(prior) != null && MEDIA_POOL.get(prior).get(filePath) != null) {
                    subscriber.onNext(MEDIA_POOL.get(prior).get(filePath));
                    subscriber.onCompleted();
                    return;
                }
                if (MEDIA_POOL.get(prior) == null) {
                    MEDIA_POOL.put(prior, new WeakHashMap<String, MediaPlayerCompat>());
                }
                try {
                    synchronized (MEDIA_POOL_LOCKER) {
                        // Looks up the entry again after taking the lock; only a missing entry
                        // leads to creating a player.
                        MediaPlayerCompat existing = MEDIA_POOL.get(prior).get(filePath) == null ? null : MEDIA_POOL.get(prior).get(filePath);
                        if (existing == null) {
                            final MediaPlayerCompat finalMediaPlay = MediaPlayerCompat.sysMediaPlayerInstance();
                            finalMediaPlay.addListener(new MediaPlayerCompat.EventListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onPlayComplete() {

                                }

                                @Override
                                public void onRelease() {
                                    // Whoever releases the player, this listener drops its cache
                                    // entry, as long as the listener is still attached.
                                    MEDIA_POOL.get(prior).remove(filePath);
                                }

                                @Override
                                public void onStop() {

                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onReset() {

                                }

                                @Override
                                public void onSeekComplete(long positionAfterSeek) {

                                }

                                @Override
                                public void onBuffering(int loadedPercentage) {
                                }

                                @Override
                                public void onPositionUpdate(long position, long duration) {

                                }

                                @Override
                                public void onVideoSizeChanged(int width, int height) {

                                }

                                @Override
                                public void onError(Exception e) {
                                    // On failure the player is released before the
                                    // subscriber sees the error, and the error is reported to
                                    // analytics.
                                    try {
                                        finalMediaPlay.release();
                                    } catch (Exception releaseError) {
                                    }
                                    subscriber.onError(e);
                                    if (AppConfig.DEBUG) {
                                        LogUtil.dWhenDebug(TAG, "getPreparedMedia fail :" + e.toString());
                                    }
                                    MobclickAgent.reportError(MEApplication.get(), e.toString());
                                }

                                @Override
                                public void onPrepared() {
                                    // The player is cached only after it is prepared, so a failed
                                    // preparation leaves no entry behind.
                                    MEDIA_POOL.get(prior).put(filePath, finalMediaPlay);
                                    subscriber.onNext(finalMediaPlay);
                                    subscriber.onCompleted();

                                }

                                @Override
                                public void onVolumeChanged(float newV1, float newV2) {

                                }

                            });
                            try {
                                finalMediaPlay.setDataSource(MEApplication.get(), filePath);
                                finalMediaPlay.prepareAsync();
                            } catch (Exception e) {
                                // If setting the source or starting preparation throws, the new
                                // player is released and the exception is rethrown to the outer
                                // catch, which passes it to onError.
                                finalMediaPlay.release();
                                throw e;
                            }
                        }
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks every stored priority group and returns true if any of them holds an entry for the
     * path.
     */
    synchronized public static boolean isFileLoaded(String filePath) {
        for (int i = 0; i < MEDIA_POOL.size(); i++) {
            if (MEDIA_POOL.valueAt(i) != null && MEDIA_POOL.valueAt(i).get(filePath) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 异步准备
     * @param filePath
     */
    public static Observable<MediaPlayerCompat> getPreparedMedia(String filePath) {
        // Uses priority 1 as the default group.
        return getPreparedMedia(filePath, 1);
    }

    /**
     * Creates the group if it is absent, and returns early while it holds POOL_SIZE entries or
     * fewer.
     */
    public static void trimSize(int prior) {

        if (MEDIA_POOL.get(prior) == null) {
            MEDIA_POOL.put(prior, new WeakHashMap<String, MediaPlayerCompat>());
        }
        if (MEDIA_POOL.get(prior).size() <= POOL_SIZE) {
            return;
        }
        String[] keys = new String[(MEDIA_POOL.get(prior).size())];
        MEDIA_POOL.get(prior).keySet().toArray(keys);
        // The count of surplus entries. For example, 7 entries give 7 - 5 = 2 releases, taken from
        // the first keys in the map's iteration order, which is not insertion order.
        int emptySlot = MEDIA_POOL.get(prior).size() - POOL_SIZE;
        for (int i = 0; i < emptySlot; i++) {
            // release() searches every group for the path and skips a playing player, so it may
            // free a player from another group, and this group can stay above POOL_SIZE.
            release(keys[i]);
        }
        System.gc();
    }

    /**
     * Resets and releases the first non-playing player found for the path and removes its entry. A
     * playing player stays in place, and a player that throws is reported and its entry removed.
     */
    synchronized public static void release(String filePath) {
        // SparseArray.get takes a key, so this loop visits the keys 0 to size()-1 and creates an
        // empty group for any such key that is missing.
        for (int i = 0; i < MEDIA_POOL.size(); i++) {
            if (MEDIA_POOL.get(i) == null) {
                MEDIA_POOL.put(i, new WeakHashMap<String, MediaPlayerCompat>());
            }
            MediaPlayerCompat player = MEDIA_POOL.get(i).get(filePath);
            try {
                // Only the first non-playing match is reset and released, and break ends the
                // search across groups.
                if (player != null && !player.isPlaying()) {
                    player.reset();
                    player.release();
                    MEDIA_POOL.get(i).remove(filePath);
                    break;
                }
            } catch (Exception e) {
                MEDIA_POOL.get(i).remove(filePath);
                MobclickAgent.reportError(MEApplication.get(), e);
                break;
            }
        }
    }

    /**
     * 释放所有Player
     */
    synchronized public static void releaseAll() {
        try {
            for (int i = 0; i < MEDIA_POOL.size(); i++) {
                if (MEDIA_POOL.get(i) == null) {
                    MEDIA_POOL.put(i, new WeakHashMap<String, MediaPlayerCompat>());
                }
                // Keys are copied into an array first, because release() removes entries from the
                // map being read.
                String[] keys = new String[(MEDIA_POOL.get(i).size())];
                MEDIA_POOL.get(i).keySet().toArray(keys);
                for (int j = 0; j < keys.length; j++) {
                    release(keys[j]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(MEApplication.get(), e);
        }
    }

    /**
     * Unlike release and releaseAll, this method is not synchronized. It pauses each cached player
     * and rewinds it to position 0 instead of freeing it.
     */
    public static void resetAll() {
        for (int i = 0; i < MEDIA_POOL.size(); i++) {
            if (MEDIA_POOL.get(i) == null) {
                MEDIA_POOL.put(i, new WeakHashMap<String, MediaPlayerCompat>());
            }
            String[] keys = new String[(MEDIA_POOL.get(i).size())];
            MEDIA_POOL.get(i).keySet().toArray(keys);
            for (int j = 0; j < keys.length; j++) {
                String filePath = keys[j];
                MediaPlayerCompat player = MEDIA_POOL.get(i).get(filePath);
                if (player == null) {
                    continue;
                }
                // Removing every listener also removes the pool's own release listener, so
                // releasing this player later no longer drops its cache entry.
                for (MediaPlayerCompat.EventListener listener : player.getListeners()) {
                    player.removeListener(listener);
                }
                try {
                    player.pause();
                    player.seekTo(0L);
                } catch (Exception e) {
                    // A player that fails to pause or seek is reported wrapped in a user-friendly
                    // exception, then released by path.
                    MobclickAgent.reportError(MEApplication.get(), new MEException.MEUserFriendlyException(
                            "MediaPlayerPool.resetAll", e));
                    release(filePath);
                }
            }
        }
    }
}
