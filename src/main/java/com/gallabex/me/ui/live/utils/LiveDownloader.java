/*
 * Downloads the video and audio files of one live courseware and reports progress on the
 * instance's own EventBus, keeping one instance per courseware id in a static pool. start fetches
 * the courseware details once on an IO thread and delivers them on the main thread, caches them,
 * and queues two entries per content item in a QueueDownloader. It then either reports completion
 * right away, if the queue says everything is downloaded, or starts the queue. Queue progress goes
 * into an Rx stream sampled every 300 ms, and each sample posts a ProgressUpdateEvent. When
 * details are already cached, start posts PreparedEvent before it returns, so subscribers should
 * register before calling it.
 */
package com.gallabex.me.ui.live.utils;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.EventBase;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.dto.live.Courseware;
import com.gallabex.me.dto.live.CoursewareContent;
import com.gallabex.me.provider.downloader.QueueDownloader;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LiveDownloader {

    private static final String TAG = LiveDownloader.class.getSimpleName();
    /**
     * Id used as the pool key and for the courseware fetch.
     */
    private Long mCoursewareId;
    /**
     * A private bus rather than a shared one, so subscribers see only this courseware's events.
     */
    private EventBus mEventBus = new EventBus();

    /**
     * Makes repeated start calls return early; cleared by pause, by either error path and by
     * onDownloaded.
     */
    private boolean isDownloading;
    private QueueDownloader mediaDownloader;
    /**
     * Only get adds entries and nothing here removes them, so each id keeps the same instance for
     * the life of the process.
     */
    private static Hashtable<Long, LiveDownloader> sDownloaderPool = new Hashtable<>();
    /**
     * Captured when the sampled progress stream is subscribed in start; VideoDownloaderObserver
     * pushes raw progress into it.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;
    private final Object completeLock = new Object();
    /**
     * Set by onDownloaded and reset by start; with completeLock it limits each start to one
     * CompleteEvent from the queue observer.
     */
    private boolean mIsAllComplete;
    /**
     * Once set, later starts skip both the fetch and init, so entries are queued into
     * mediaDownloader only once.
     */
    private Courseware mCoursewareDetail;

    public LiveDownloader(Long url) {
        mCoursewareId = url;
        mediaDownloader = new QueueDownloader(AppConfig.getLiveDataDir());
    }

    /**
     * Synchronized so that two callers asking for the same id at once receive one shared instance.
     */
    public synchronized static LiveDownloader get(Long urlKey) {
        if (sDownloaderPool.get(urlKey) == null) {
            sDownloaderPool.put(urlKey, new LiveDownloader(urlKey));
        }
        return sDownloaderPool.get(urlKey);
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public synchronized void start() {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        // Cleared so that a fresh completion after a restart can post CompleteEvent again.
        mIsAllComplete = false;

        if (mCoursewareDetail == null) {
            LiveApi.fetchCourseware(mCoursewareId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Courseware>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            handleError(e);
                        }

                        @Override
                        public void onNext(Courseware courseware) {
                            // Later emissions are ignored once details are cached, so init cannot
                            // queue the entries twice.
                            if (mCoursewareDetail != null) {
                                return;
                            }
                            mCoursewareDetail = courseware;
                            PreparedEvent event = new PreparedEvent();
                            event.sender = LiveDownloader.this;
                            event.arg = courseware;
                            getEventBus().post(event);
                            // init needs mCoursewareDetail, set just above, and must fill the
                            // queue before startInterner checks or starts it.
                            init();
                            // pause may have run while the fetch was in flight; in that case the
                            // queue is filled but not started.
                            if (isDownloading) {
                                startInterner();
                            }
                        }
                    });
        } else {
            PreparedEvent event = new PreparedEvent();
            event.sender = this;
            event.arg = mCoursewareDetail;
            getEventBus().post(event);
            // Runs on a later main-thread turn, after start has returned and posted StartEvent.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    startInterner();
                }
            });
        }
        // Created once per instance. OnSubscribe runs during subscribe, so mProgressSubscriber is
        // set before this block ends. Sampling caps the output, so ten progress values within 300
        // ms give at most one event.
        if (mProgressSubscriber == null) {
            Observable.create(new Observable.OnSubscribe<Long[]>() {
                @Override
                public void call(Subscriber<? super Long[]> subscriber) {
                    mProgressSubscriber = subscriber;
                }
            }).sample(300, TimeUnit.MILLISECONDS).subscribe(new SubscriberBase<Long[]>() {
                @Override
                public void doOnNext(Long[] progress) {
                    ProgressUpdateEvent event = new ProgressUpdateEvent();
                    event.sender = LiveDownloader.this;
                    // The sampled array is not used; both lengths are read fresh from the queue
                    // each time.
                    event.arg = new Long[]{
                            mediaDownloader.getTotalDataLength(),
                            mediaDownloader.getCurrentDataLength()
                    };
                    getEventBus().post(event);
                }
            });
        }
        // On the fetch path StartEvent comes before PreparedEvent; on the cached path it comes
        // after.
        StartEvent event = new StartEvent();
        event.sender = this;
        getEventBus().post(event);
    }

    /**
     * Leaves mIsAllComplete and the cached details alone, so a later start resumes the same queue.
     */
    public synchronized void pause() {
        isDownloading = false;
        pauseDownloadCourseware();
        PauseEvent event = new PauseEvent();
        event.sender = this;
        getEventBus().post(event);
    }

    void startInterner() {
        // Posts completion without starting the queue when everything is already on disk.
        if (hasDownloaded()) {
            onDownloaded();
        } else {
            startDownloadVideo();
        }
    }

    private void handleError(Throwable e) {
        isDownloading = false;
        ErrorEvent event = new ErrorEvent();
        event.sender = LiveDownloader.this;
        event.arg = e;
        getEventBus().post(event);
    }

    private void onDownloaded() {
        mIsAllComplete = true;
        isDownloading = false;
        CompleteEvent event = new CompleteEvent();
        event.sender = LiveDownloader.this;
        getEventBus().post(event);
    }

    void pauseDownloadCourseware() {
        mediaDownloader.pause();
    }

    /**
     * For n content items the queue gets 2n entries in the order video, audio, video, audio. A
     * null content list queues nothing.
     */
    private void init() {
        if (mCoursewareDetail.content != null) {
            for (CoursewareContent content : mCoursewareDetail.content) {
                String url;
                long length;
                if (content.video != null) {
                    url = content.video.url;
                    length = content.video.size;
                } else {
                    url = "";
                    length = 0;
                }
                mediaDownloader.addLast(buildDownloadEntry(url, length));
                // Without audio, url "" with length 0 is queued
                if (content.audio != null) {
                    url = content.audio.url;
                    length = content.audio.size;
                } else {
                    url = "";
                    length = 0;
                }
                mediaDownloader.addLast(buildDownloadEntry(url, length));
            }
        }
    }

    private DownloadEntry buildDownloadEntry(String url, long length) {
        DownloadEntry entry = new DownloadEntry();
        entry.url = url;
        entry.fileLength = length;
        // Path is the live data dir, the courseware id, a slash and the URL's file name; for id 42
        // and a URL ending in a.mp4 it is the data dir followed by 42/a.mp4.
        entry.storePath = AppConfig.getLiveDataDir() +
                mCoursewareDetail.id + "/" + FileUtil.extractFileNameFromURI(url);
        entry.sectionId = mCoursewareDetail.id;
        return entry;
    }

    public boolean hasDownloaded() {
        return mediaDownloader.hasDownloaded();
    }

    public long getTotalLength() {
        return mediaDownloader.getTotalDataLength();
    }

    public long getDonloadedLength() {
        return mediaDownloader.getCurrentDataLength();
    }

    void startDownloadVideo() {
        // Each call subscribes a new observer to the Observable returned by the queue's start.
        mediaDownloader.start()
                .subscribe(new VideoDownloaderObserver(this));
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getCoursewareId() {
        return mCoursewareId;
    }

    public static class ProgressUpdateEvent extends EventBase<LiveDownloader, Long[]> {
    }

    public static class CompleteEvent extends EventBase<LiveDownloader, Object> {
    }

    public static class PauseEvent extends EventBase<LiveDownloader, Object> {
    }

    public static class ErrorEvent extends EventBase<LiveDownloader, Throwable> {
    }

    public static class StartEvent extends EventBase<LiveDownloader, Object> {
    }

    public static class PreparedEvent extends EventBase<LiveDownloader, Object> {
    }

    /**
     * Routes the queue's progress, error and completion back to its host.
     */
    private static class VideoDownloaderObserver
            extends SubscriberWithWeakHost<Long[], LiveDownloader> {

        public VideoDownloaderObserver(LiveDownloader host) {
            super(host);
        }

        @Override
        public void doOnNext(Long[] progress) {
            // Raw progress goes into the sampled stream, which throttles it before any event is
            // posted.
            getHost().mProgressSubscriber.onNext(progress);
        }

        @Override
        public void doOnError(Throwable e) {
            // Same effect as handleError: clears the flag and posts ErrorEvent with the cause.
            getHost().isDownloading = false;
            ErrorEvent event = new ErrorEvent();
            event.sender = getHost();
            event.arg = e;
            getHost().getEventBus().post(event);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, " VideoDownloaded");
            }
            if (!isHostExist()) {
                return;
            }
            // The lock and flag check make a second completion for the same start return without
            // posting again.
            synchronized (getHost().completeLock) {
                if (getHost().mIsAllComplete) {
                    return;
                }
                getHost().onDownloaded();
            }
        }
    }
}
