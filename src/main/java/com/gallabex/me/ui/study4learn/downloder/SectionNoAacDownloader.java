/*
 * Downloads one section's MP4 video and reports progress through events. Instances are cached per
 * id in a static pool. start() gets a SectionDetail in one of three ways: it reuses a cached one
 * that is not old, fetches by collection id and then overlays a locally restored copy, or fetches
 * by section id. It then posts PreparedEvent, queues the video entry through init(), and calls
 * startInterner, which either reports completion or starts the QueueDownloader. Raw progress from
 * VideoDownloaderObserver goes into an Observable sampled every 300 ms and is re-posted as
 * ProgressUpdateEvent. Listeners subscribe to each instance's own EventBus, not a shared bus.
 */
package com.gallabex.me.ui.study4learn.downloder;

import android.text.TextUtils;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.EventBase;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.provider.downloader.QueueDownloader;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/*
 * 课程下载器
 * 1.获取DetailSection详细
 * 2.下载视频文件
 */

public class SectionNoAacDownloader {
    private static final String TAG = "SectionNoAacDownloader";
    /**
     * getCollection keys entries by collection id and getSection by section id. This class only
     * adds entries, so an instance is reused for every later lookup of the same key.
     */
    static ConcurrentHashMap<Long, SectionNoAacDownloader> sDownloaderPool = new ConcurrentHashMap<Long, SectionNoAacDownloader>();
    /**
     * Set to -1 by getSection; start() tests for a value above zero to pick the collection path.
     */
    private final long mCollectionId;
    private final long mSectionId;
    /**
     * Monitor taken in VideoDownloaderObserver.doOnCompleted, so the completion check and
     * onDownloaded run as one step.
     */
    private Object completeLock = new Object();
    private SectionDetail mSectionDetail;
    private boolean isDownloading;
    /**
     * Set by onDownloaded and cleared by start(). doOnCompleted returns early while it is set, so
     * a second completion callback posts no second CompleteEvent.
     */
    private boolean isisAllComplete;
    /**
     * Captured when the sampled Observable built in start() is subscribed. VideoDownloaderObserver
     * pushes each raw progress array into it.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;
    //事件分发
    private EventBus mEventBus = new EventBus();

    QueueDownloader mVideoDownloader;//视频下载器

    /**
     * Reached only through getCollection or getSection. Each instance owns its own
     * QueueDownloader, so lengths and completion are tracked per section.
     */
    private SectionNoAacDownloader(long collectionId, long sectionId) {
        LogUtil.dWhenDebug(TAG, "SectionDownloader: sectionId==" + sectionId);
        mCollectionId = collectionId;
        mSectionId = sectionId;
        mVideoDownloader = new QueueDownloader();
    }

    /**
     * The check-then-put is not atomic on the map alone. The static synchronized modifier keeps
     * two callers from creating two instances for one id.
     */
    public static synchronized SectionNoAacDownloader getCollection(long collectionId) {
        if (sDownloaderPool.get(collectionId) == null) {
            sDownloaderPool.put(collectionId, new SectionNoAacDownloader(collectionId, -1));
        }

        return sDownloaderPool.get(collectionId);
    }

