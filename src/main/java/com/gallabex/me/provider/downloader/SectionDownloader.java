package com.gallabex.me.provider.downloader;

import android.text.TextUtils;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.EventBase;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * One downloader per section, shared through a static pool. Video and subtitle go through one
 * queue and the background audio through another. The section counts as complete only when both
 * queues report downloaded.
 */
public class SectionDownloader {
    private static final String TAG = "SectionDownloader";
    QueueDownloader mVideoDownloader;
    QueueDownloader mAttachDownloader;

    /**
     * Guards the completion check, so the two queue observers finishing close together post
     * CompleteEvent at most once.
     */
    private Object completeLock = new Object();

    private final long mSectionId;
    private SectionDetail mSectionDetail;

    private boolean isDownloading;
    /**
     * Set by onDownloaded and read under completeLock by both observers; start() clears it.
     */
    private boolean isisAllComplete;

    /**
     * Captured when the sampled progress stream below is subscribed; both queue observers push raw
     * progress into it.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;
    private EventBus mEventBus = new EventBus();

    /**
     * Keyed by section id. Entries are never removed here, so an instance stays reachable for the
     * life of the process.
     */
    static Hashtable<Long, SectionDownloader> sDownloaderPool = new Hashtable<>();


    /**
     * Synchronized so two callers asking for the same id get the same instance, not two
     * downloaders writing the same files.
     */
    public static synchronized SectionDownloader get(long sectionId) {
        if (sDownloaderPool.get(sectionId) == null) {
            sDownloaderPool.put(sectionId, new SectionDownloader(sectionId));
        }
        return sDownloaderPool.get(sectionId);
    }

