/*
 * Downloads a section's media files and reports progress, pauses, errors and completion as events.
 * A static pool keeps one downloader per section id. start() fetches or reuses the section detail,
 * init() turns its video, optional subtitle and background audio into entries on two
 * QueueDownloader queues, and both queues then run at once. An observer on each queue forwards
 * byte counts into a progress stream sampled every 300 ms, and the completion check runs under a
 * shared lock so only one CompleteEvent goes out. Every event goes to the instance's bus and to
 * the shared bus. OfMovieClip, kept in a second pool, passes the same calls to a
 * MovieclipDownloader instead.
 */
package com.gallabex.me.provider.downloader;

import android.text.TextUtils;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.EventBase;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.provider.course.CourseDataProvider;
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
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

import se.emilsjolander.sprinkles.Query;

public class SectionDownloader {
    private static final String TAG = "SectionDownloader";
    /**
     * Holds the video entries: the mp4 and, when the detail has one, its subtitle.
     */
    QueueDownloader mVideoDownloader;
    /**
     * Holds the background audio entry, or no entry when the detail has no usable audio.
     */
    QueueDownloader mAttachDownloader;

    /**
     * Guards the completion check that both queue observers run, so two queues finishing together
     * post one CompleteEvent.
     */
    private Object completeLock = new Object();

    private final long mSectionId;
    /**
     * Non-null once a detail has been fetched and init() has queued its files; start() sets it
     * back to null when init() throws.
     */
    private SectionDetail mSectionDetail;

    private boolean isDownloading;
    /**
     * True once the current run has posted CompleteEvent; start() clears it, and the observers
     * check it so completion is announced once per run.
     */
    private boolean isisAllComplete;

    /**
     * Fed by the queue observers' doOnNext; it is set when the first start() subscribes the
     * sampled stream, so start() must run before the queues are started any other way.
     */
    private Subscriber<? super Long[]> mProgressSubscriber;
    /**
     * Each post reaches this bus's subscribers first and then the shared bus, so a listener
     * registered on both sees every event twice.
     */
    private EventBus mEventBus = new EventBus() {
        @Override
        public void post(Object event) {
            super.post(event);
            sSharedEventBus.post(event);
        }
    };

    /**
     * Every section downloader posts its events here too, for the screens that follow all of them
     * (the section list, the download centre, the course page).
     */
    private static final EventBus sSharedEventBus = new EventBus();
    private boolean mIsNeedMovToRep;
    private Section mSection;

    /**
     * One downloader per section id for the queue-based path; OfMovieClip instances live in
     * sClipDownloaderPool instead, so the two pools can hold different objects for the same id.
     */
    static Hashtable<Long, SectionDownloader> sDownloaderPool = new Hashtable<>();


    /**
     * Synchronized so two callers asking for the same new id get one instance; the Hashtable alone
     * would not make the check and the put one atomic step.
     */
    public static synchronized SectionDownloader get(long sectionId) {
        if (sDownloaderPool.get(sectionId) == null) {
            sDownloaderPool.put(sectionId, new SectionDownloader(sectionId));
        }
        return sDownloaderPool.get(sectionId);
    }