    public static synchronized SectionNoAacDownloader getSection(long sectionId) {
        LogUtil.dWhenDebug(TAG, "GET === SectionDownloader: sectionId==" + sectionId);
        if (sDownloaderPool.get(sectionId) == null) {
            sDownloaderPool.put(sectionId, new SectionNoAacDownloader(-1, sectionId));
        }

        return sDownloaderPool.get(sectionId);
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * A no-op while a download is running. Otherwise it clears the completion flag so a finished
     * section can report CompleteEvent again.
     */
    public synchronized void start() {
        if (isDownloading) {
            return;
        }

        isDownloading = true;

        isisAllComplete = false;

        // The collection path wins whenever both ids are positive. An instance from getSection has
        // collection id -1, so it takes the else-if branch.
        if (mCollectionId > 0) {
            // Reuse path: setSectionData does not call init(), so no new DownloadEntry is queued
            // and the downloader continues with the entries it already holds.
            if (mSectionDetail != null && !SectionDetail.isOld(mSectionDetail)) {
                setSectionData();
            } else {
                StudyApi.getCollectionDetail(mCollectionId).subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void doOnNext(SectionDetail item) {
                        mSectionDetail = item;
                        // The fetched detail is stored first, so it stays in place if restoring
                        // the local copy yields no item.
                        getFromLocalFile(mCollectionId);
                    }
                });
            }
        } else if (mSectionId > 0) {
            if (mSectionDetail != null && !SectionDetail.isOld(mSectionDetail)) {
                setSectionData();
            } else {
                SectionDetail.getSectionDetail(mSectionId).subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void doOnNext(SectionDetail item) {
                        mSectionDetail = item;
                        PreparedEvent event = new PreparedEvent();
                        event.sender = SectionNoAacDownloader.this;
                        event.arg = item;
                        getEventBus().post(event);

                        init();
                        startInterner();

                    }
                });
            }
        }

        // Built once per instance and reused by later start() calls. The emitted array is ignored:
        // doOnNext rereads both lengths from mVideoDownloader, and sample(300 ms) keeps only the
        // last value per window, so ten callbacks inside 300 ms produce one ProgressUpdateEvent.
        if (mProgressSubscriber == null) {
            Observable.create(new Observable.OnSubscribe<Long[]>() {
                @Override
                public void call(Subscriber<? super Long[]> subscriber) {
                    mProgressSubscriber = subscriber;
                }
            }).sample(300, TimeUnit.MILLISECONDS).subscribe(new SubscriberBase<Long[]>() {
                @Override
                public void doOnNext(Long[] item) {
                    ProgressUpdateEvent event = new ProgressUpdateEvent();
                    event.sender = SectionNoAacDownloader.this;
                    event.arg = new Long[]{mVideoDownloader.getTotalDataLength(), mVideoDownloader.getCurrentDataLength()};
                    getEventBus().post(event);
                }
            });
        }

        StartEvent event = new StartEvent();
        event.sender = this;
        getEventBus().post(event);
    }

    private void getFromLocalFile(long sectionId) {

        // retry(3) resubscribes up to three more times before doOnError runs. A non-null restored
        // item replaces the fetched detail, and both terminal callbacks then post PreparedEvent
        // and start the download.
        SectionDetail.restoreFromFile(sectionId).retry(3).subscribe(new SubscriberBase<SectionDetail>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                PreparedEvent event = new PreparedEvent();
                event.sender = SectionNoAacDownloader.this;
                event.arg = mSectionDetail;
                getEventBus().post(event);

                // init() throws IllegalStateException when there is no video file URL, so
                // the error goes to handleError and startInterner is not reached in that case.
                try {
                    init();
                } catch (IllegalStateException e) {
                    handleError(e);
                    return;
                }
                startInterner();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                PreparedEvent event = new PreparedEvent();
                event.sender = SectionNoAacDownloader.this;
                event.arg = mSectionDetail;
                getEventBus().post(event);

                init();
                startInterner();
            }

            @Override
            public void doOnNext(SectionDetail item) {
                super.doOnNext(item);
                if (item != null) {
                    mSectionDetail = item;
                }
            }
        });

    }

    /**
     * Posts PreparedEvent right away, but schedules startInterner on the Android main-thread
     * worker instead of running it inside the synchronized start().
     */
    private void setSectionData() {
        PreparedEvent event = new PreparedEvent();
        event.sender = this;
        event.arg = mSectionDetail;
        getEventBus().post(event);
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                startInterner();
            }
        });

    }


    /**
     * Only pauses the video downloader. mSectionDetail and the queued entry are kept, so a later
     * start() with a detail that is not old resumes through setSectionData.
     */
    public synchronized void pause() {
        isDownloading = false;
        pauseDownloadVideo();
        PauseEvent event = new PauseEvent();
        event.sender = this;
        getEventBus().post(event);
    }

    /**
     * If the downloader reports everything present, CompleteEvent is posted without starting a
     * transfer.
     */
    void startInterner() {

        if (hasDownloaded()) {
            onDownloaded();
        } else {
            startDownloadVideo();
        }
    }


    /**
     * Clearing isDownloading lets the next start() call proceed past its early return.
     */
    private void handleError(Throwable e) {
        isDownloading = false;
        ErrorEvent event = new ErrorEvent();
        event.sender = this;
        event.arg = e;
        getEventBus().post(event);
    }


    private void onDownloaded() {
        isisAllComplete = true;
        isDownloading = false;

        CompleteEvent event = new CompleteEvent();
        event.sender = this;
        getEventBus().post(event);
    }


    void pauseDownloadVideo() {
        mVideoDownloader.pause();
    }

    /**
     * Precondition: the detail has a non-empty video_mp4.file. Otherwise it throws, with the
     * resource message formatted around the offending value, or null when the detail or its video
     * is missing.
     */
    private void init() {
        if (mSectionDetail == null || mSectionDetail.video_mp4 == null || TextUtils.isEmpty(mSectionDetail.video_mp4.file)) {
            String invalidUrl = (mSectionDetail != null && mSectionDetail.video_mp4 != null) ? mSectionDetail.video_mp4.file : null;
            throw new IllegalStateException(String.format(MEApplication.get().getString(R.string.valid_video_url), invalidUrl));
        }

        mVideoDownloader.addLast(buildDownloadEntry(mSectionDetail.video_mp4.file, mSectionDetail.video_mp4.size));

    }


    private DownloadEntry buildDownloadEntry(String url, long size) {
        DownloadEntry downloadEntry = new DownloadEntry();
        downloadEntry.url = url;
        downloadEntry.fileLength = size;
        // For section id 42 the path is the media directory, then "42/", then the name
        // FileUtil.extractFileNameFromURI returns for the URL.
        downloadEntry.storePath = AppConfig.getMediaDir() + mSectionDetail.id + "/" + FileUtil.extractFileNameFromURI(url);
        downloadEntry.sectionId = mSectionDetail.id;
        return downloadEntry;
    }

    public boolean hasDownloaded() {
        return mVideoDownloader.hasDownloaded();
    }

    public long getTotalLength() {
        return mVideoDownloader.getTotalDataLength();
    }

    public long getDonloadedLength() {
        return mVideoDownloader.getCurrentDataLength();
    }

    /**
     * Each call subscribes a fresh observer that holds this downloader only weakly.
     */
    void startDownloadVideo() {
        mVideoDownloader.start().subscribe(new VideoDownloaderObserver(this));

    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getCollectionId() {
        return mCollectionId;
    }

    /**
     * Does nothing when no detail has been loaded yet.
     */
    public void saveSectionDetailToLocal() throws FileNotFoundException {
        if (mSectionDetail != null) {
            this.mSectionDetail.saveToLocal();
        }
    }

    public static class StartEvent extends EventBase<SectionNoAacDownloader, Object> {
    }

    public static class PauseEvent extends EventBase<SectionNoAacDownloader, Object> {
    }

    public static class ProgressUpdateEvent extends EventBase<SectionNoAacDownloader, Long[]> {
    }

    public static class ErrorEvent extends EventBase<SectionNoAacDownloader, Throwable> {

    }

    public static class PreparedEvent extends EventBase<SectionNoAacDownloader, Object> {
    }

    public static class CompleteEvent extends EventBase<SectionNoAacDownloader, Object> {
    }

    /**
     * Holds its host through SubscriberWithWeakHost, so the running download does not keep the
     * downloader reachable.
     */
    private static class VideoDownloaderObserver extends SubscriberWithWeakHost<Long[], SectionNoAacDownloader> {

        public VideoDownloaderObserver(SectionNoAacDownloader host) {
            super(host);
        }


        @Override
        public void doOnError(Throwable e) {
            // Same effect as handleError: clears isDownloading and posts ErrorEvent on the host's
            // bus.
            getHost().isDownloading = false;
            ErrorEvent event = new ErrorEvent();
            event.sender = getHost();
            event.arg = e;
            getHost().getEventBus().post(event);
        }

        @Override
        public void doOnNext(Long[] Progress) {
            // Forwards raw progress; throttling to one event per 300 ms happens downstream in the
            // sampled Observable.
            getHost().mProgressSubscriber.onNext(Progress);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG)
                LogUtil.dWhenDebug(TAG, " VideoDownloaded");

            // The weak reference may already be cleared when completion arrives, so the host is
            // checked before its lock is taken.
            if (!isHostExist()) {
                return;
            }
            synchronized (getHost().completeLock) {
                if (getHost().isisAllComplete) {
                    return;
                }
                LogUtil.dWhenDebug(TAG, " mAttachDownloader downloaded ");

                // CompleteEvent is posted only when the queue reports every entry downloaded.
                if (getHost().mVideoDownloader.hasDownloaded()) {
                    if (AppConfig.DEBUG)
                        LogUtil.dWhenDebug(TAG, "VideoDownloaderObserver: DownloadComplete");

                    getHost().onDownloaded();
                }

            }
        }
    }

}
