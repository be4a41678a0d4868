/*
 * Downloads the media of one study section or collection through two queues, one for the video and
 * its subtitle and one for background audio, and reports progress and state changes on a
 * per-instance event bus. Instances are cached in a static pool by id, so every caller asking for
 * the same id shares one downloader and its state. start() loads the section detail, fills the
 * queues via init() and runs both; the queue observers feed a 300 ms sampled progress stream and
 * post CompleteEvent once both queues are done. pause() halts both queues, and a later start()
 * reuses the cached detail unless SectionDetail.isOld reports it stale.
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

public class SectionDownloader {
    private final static String TAG = SectionDownloader.class.getSimpleName();
    /**
     * Shared by getCollection and getSection and keyed by the bare id, so a collection and a
     * section with the same numeric id resolve to the same instance; this class never removes
     * entries.
     */
    static ConcurrentHashMap<Long, SectionDownloader> sDownloaderPool = new ConcurrentHashMap<>();
    /**
     * Set by start() and cleared by pause(), completion and every error path; while it is true
     * start() returns at once.
     */
    private boolean isDownloading;
    /**
     * Set when both queues finish; read under completeLock so that only the first completion
     * callback posts CompleteEvent.
     */
    private boolean isisAllComplete;
    /**
     * Only one of the two ids is positive: getCollection passes -1 as section id and getSection
     * passes -1 as collection id.
     */
    private final long mCollectionId;
    private final long mSectionId;
    /**
     * Assigned when the progress observable is subscribed in start(); the queue observers push raw
     * progress into it.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;
    private Object completeLock = new Object();
    /**
     * A bus per downloader, so listeners register on getEventBus() of the instance they watch.
     */
    private EventBus mEventBus = new EventBus();
    private SectionDetail mSection;

    QueueDownloader mVideoDownloader;
    QueueDownloader mAttachDownloader;

    private SectionDownloader(long crossId, long sectionId) {
        LogUtil.dWhenDebug(TAG, "SectionDownloader: sectionId==" + sectionId);
        mCollectionId = crossId;
        mSectionId = sectionId;
        mVideoDownloader = new QueueDownloader();
        mAttachDownloader = new QueueDownloader();
    }

    /**
     * Check and insert run under the class lock, so two callers cannot create two downloaders for
     * one id.
     */
    public synchronized static SectionDownloader getCollection(long crossId) {
        if (sDownloaderPool.get(crossId) == null) {
            sDownloaderPool.put(crossId, new SectionDownloader(crossId, -1));
        }
        return sDownloaderPool.get(crossId);
    }

    public synchronized static SectionDownloader getSection(long sectionId) {
        LogUtil.dWhenDebug(TAG, "GET === SectionDownloader: sectionId==" + sectionId);
        if (sDownloaderPool.get(sectionId) == null) {
            sDownloaderPool.put(sectionId, new SectionDownloader(-1l, sectionId));
        }
        return sDownloaderPool.get(sectionId);
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public synchronized void start() {
        // A repeated start() while running posts no StartEvent and does not refetch.
        if (isDownloading) return;
        isDownloading = true;
        isisAllComplete = false;
        if (mCollectionId > 0) {
            // Fetch only when no detail is cached or it is stale; otherwise setSectionData
            // restarts the queues still holding the entries from the earlier init().
            if (mSection == null || SectionDetail.isOld(mSection)) {
                StudyApi.getCollectionDetail(mCollectionId)
                        .subscribe(new SubscriberBase<SectionDetail>() {
                            @Override
                            public void doOnError(Throwable e) {
                                handleError(e);
                            }

                            @Override
                            public void doOnNext(SectionDetail item) {
                                // The server copy is kept first; getFromLocalFile may then replace
                                // it with a non-null locally saved detail before init() runs.
                                mSection = item;
                                getFromLocalFile(mCollectionId);
                            }
                        });
            } else {
                setSectionData();
            }
        } else if (mSectionId > 0) {
            if (mSection == null || SectionDetail.isOld(mSection)) {
                SectionDetail.getSectionDetail(mSectionId)
                        .subscribe(new SubscriberBase<SectionDetail>() {
                            @Override
                            public void doOnError(Throwable e) {
                                handleError(e);
                            }

                            @Override
                            public void doOnNext(SectionDetail item) {
                                mSection = item;
                                // Sections skip the local-file step and go straight from the
                                // server detail to PreparedEvent, init() and the downloads.
                                PreparedEvent event = new PreparedEvent();
                                event.sender = SectionDownloader.this;
                                event.arg = item;
                                getEventBus().post(event);
                                init();
                                startInterner();
                            }
                        });
            } else {
                setSectionData();
            }
        }
        // The progress stream is built once per instance and then reused by every later start().
        if (mProgressSubscriber == null) {
            // Progress reports from both queues are throttled before being posted as one total
            Observable.create(new Observable.OnSubscribe<Long[]>() {
                @Override
                public void call(Subscriber<? super Long[]> subscriber) {
                    mProgressSubscriber = subscriber;
                }
            }).sample(300, TimeUnit.MILLISECONDS)
                    .subscribe(new SubscriberBase<Long[]>() {
                        @Override
                        public void doOnNext(Long[] item) {
                            // The sampled item itself is ignored and totals are re-read from both
                            // queues as {total, downloaded}; e.g. video 100 and audio 20 total
                            // with 30 and 20 done give {120, 50}.
                            ProgressUpdateEvent event = new ProgressUpdateEvent();
                            event.sender = SectionDownloader.this;
                            event.arg = new Long[]{
                                    mAttachDownloader.getTotalDataLength() + mVideoDownloader.getTotalDataLength(),
                                    mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength()
                            };
                            getEventBus().post(event);
                        }
                    });
        }
        // On the cached path setSectionData has already posted PreparedEvent, so listeners see it
        // before StartEvent.
        StartEvent event = new StartEvent();
        event.sender = SectionDownloader.this;
        getEventBus().post(event);
    }

    /**
     * Receives the collection id from start(); retry(3) resubscribes up to three more times before
     * the error callback runs. Both the completion and the error path post PreparedEvent and start
     * downloading, the error path with the server detail kept in mSection.
     */
    private void getFromLocalFile(long sectionId) {
        SectionDetail.restoreFromFile(sectionId)
                .retry(3)
                .subscribe(new SubscriberBase<SectionDetail>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        PreparedEvent event = new PreparedEvent();
                        event.sender = SectionDownloader.this;
                        event.arg = mSection;
                        getEventBus().post(event);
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
                        event.sender = SectionDownloader.this;
                        event.arg = mSection;
                        getEventBus().post(event);
                        init();
                        startInterner();
                    }

                    @Override
                    public void doOnNext(SectionDetail item) {
                        super.doOnNext(item);
                        // A null restored detail leaves the server copy in place.
                        if (null != item) {
                            mSection = item;
                        }
                    }
                });
    }

    private void setSectionData() {
        PreparedEvent event = new PreparedEvent();
        event.sender = SectionDownloader.this;
        event.arg = mSection;
        getEventBus().post(event);
        // No init() here; startInterner is scheduled as a task on the Android main thread rather
        // than run inside start().
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                startInterner();
            }
        });
    }

    public synchronized void pause() {
        // Only the flag and the queues change; mSection and the queued entries stay for the next
        // start().
        isDownloading = false;
        pauseDownloadVideo();
        pauseDownloadAttach();
        PauseEvent event = new PauseEvent();
        event.sender = SectionDownloader.this;
        getEventBus().post(event);
    }

    void startInterner() {
        // If both queues already report done, CompleteEvent is posted without starting any
        // transfer.
        if (hasDownloaded()) {
            onDownloaded();
        } else {
            startDownloadVideo();
            startDownloadAttach();
        }
    }

    private void handleError(Throwable e) {
        isDownloading = false;
        ErrorEvent event = new ErrorEvent();
        event.sender = SectionDownloader.this;
        event.arg = e;
        getEventBus().post(event);
    }

    private void onDownloaded() {
        // Setting the flag before posting makes the observers' check under completeLock skip a
        // second CompleteEvent.
        isisAllComplete = true;
        isDownloading = false;
        CompleteEvent event = new CompleteEvent();
        event.sender = SectionDownloader.this;
        getEventBus().post(event);
    }


    void pauseDownloadVideo() {
        mVideoDownloader.pause();
    }

    void pauseDownloadAttach() {
        mAttachDownloader.pause();
    }

    private void init() {
        // The video file is required: a null detail, missing video_mp4 or empty file throws
        // IllegalStateException, its message being the valid_video_url string formatted with the
        // file value or null.
        if (mSection == null || null == mSection.video_mp4 || TextUtils.isEmpty(mSection.video_mp4.file)) {
            throw new IllegalStateException(String.format(MEApplication.get().getString(R.string.valid_video_url), (mSection == null || mSection.video_mp4 == null) ? null : mSection.video_mp4.file));
        }
        mVideoDownloader.addLast(buildDownloadEntry(mSection.video_mp4.file, mSection.video_mp4.size));
        // The subtitle goes into the video queue, so it counts toward that queue's completion.
        if (null != mSection.video_mp4_subtitle && null != mSection.video_mp4_subtitle.file) {
            mVideoDownloader.addLast(buildDownloadEntry(mSection.video_mp4_subtitle.file, mSection.video_mp4_subtitle.size));
        }
        // Background audio is queued only when its file is non-empty, not the literal text false,
        // and its size is positive; otherwise the attach queue gets no entry.
        if (!TextUtils.isEmpty(mSection.bg_audio_aac.file) && !"false".equals(mSection.bg_audio_aac.file) && mSection.bg_audio_aac.size > 0) {
            mAttachDownloader.addLast(buildDownloadEntry(mSection.bg_audio_aac.file, mSection.bg_audio_aac.size));
        }
    }

    private DownloadEntry buildDownloadEntry(String url, long length) {
        DownloadEntry downloadEntry = new DownloadEntry();
        downloadEntry.url = url;
        downloadEntry.fileLength = length;
        // Files go in a folder named by the section id under the media directory, keeping the file
        // name FileUtil extracts from the URL; for id 42 the path is getMediaDir() + "42/" + that
        // name, with no separator added after the media dir.
        downloadEntry.storePath = AppConfig.getMediaDir() + mSection.id + "/" + FileUtil.extractFileNameFromURI(url);
        downloadEntry.sectionId = mSection.id;
        return downloadEntry;
    }

    public boolean hasDownloaded() {
        // The section counts as downloaded only when both queues report done.
        return mVideoDownloader.hasDownloaded() && mAttachDownloader.hasDownloaded();
    }

    public long getTotalLength() {
        // Same sum the ProgressUpdateEvent reports as its first value.
        return mVideoDownloader.getTotalDataLength() + mAttachDownloader.getTotalDataLength();
    }

    public long getDonloadedLength() {
        // Same sum the ProgressUpdateEvent reports as its second value.
        return mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength();
    }

    void startDownloadVideo() {
        // The observer forwards this queue's progress and completion back to this downloader.
        mVideoDownloader.start()
                .subscribe(new VideoDownloaderObserver(this));
    }

    void startDownloadAttach() {
        mAttachDownloader.start()
                .subscribe(new AttachDownloaderObserver(this));
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getCollectionId() {
        return mCollectionId;
    }

    /**
     * Does nothing when no detail has been loaded; a FileNotFoundException from saveToLocal
     * reaches the caller.
     */
    public void saveSectionDetailToLocal() throws FileNotFoundException {
        if (mSection != null) {
            mSection.saveToLocal();
        }
    }

    /**
     * Every event carries the downloader as sender; arg holds the Throwable here, the {total,
     * downloaded} pair for progress, the SectionDetail for PreparedEvent, and is left unset for
     * pause, start and complete.
     */
    public static class ErrorEvent extends EventBase<SectionDownloader, Throwable> {
    }

    public static class ProgressUpdateEvent extends EventBase<SectionDownloader, Long[]> {
    }

    public static class PauseEvent extends EventBase<SectionDownloader, Object> {
    }

    public static class StartEvent extends EventBase<SectionDownloader, Object> {
    }

    public static class PreparedEvent extends EventBase<SectionDownloader, Object> {
    }

    public static class CompleteEvent extends EventBase<SectionDownloader, Object> {
    }

    /**
     * Watches the video queue: forwards progress, turns errors into ErrorEvent, and on completion
     * ends the whole download only if the attach queue is already done, so whichever queue
     * finishes second posts CompleteEvent.
     */
    private static class VideoDownloaderObserver extends SubscriberWithWeakHost<Long[], SectionDownloader> {
        public VideoDownloaderObserver(SectionDownloader host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            // Clearing the flag lets a later start() run again instead of returning early.
            getHost().isDownloading = false;
            ErrorEvent event = new ErrorEvent();
            event.sender = getHost();
            event.arg = e;
            getHost().getEventBus().post(event);
        }

        @Override
        public void doOnNext(Long[] item) {
            // Raw per-queue progress only triggers the sampled stream; the posted numbers are
            // recomputed from both queues.
            getHost().mProgressSubscriber.onNext(item);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, " VideoDownloaded");
            }
            if (!isHostExist()) return;
            // The shared lock and isisAllComplete make check-then-complete atomic, so when both
            // queues finish together only one CompleteEvent is posted.
            synchronized (getHost().completeLock) {
                if (getHost().isisAllComplete) return;
                LogUtil.dWhenDebug(TAG, " mAttachDownloader downloaded ");
                if (getHost().mAttachDownloader.hasDownloaded()) {
                    if (AppConfig.DEBUG)
                        LogUtil.dWhenDebug(TAG, "VideoDownloaderObserver: DownloadComplete");
                    getHost().onDownloaded();
                }
            }
        }
    }

    /**
     * Watches the attach queue the same way, checking the video queue when it completes.
     */
    private static class AttachDownloaderObserver extends SubscriberWithWeakHost<Long[], SectionDownloader> {
        public AttachDownloaderObserver(SectionDownloader host) {
            super(host);
        }

        @Override
        public void doOnError(Throwable e) {
            getHost().isDownloading = false;
            ErrorEvent event = new ErrorEvent();
            event.sender = getHost();
            event.arg = e;
            getHost().getEventBus().post(event);
        }

        @Override
        public void doOnNext(Long[] item) {
            getHost().mProgressSubscriber.onNext(item);
        }

        @Override
        public void doOnCompleted() {
            LogUtil.dWhenDebug(TAG, " AttachDownloaded");
            if (!isHostExist()) {
                LogUtil.dWhenDebug(TAG, " AttachDownloaded" + " isHostExist false");
                return;
            }
            if (!isHostExist()) return;
            synchronized (getHost().completeLock) {
                if (getHost().isisAllComplete) return;
                LogUtil.dWhenDebug(TAG, " mVideoDownloader downloaded ");
                // If video is still running, the video observer posts CompleteEvent when it
                // finishes.
                if (getHost().mVideoDownloader.hasDownloaded()) {
                    if (AppConfig.DEBUG)
                        LogUtil.dWhenDebug(TAG, "AttachDownloaderObserver: DownloadComplete");
                    getHost().onDownloaded();
                }
            }
        }
    }


}