    /**
     * Private, so instances come only from get() or, for OfMovieClip, from
     * getSectionDownloader(detail).
     */
    private SectionDownloader(long sectionId) {
        mSectionId = sectionId;
        mVideoDownloader = new QueueDownloader();
        mAttachDownloader = new QueueDownloader();
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public static EventBus getSharedEventBus() {
        return sSharedEventBus;
    }

    /**
     * A second call while downloading does nothing. A cached detail that isOld does not reject is
     * reused, and the queues already hold the entries init() added when it was fetched. Otherwise
     * the detail is fetched, then init() fills the queues before they start, unless an earlier
     * detail already filled them.
     */
    public synchronized void start() {
        if (isDownloading)
            return;

        isDownloading = true;
        // Clears the flag an earlier run left behind, otherwise the observers would skip this
        // run's CompleteEvent.
        isisAllComplete = false;
        if (mSectionDetail != null && !SectionDetail.isOld(mSectionDetail)) {
            final PreparedEvent event = new PreparedEvent();
            event.sender = this;
            event.arg = mSectionDetail;
            getEventBus().post(event);

            // startInterner() is scheduled on the main thread's worker instead of being called
            // inside this synchronized method, after PreparedEvent has gone out.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    startInterner();
                }
            });
        } else {
            // A failed fetch goes to handleError(), which clears isDownloading so a later start()
            // tries again.
            SectionDetail.getSectionDetail(mSectionId).subscribe(new SubscriberBase<SectionDetail>() {
                @Override
                public void doOnError(Throwable e) {
                    handleError(e);
                }

                @Override
                public void doOnNext(SectionDetail item) {
                    // init() must come first or the queues have nothing to download; the queues
                    // keep its entries, so it runs only while no detail has been queued.
                    synchronized (SectionDownloader.this) {
                        boolean queued = mSectionDetail != null;
                        mSectionDetail = item;
                        if (!queued) {
                            try {
                                init();
                            } catch (RuntimeException e) {
                                // Leaves the detail null again so the next start() or prepared()
                                // fetches it and runs init() afresh.
                                mSectionDetail = null;
                                throw e;
                            }
                        }
                    }
                    final PreparedEvent event = new PreparedEvent();
                    event.sender = SectionDownloader.this;
                    event.arg = item;
                    getEventBus().post(event);

                    startInterner();
                }
            });
        }

        // The stream is built once per downloader; later start() calls reuse the subscriber stored
        // below.
        if (mProgressSubscriber == null) {
            final Observable<Long[]> downloadProgress = Observable.create(new Observable.OnSubscribe<Long[]>() {
                @Override
                public void call(Subscriber<? super Long[]> subscriber) {
                    // Subscribing only stores the subscriber; items come solely from the queue
                    // observers calling onNext on it.
                    mProgressSubscriber = subscriber;
                }
            });

            // sample lets through at most one update per 300 ms, however often the queues report.
            // The sampled item itself is ignored, and the totals are read afresh from both queues.
            downloadProgress.sample(300, TimeUnit.MILLISECONDS).subscribe(new SubscriberBase<Long[]>() {
                @Override
                public void doOnNext(Long[] item) {
                    ProgressUpdateEvent event = new ProgressUpdateEvent();
                    event.sender = SectionDownloader.this;
                    // arg is {total bytes, downloaded bytes} summed over both queues, the order
                    // ProgressUpdateEvent.progress() expects.
                    event.arg = new Long[]{
                            mAttachDownloader.getTotalDataLength() + mVideoDownloader.getTotalDataLength(),
                            mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength()
                    };
                    getEventBus().post(event);
                }
            });
        }

        // StartEvent is posted at the end of every accepted start(), whichever branch prepared the
        // detail.
        StartEvent startEvent = new StartEvent();
        startEvent.sender = this;
        getEventBus().post(startEvent);
    }


    /**
     * Pauses both queues but keeps the detail and the progress stream for the next start();
     * PauseEvent is posted even when no run was active.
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
     * When both queues already report done, no queue starts and CompleteEvent is posted at once;
     * otherwise both queues start together.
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
     * Clears isDownloading so start() is accepted again after the failure.
     */
    private void handleError(Throwable e) {
        isDownloading = false;

        ErrorEvent event = new ErrorEvent();
        event.sender = this;
        event.arg = e;
        getEventBus().post(event);
    }

    /**
     * Sets isisAllComplete before posting, so a queue observer that arrives later sees the run as
     * finished.
     */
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
     * Needs mSectionDetail set and must run once per detail, because every call appends entries to
     * the queues. A missing mp4 URL stops it before anything is queued.
     */
    private void init() {
        if (TextUtils.isEmpty(mSectionDetail.video_mp4.file)) {
            // The exception reaches the caller: start() resets the detail, and inside prepared()'s
            // map it becomes an onError for the subscriber.
            throw new IllegalStateException(String.format(MEApplication.get().getString(R.string.valid_video_url), mSectionDetail.video_mp4.file));
        }
        mVideoDownloader.addLast(buildDownloadEntry(mSectionDetail.video_mp4.file, mSectionDetail.video_mp4.size));
        if (mSectionDetail.video_mp4_subtitle != null && mSectionDetail.video_mp4_subtitle.file != null)
            mVideoDownloader.addLast(buildDownloadEntry(mSectionDetail.video_mp4_subtitle.file, mSectionDetail.video_mp4_subtitle.size));

        //有些字段值为false, 使用死板代码检验
        if (TextUtils.isEmpty(mSectionDetail.bg_audio_aac.file) || "false".equals(mSectionDetail.bg_audio_aac.file) ||
                mSectionDetail.bg_audio_aac.size <= 0)
            return;

        // The audio has its own queue so it downloads alongside the video, since startInterner()
        // starts both queues.
        mAttachDownloader.addLast(buildDownloadEntry(mSectionDetail.bg_audio_aac.file, mSectionDetail.bg_audio_aac.size));
    }


    /**
     * storePath is the media dir, then the detail id as a folder, then the file name FileUtil
     * takes from the URL. For example, detail id 42 puts the mp4, subtitle and audio all under the
     * media dir's 42/ folder.
     */
    private DownloadEntry buildDownloadEntry(String url, long filelenth) {
        DownloadEntry downloadEntry = new DownloadEntry();

        downloadEntry.url = url;
        downloadEntry.fileLength = filelenth;
        downloadEntry.storePath = AppConfig.getMediaDir() + mSectionDetail.id + "/" + FileUtil.extractFileNameFromURI(url);
        downloadEntry.sectionId = mSectionDetail.id;
        return downloadEntry;
    }

    /**
     * Both queues must report done; the attach queue is asked even when init() queued no audio for
     * it.
     */
    public boolean hasDownloaded() {
        return mVideoDownloader.hasDownloaded() && mAttachDownloader.hasDownloaded();
    }

    public long getTotalLength() {
        return mVideoDownloader.getTotalDataLength() + mAttachDownloader.getTotalDataLength();
    }

    public long getDonloadedLength() {
        return mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength();
    }

    /**
     * Each start subscribes a new observer that holds this downloader as its host.
     */
    public void startDownloadVideo() {
        mVideoDownloader.start().subscribe(new VideoDownloaderObserver(this));
    }

    public void startDownloadAttach() {
        mAttachDownloader.start().subscribe(new AttachDownloaderObserver(this));
    }

    /**
     * Reports the video queue: an error ends the run, byte counts feed the progress stream, and
     * completion announces the section only if the attach queue is done too.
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
            getHost().mProgressSubscriber.onNext(longs);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug(TAG, " VideoDownloaded");
            }
            if (!isHostExist()) return;
            // The lock and flag make the check and onDownloaded() one step. For example, if video
            // finishes first with audio pending, nothing is posted; when the attach observer then
            // finds video done, it posts the one CompleteEvent.
            synchronized (getHost().completeLock) {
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
     * Mirror of VideoDownloaderObserver for the attach queue; it checks the video queue before
     * completing.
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
            getHost().mProgressSubscriber.onNext(longs);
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

    /**
     * Does nothing until a detail has been fetched.
     */
    public void saveSectionDetailToLocal() throws FileNotFoundException {
        if (mSectionDetail != null) {
            mSectionDetail.saveToLocal();
        }
    }


    /** The section as the course screens keep it; read from the local store when first asked. */
    public Section getSection() {
        if (mSection == null) {
            mSection = Query.where(Section.class).equalTo("id", (int) mSectionId).findSingle();
        }
        return mSection;
    }

    /** Whether the files go into the section's own folder (a download) rather than the buffer (playing). */
    public boolean isNeedMovToRep() {
        return mIsNeedMovToRep;
    }

    public void setNeedMovToRep(boolean needMovToRep) {
        mIsNeedMovToRep = needMovToRep;
    }

    /**
     * Waits for the detail when it is not yet known, so the answer covers the files init() queues.
     */
    public Observable<Boolean> isDownloaded() {
        return prepared().map(new Func1<SectionDownloader, Boolean>() {
            @Override
            public Boolean call(SectionDownloader downloader) {
                return hasDownloaded();
            }
        });
    }

    /**
     * In this class buffered and downloaded are the same check; OfMovieClip asks its clip instead.
     */
    public Observable<Boolean> isBuffered() {
        return isDownloaded();
    }

    public Observable<Boolean> isVideoBuffered() {
        return prepared().map(new Func1<SectionDownloader, Boolean>() {
            @Override
            public Boolean call(SectionDownloader downloader) {
                return mVideoDownloader.hasDownloaded();
            }
        });
    }

    /** The section's files are known (its detail fetched and queued) before they are asked about. */
    private Observable<SectionDownloader> prepared() {
        if (mSectionDetail != null) {
            return Observable.just(this);
        }
        return SectionDetail.getSectionDetail(mSectionId).map(new Func1<SectionDetail, SectionDownloader>() {
            @Override
            public SectionDownloader call(SectionDetail detail) {
                // Rechecks under the same lock start() uses, so a fetch here and one in start()
                // cannot both run init() and queue the files twice.
                synchronized (SectionDownloader.this) {
                    if (mSectionDetail == null) {
                        mSectionDetail = detail;
                        init();
                    }
                }
                return SectionDownloader.this;
            }
        });
    }

    /** The older screens' form (afinal entities): the section's downloader of the newer screens. */
    public static SectionDownloader getSectionDownloader(com.gallabex.me.entities.Section section) {
        return get(section.getId());
    }

    /** The scale of a section's download progress on the older screens. */
    public static int getMaxProgress() {
        return 1000;
    }

    /** Enough video to start playing: all of it, or as much as the course page waits for (600 KiB). */
    public Observable<Boolean> isVideoBufferReady() {
        // The byte check runs when this method is called, not on subscription, and zipWith then
        // waits for isVideoBuffered(). For example, 500,000 bytes of an unfinished video gives
        // false, since the threshold is 614,400 bytes.
        return Observable.just(getVideoDownloadProgress() >= VIDEO_BUFFER_READY)
                .zipWith(isVideoBuffered(), new Func2<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean enough, Boolean all) {
                        return enough || all;
                    }
                });
    }

    static final long VIDEO_BUFFER_READY = 600 * 1024;

    public long getVideoDownloadProgress() {
        return mVideoDownloader.getCurrentDataLength();
    }

    public long getAttachDownloadedLength() {
        return mAttachDownloader.getCurrentDataLength();
    }

    /**
     * The course page's downloaders (dao models), one a section: the section's movie clip (its
     * video, then its dialog features and audio) through a MovieclipDownloader, into the buffer
     * while it plays, or into the section's folder (Section.getStoreDir()) once it is to be kept.
     */
    static Hashtable<Long, SectionDownloader> sClipDownloaderPool = new Hashtable<>();

    /**
     * Synchronized so one OfMovieClip is built per section_id; the id is widened to long to match
     * the pool's keys. This pool is separate from sDownloaderPool, so get(id) returns a different
     * object.
     */
    public static synchronized SectionDownloader getSectionDownloader(SectionDetailDTO detail) {
        SectionDownloader downloader = sClipDownloaderPool.get((long) detail.section_id);
        if (downloader == null) {
            downloader = new OfMovieClip(detail);
            sClipDownloaderPool.put((long) detail.section_id, downloader);
        }
        return downloader;
    }

    public static Observable<SectionDownloader> fetchSectionDownloader(final SectionDetailDTO detail) {
        // defer moves the pool lookup, and any OfMovieClip construction with its local-store read,
        // to subscription time on the subscribing thread.
        return Observable.defer(new Func0<Observable<SectionDownloader>>() {
            @Override
            public Observable<SectionDownloader> call() {
                return Observable.just(getSectionDownloader(detail));
            }
        });
    }

    public static Observable<SectionDownloader> fetchSectionDownloader(Section section) {
        // Loads the section's detail first, then uses the same pool entry as the detail-based
        // overload.
        return CourseDataProvider.getSectionDetail(section).map(new Func1<SectionDetailDTO, SectionDownloader>() {
            @Override
            public SectionDownloader call(SectionDetailDTO detail) {
                return getSectionDownloader(detail);
            }
        });
    }

    /**
     * Runs a section through one MovieclipDownloader, and its overrides report from the clip
     * rather than from the two queues. It sets the base's private isDownloading through a cast to
     * SectionDownloader, because a private field is not inherited as a member, not even by a
     * nested subclass.
     */
    static class OfMovieClip extends SectionDownloader {
        final MovieclipDownloader mClip;

        OfMovieClip(SectionDetailDTO detail) {
            super(detail.section_id);
            // Uses the section carried by the detail when there is one, otherwise reads it from
            // the local store by id. The detail must hold at least one movie clip, since only the
            // first is used.
            Section section = detail.getmSection() != null ? detail.getmSection() : getSection();
            mClip = new MovieclipDownloader(section.course.load(), section, detail.movieClips.get(0));
            mClip.setOnProgressChangedListener(new MovieclipDownloader.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(long totalSize, long currentSize) {
                    // Posts on every change, without the 300 ms sampling the base class applies,
                    // in the same {total, done} order.
                    ProgressUpdateEvent event = new ProgressUpdateEvent();
                    event.sender = OfMovieClip.this;
                    event.arg = new Long[]{totalSize, currentSize};
                    getEventBus().post(event);
                }

                @Override
                public void onAttachDownloadProgressChanged(long totalSize, long currentSize) {
                }

                @Override
                public void onVideoDownloadProgressChanged(long totalSize, long currentSize) {
                }
            });
            mClip.setOnDownloadCompleteListener(new MovieclipDownloader.OnDownloadCompleteListener() {
                @Override
                public void onDownloadComplete(MovieclipDownloader downloader) {
                    // Files move out of the buffer only when the flag is set at completion, so a
                    // section that was only played stays in the buffer.
                    if (isNeedMovToRep()) {
                        downloader.videoDownloader.moveBufferedToRep();
                        downloader.attachDownloader.moveBufferedToRep();
                    }
                    ((SectionDownloader) OfMovieClip.this).isDownloading = false;
                    CompleteEvent event = new CompleteEvent();
                    event.sender = OfMovieClip.this;
                    getEventBus().post(event);
                }
            });
        }

        @Override
        public synchronized void start() {
            // Unlike the base start(), this starts only the video and posts no PreparedEvent; the
            // attachments wait for startDownloadAttach().
            startDownloadVideo();
        }

        @Override
        public void startDownloadVideo() {
            ((SectionDownloader) this).isDownloading = true;
            // The clip gets the move-to-repository choice at each start, so a setNeedMovToRep()
            // made before starting takes effect.
            mClip.setNeedMovToRep(isNeedMovToRep());
            StartEvent event = new StartEvent();
            event.sender = this;
            getEventBus().post(event);
            mClip.startDownloadVideo();
        }

        @Override
        public void startDownloadAttach() {
            mClip.setNeedMovToRep(isNeedMovToRep());
            mClip.startDownloadAttach();
        }

        @Override
        public synchronized void pause() {
            ((SectionDownloader) this).isDownloading = false;
            mClip.pauseDownloadVideo();
            mClip.pauseDownloadAttach();
            PauseEvent event = new PauseEvent();
            event.sender = this;
            getEventBus().post(event);
        }

        @Override
        public boolean hasDownloaded() {
            // Blocks the calling thread until the clip answers; single() fails unless exactly one
            // value arrives.
            return mClip.isDownloaded().toBlocking().single();
        }

        @Override
        public long getTotalLength() {
            return mClip.getVideoTotalLength() + mClip.getAttachTotalLength();
        }

        @Override
        public long getDonloadedLength() {
            return mClip.getVideoDownloadProgress() + mClip.getAttachDownloadLength();
        }

        @Override
        public Observable<Boolean> isDownloaded() {
            return mClip.isDownloaded();
        }

        @Override
        public Observable<Boolean> isBuffered() {
            return mClip.isBuffered();
        }

        @Override
        public Observable<Boolean> isVideoBuffered() {
            return mClip.isVideoBuffered();
        }

        @Override
        public long getVideoDownloadProgress() {
            return mClip.getVideoDownloadProgress();
        }

        @Override
        public long getAttachDownloadedLength() {
            return mClip.getAttachDownloadLength();
        }
    }

    /**
     * arg is the failure from the detail fetch or from either queue.
     */
    public static class ErrorEvent extends EventBase<SectionDownloader, Throwable> {

    }

    public static class ProgressUpdateEvent extends EventBase<SectionDownloader, Long[]> {
        /** The share downloaded ({total, done} of arg), out of getMaxProgress(). */
        public int progress() {
            // For example, total 2,000,000 and done 500,000 give 500,000 × 1000 / 2,000,000 = 250.
            // A total of zero or less gives 0 instead of dividing by zero, and the product is
            // computed in long, so it does not overflow before the division.
            return arg[0] <= 0 ? 0 : (int) (arg[1] * getMaxProgress() / arg[0]);
        }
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