    private SectionDownloader(long sectionId) {
        mSectionId = sectionId;
        mVideoDownloader = new QueueDownloader();
        mAttachDownloader = new QueueDownloader();
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * A second call while downloading does nothing. A cached detail that isOld does not reject is
     * reused, and the queues already hold the entries init() added when it was fetched. Otherwise
     * the detail is fetched, then init() fills the queues before they start.
     */
    public synchronized void start() {
        if (isDownloading)
            return;

        isDownloading = true;
        isisAllComplete = false;
        if (mSectionDetail != null && !SectionDetail.isOld(mSectionDetail)) {
            final PreparedEvent event = new PreparedEvent();
            event.sender = this;
            event.arg = mSectionDetail;
            getEventBus().post(event);

            // Runs on a later main-thread pass, so when start() is called on the main thread
            // StartEvent is posted before any CompleteEvent.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    startInterner();
                }
            });
        } else {
            SectionDetail.getSectionDetail(mSectionId).subscribe(new SubscriberBase<SectionDetail>() {
                @Override
                public void doOnError(Throwable e) {
                    handleError(e);
                }

                @Override
                public void doOnNext(SectionDetail item) {
                    mSectionDetail = item;
                    final PreparedEvent event = new PreparedEvent();
                    event.sender = SectionDownloader.this;
                    event.arg = item;
                    getEventBus().post(event);

                    // init() must come first or the queues have nothing to download.
                    init();
                    startInterner();
                }
            });
        }

        // Built once per instance; later start() calls reuse the same stream.
        if (mProgressSubscriber == null) {
            final Observable<Long[]> downloadProgress = Observable.create(new Observable.OnSubscribe<Long[]>() {
                @Override
                public void call(Subscriber<? super Long[]> subscriber) {
                    mProgressSubscriber = subscriber;
                }
            });

            // At most one update per 300 ms. The event ignores the pushed values and sums both
            // queues as {total, downloaded}. Example: video 80 of which 20 done, audio 5 of which
            // 5 done gives {85, 25}.
            downloadProgress.sample(300, TimeUnit.MILLISECONDS).subscribe(new SubscriberBase<Long[]>() {
                @Override
                public void doOnNext(Long[] item) {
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

        StartEvent startEvent = new StartEvent();
        startEvent.sender = this;
        getEventBus().post(startEvent);
    }


    /**
     * Pauses both queues and posts PauseEvent even when nothing was running.
     */
    public synchronized void pause() {
        isDownloading = false;

        pauseDownloadVideo();
        pauseDownloadAttach();

        PauseEvent pauseEvent = new PauseEvent();
        pauseEvent.sender = this;
        getEventBus().post(pauseEvent);
    }

    /**
     * If both queues already report downloaded, completes at once without starting them.
     */
    void startInterner() {
        if (hasDownloaded()) {
            onDownloaded();
            return;
        }

        startDownloadVideo();
        startDownloadAttach();
    }

    /**
     * Clears the flag so a later start() can retry.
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
        CompleteEvent completeEvent = new CompleteEvent();
        completeEvent.sender = this;
        getEventBus().post(completeEvent);
    }


    void pauseDownloadVideo() {
        mVideoDownloader.pause();
    }


    void pauseDownloadAttach() {
        mAttachDownloader.pause();
    }

    /**
     * The main video URL is required; the subtitle and background audio are optional.
     */
    private void init() {
        if (TextUtils.isEmpty(mSectionDetail.video_mp4.file)) {
            throw new IllegalStateException(String.format(MEApplication.get().getString(R.string.valid_video_url), mSectionDetail.video_mp4.file));
        }
        mVideoDownloader.addLast(buildDownloadEntry(mSectionDetail.video_mp4.file, mSectionDetail.video_mp4.size));
        if (mSectionDetail.video_mp4_subtitle != null && mSectionDetail.video_mp4_subtitle.file != null)
            mVideoDownloader.addLast(buildDownloadEntry(mSectionDetail.video_mp4_subtitle.file, mSectionDetail.video_mp4_subtitle.size));

        //有些字段值为false, 使用死板代码检验
        if (TextUtils.isEmpty(mSectionDetail.bg_audio_aac.file) || "false".equals(mSectionDetail.bg_audio_aac.file) ||
                mSectionDetail.bg_audio_aac.size <= 0)
            return;

        mAttachDownloader.addLast(buildDownloadEntry(mSectionDetail.bg_audio_aac.file, mSectionDetail.bg_audio_aac.size));
    }


    /**
     * storePath is media dir + section id + "/" + file name, with no separator added before the
     * id. Example: id 42 and a URL ending in clip.mp4 gives <mediaDir>42/clip.mp4.
     */
    private DownloadEntry buildDownloadEntry(String url, long filelenth) {
        DownloadEntry downloadEntry = new DownloadEntry();

        downloadEntry.url = url;
        downloadEntry.fileLength = filelenth;
        downloadEntry.storePath = AppConfig.getMediaDir() + mSectionDetail.id + "/" + FileUtil.extractFileNameFromURI(url);
        downloadEntry.sectionId = mSectionDetail.id;
        return downloadEntry;
    }

    public boolean hasDownloaded() {
        return mVideoDownloader.hasDownloaded() && mAttachDownloader.hasDownloaded();
    }

    public long getTotalLength() {
        return mVideoDownloader.getTotalDataLength() + mAttachDownloader.getTotalDataLength();
    }

    public long getDonloadedLength() {
        return mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength();
    }

    void startDownloadVideo() {
        mVideoDownloader.start().subscribe(new VideoDownloaderObserver(this));
    }

    void startDownloadAttach() {
        mAttachDownloader.start().subscribe(new AttachDownloaderObserver(this));
    }

    /**
     * Holds the host weakly. On completion it checks the other queue under completeLock, so
     * whichever queue finishes last posts CompleteEvent.
     */
    private static class VideoDownloaderObserver extends SubscriberWithWeakHost<Long[], SectionDownloader> {

        public VideoDownloaderObserver(SectionDownloader host) {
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
        public void doOnNext(Long[] longs) {
            ((SectionDownloader)getHost()).mProgressSubscriber.onNext(longs);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, " VideoDownloaded");
            }
            // The host may already be collected; then there is nothing to report to.
            if (!isHostExist()) return;
            synchronized (getHost().completeLock) {
                // The other observer already completed the section.
                if (getHost().isisAllComplete) return;
                LogUtil.dWhenDebug(TAG, " mAttachDownloader downloaded ");
                if (getHost().mAttachDownloader.hasDownloaded()) {
                    if (AppConfig.DEBUG) {
                        LogUtil.dWhenDebug(TAG, "VideoDownloaderObserver: DownloadComplete");
                    }
                    getHost().onDownloaded();
                }
            }
        }
    }

    /**
     * Same as the video observer with the queues swapped.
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
        public void doOnNext(Long[] longs) {
            ((SectionDownloader)getHost()).mProgressSubscriber.onNext(longs);
        }

        @Override
        public void doOnCompleted() {
            LogUtil.dWhenDebug(TAG, " AttachDownloaded");

            if (!isHostExist()) {
                LogUtil.dWhenDebug(TAG, " AttachDownloaded isHostExist false");
                return;
            }
            if (!isHostExist()) return;
            synchronized (getHost().completeLock) {
                if (getHost().isisAllComplete) return;
                LogUtil.dWhenDebug(TAG, " mVideoDownloader downloaded ");
                if (getHost().mVideoDownloader.hasDownloaded()) {
                    if (AppConfig.DEBUG) {
                        LogUtil.dWhenDebug(TAG, "AttachDownloaderObserver: DownloadComplete");
                    }
                    getHost().onDownloaded();
                }
            }
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public long getSectionId() {
        return mSectionId;
    }

    public void saveSectionDetailToLocal() throws FileNotFoundException {
        if (mSectionDetail != null) {
            mSectionDetail.saveToLocal();
        }
    }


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
}
