/*
 * Downloads one movie clip's files in two queues: one for the video, and one for attachments such
 * as dialog fea files and background and normal audio. Each file becomes a DownloadEntry row,
 * reused when one already exists for the same url. Starting begins with the video. When the video
 * queue completes, its observer either starts the attachments or reports completion; when the
 * attachment queue completes, its observer reports completion if the video is buffered. Progress
 * from either queue is forwarded as combined, attachment-only and video-only sizes. The observers
 * and the progress listener hold this object weakly and stop acting once it is gone.
 */
package com.gallabex.me.provider.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.MovieClip;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;
import com.midetia.utils.NestObjectWithWeakHost;

import hugo.weaving.DebugLog;

import rx.Observable;
import rx.functions.Func1;

import se.emilsjolander.sprinkles.Query;

public class MovieclipDownloader {
    private static final String TAG = MovieclipDownloader.class.getSimpleName();

    private Section section;
    private Course course;
    private OnDownloadCompleteListener onDownloadCompleteListener;

    private MovieClip movieClip;
    QueueDownloader videoDownloader;
    QueueDownloader attachDownloader;

    /**
     * Defaults to true and is pushed to the queues in setNeedMovToRep and again before each queue
     * starts.
     */
    private boolean mIsMovToRep = true;

    /**
     * Both completion observers hold this lock around their check-and-report step.
     */
    private Object completeLock = new Object();//两个downloader有时候会同时触发downloadComplete回调方法

    /**
     * Created at field initialization, so it already exists when init() attaches it to both
     * queues.
     */
    ProgressListener mProgressListener = new ProgressListener(this);

    private OnProgressChangedListener onProgressChangedListener;

    /**
     * Both queues must exist before init(), which fills them. The constructor throws
     * IllegalStateException through init when the clip has no video url.
     */
    public MovieclipDownloader(Course course, Section section, MovieClip movieClip) {
        this.course = course;
        this.section = section;
        this.movieClip = movieClip;

        videoDownloader = new QueueDownloader();
        attachDownloader = new QueueDownloader();

        init();
    }

    @DebugLog
    private void init() {
        // A clip without a video url cannot be downloaded, so construction fails here before any
        // entry is created or saved.
        if (TextUtils.isEmpty(movieClip.getVideo())) {
            throw new IllegalStateException("无效的视频地址：" + movieClip.getVideo());
        }
        videoDownloader.addLast(buildDownloadEntry(movieClip.getVideo(), movieClip.getVideo_byte()));
        videoDownloader.setmOnProgressChangedListener(mProgressListener);
        // A dialog item's fea url is queued only if it is non-empty and is not the literal string
        // "false". The audio urls below follow the same rule.
        for (int i = 0; i < movieClip.dialog_list.size(); i++) {
            if (!TextUtils.isEmpty(movieClip.dialog_list.get(i).getFea())) {
                if (!"false".equals(movieClip.dialog_list.get(i).getFea())) {
                    attachDownloader.addLast(buildDownloadEntry(movieClip.dialog_list.get(i).getFea(), movieClip.dialog_list.get(i).getFea_byte()));
                }
            }
        }
        if (!TextUtils.isEmpty(movieClip.audio.getBg())) {
            if (!"false".equals(movieClip.audio.getBg())) {
                attachDownloader.addLast(buildDownloadEntry(movieClip.audio.getBg(), movieClip.audio.getBg_byte()));
            }
        }
        if (!TextUtils.isEmpty(movieClip.audio.getNormal())) {
            if (!"false".equals(movieClip.audio.getNormal())) {
                attachDownloader.addLast(buildDownloadEntry(movieClip.audio.getNormal(), movieClip.audio.getNormal_byte()));
            }
        }
        attachDownloader.setmOnProgressChangedListener(mProgressListener);
    }

    // reuses the stored entry for this url, otherwise creates and saves a new one
    private DownloadEntry buildDownloadEntry(String url, long fileLength) {
        // Matched by url alone, so an existing entry keeps its stored ids, length and paths even
        // when another clip or section reaches it.
        DownloadEntry entry = Query.where(DownloadEntry.class).equalTo("url", url).findSingle();
        if (entry == null) {
            entry = new DownloadEntry();
            entry.courseId = course.getId();
            entry.sectionId = section.getId();
            entry.movieclipId = movieClip.getMovie_clip_id();
            entry.url = url;
            entry.fileLength = fileLength;
            // The buffer path is under the app buffer directory and the store path is under the
            // section's store directory; both use the url's file name.
            entry.bufferPath = AppConfig.getBufferDir() + "/" + FileUtil.extractFileNameFromURI(url);
            entry.storePath = section.getStoreDir() + "/" + FileUtil.extractFileNameFromURI(url);
            entry.save();
        }
        return entry;
    }

    public MovieClip getMovieClip() {
        return movieClip;
    }

    public boolean isNeedMovToRep() {
        return mIsMovToRep;
    }

    @DebugLog
    public void setNeedMovToRep(boolean needMovToRep) {
        mIsMovToRep = needMovToRep;
        if (videoDownloader != null) {
            videoDownloader.setIsMovToRep(mIsMovToRep);
        }
        if (attachDownloader != null) {
            attachDownloader.setIsMovToRep(mIsMovToRep);
        }
    }

    @DebugLog
    public Observable<Boolean> isDownloaded() {
        // The attachment queue is asked only when the video reports true; otherwise the answer is
        // false.
        return videoDownloader.isDownloaded().switchMap(new Func1<Boolean, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(Boolean isVideoDownload) {
                return isVideoDownload ? attachDownloader.isDownloaded() : Observable.just(false);
            }
        });
    }

    @DebugLog
    public Observable<Boolean> isBuffered() {
        // Same pattern as isDownloaded, but for the buffered state: false from the video
        // short-circuits to false.
        return videoDownloader.isBuffered().switchMap(new Func1<Boolean, Observable<? extends Boolean>>() {
            @Override
            public Observable<? extends Boolean> call(Boolean aBoolean) {
                return !aBoolean ? Observable.just(aBoolean) : attachDownloader.isBuffered();
            }
        });
    }

    @DebugLog
    public Observable<Boolean> isVideoBuffered() {
        return videoDownloader.isBuffered();
    }

    @DebugLog
    public Observable<Boolean> isAttachDownloaded() {
        return attachDownloader.isDownloaded();
    }

    @DebugLog
    public Observable<Boolean> isAttachBuffered() {
        return attachDownloader == null ? Observable.just(false) : attachDownloader.isBuffered();
    }

    @DebugLog
    public Observable<Boolean> isVideoDownloaded() {
        return videoDownloader == null ? Observable.just(false) : videoDownloader.isDownloaded();
    }

    /**
     * If the video is not buffered, the queue gets the observer and starts. If it is buffered,
     * completion is reported directly when the attachments are buffered too, and otherwise the
     * attachments are started.
     */
    public void startDownloadVideo() {

        videoDownloader.setIsMovToRep(mIsMovToRep);

        videoDownloader.isBuffered().subscribe(new SubscriberBase<Boolean>() {

            @Override
            public void doOnNext(Boolean isVideoDownloaded) {
                // This value is the video queue's isBuffered result, despite the parameter's name.
                if (!isVideoDownloaded) {
                    videoDownloader.setmOnProgressChangedListener(mProgressListener);
                    videoDownloader.subscribe(new VideoDownloaderObserver(MovieclipDownloader.this));
                    videoDownloader.start();
                } else {
                    attachDownloader.isBuffered().subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnNext(Boolean isAttachDownloaded) {
                            if (isAttachDownloaded) {
                                if (getOnDownloadCompleteListener() != null) {
                                    getOnDownloadCompleteListener().onDownloadComplete(MovieclipDownloader.this);
                                }
                            } else {
                                startDownloadAttach();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Does nothing when the attachments are already buffered; no completion is reported from this
     * path.
     */
    public void startDownloadAttach() {
        isAttachBuffered().subscribe(new SubscriberBase<Boolean>() {
            @Override
            public void doOnNext(Boolean isAttachBuffered) {
                if (!isAttachBuffered) {
                    attachDownloader.setIsMovToRep(mIsMovToRep);
                    attachDownloader.setmOnProgressChangedListener(mProgressListener);
                    attachDownloader.subscribe(new AttachDownloaderObserver(MovieclipDownloader.this));

                    attachDownloader.start();
                }
            }
        });
    }

    public OnDownloadCompleteListener getOnDownloadCompleteListener() {
        return onDownloadCompleteListener;
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener onDownloadCompleteListener) {
        this.onDownloadCompleteListener = onDownloadCompleteListener;
    }

    public void pauseDownloadVideo() {
        if (videoDownloader != null) {
            videoDownloader.pause();
        }
    }

    public void pauseDownloadAttach() {
        if (attachDownloader != null) {
            attachDownloader.pause();
        }
    }

    public long getAttachDownloadLength() {
        // Each length getter returns 0 when its queue is null.
        return attachDownloader == null ? 0 : attachDownloader.getCurrentDataLength();
    }

    public long getAttachTotalLength() {
        return attachDownloader == null ? 0 : attachDownloader.getTotalDataLength();
    }

    public long getVideoDownloadProgress() {
        return videoDownloader == null ? 0 : videoDownloader.getCurrentDataLength();
    }

    public long getVideoTotalLength() {
        return videoDownloader == null ? 0 : videoDownloader.getTotalDataLength();
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    /**
     * When the video queue completes, checks whether the attachments are buffered. It reports
     * completion if they are and starts them if not. The host is checked again inside the async
     * answer because it may be collected meanwhile.
     */
    private static class VideoDownloaderObserver extends SubscriberWithWeakHost<DownloadEntry, MovieclipDownloader> {
        public VideoDownloaderObserver(MovieclipDownloader host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            if (AppConfig.DEBUG) {
                Log.d(TAG, " VideoDownloaded");
            }
            if (!isHostExist()) {
                return;
            }
            getHost().attachDownloader.isBuffered().subscribe(new SubscriberBase<Boolean>() {

                @Override
                public void doOnNext(Boolean isAttachDownloaded) {
                    if (!isHostExist()) {
                        return;
                    }
                    synchronized (getHost().completeLock) {
                        LogUtil.dWhenDebug(TAG, " attachDownloader downloaded " + isAttachDownloaded);
                        if (isAttachDownloaded) {
                            if (AppConfig.DEBUG) {
                                Log.d(TAG, "VideoDownloaderObserver: DownloadComplete");
                            }
                            if (getHost().getOnDownloadCompleteListener() != null) {
                                getHost().getOnDownloadCompleteListener().onDownloadComplete(getHost());
                            }
                        } else {
                            getHost().startDownloadAttach();
                        }
                    }
                }
            });
        }

    }

    /**
     * When the attachment queue completes, reports completion only if the video is also buffered.
     * If the video is not buffered it does nothing, because the video observer handles that order.
     */
    private static class AttachDownloaderObserver extends SubscriberWithWeakHost<DownloadEntry, MovieclipDownloader> {
        public AttachDownloaderObserver(MovieclipDownloader host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            LogUtil.dWhenDebug(TAG, " AttachDownloaded");
            if (!isHostExist()) {
                LogUtil.dWhenDebug(TAG, " AttachDownloaded isHostExist false");
                return;
            }
            getHost().videoDownloader.isBuffered().subscribe(new SubscriberBase<Boolean>() {

                @Override
                public void doOnNext(Boolean isVideoDownloaded) {
                    if (!isHostExist()) {
                        return;
                    }
                    synchronized (getHost().completeLock) {
                        LogUtil.dWhenDebug(TAG, " videoDownloader downloaded " + isVideoDownloaded);
                        if (isVideoDownloaded) {
                            if (AppConfig.DEBUG) {
                                Log.d(TAG, "AttachDownloaderObserver: DownloadComplete");
                            }
                            if (getHost().getOnDownloadCompleteListener() != null) {
                                getHost().getOnDownloadCompleteListener().onDownloadComplete(getHost());
                            }
                        }
                    }
                }
            });
        }
    }

    public interface OnDownloadCompleteListener {
        void onDownloadComplete(MovieclipDownloader downloader);
    }


    public interface OnProgressChangedListener {
        void onAttachDownloadProgressChanged(long totalSize, long currentSize);

        void onVideoDownloadProgressChanged(long totalSize, long currentSize);

        void onProgressChanged(long totalSize, long currentSize);
    }

    /**
     * Any entry's progress in either queue triggers all three callbacks, computed from the queue
     * totals rather than from the entry passed in. For example, video 40 of 100 and attachments 5
     * of 20 give onProgressChanged(120, 45), onAttachDownloadProgressChanged(20, 5) and
     * onVideoDownloadProgressChanged(100, 40).
     */
    static class ProgressListener extends NestObjectWithWeakHost<MovieclipDownloader> implements QueueDownloader.OnProgressChangedListener {

        public ProgressListener(MovieclipDownloader host) {
            super(host);
        }

        @Override
        public void onProgressChanged(DownloadEntry downloadEntry, long totalSize, long currentSize) {
            // Without a live host or a registered listener, the update is dropped.
            if (isHostExist()) {
                if (getHost().getOnProgressChangedListener() != null) {
                    getHost().getOnProgressChangedListener()
                            .onProgressChanged(
                                    getHost().attachDownloader.getTotalDataLength() + getHost().videoDownloader.getTotalDataLength(),
                                    getHost().videoDownloader.getCurrentDataLength() + getHost().attachDownloader.getCurrentDataLength());
                    getHost().getOnProgressChangedListener()
                            .onAttachDownloadProgressChanged(
                                    getHost().attachDownloader.getTotalDataLength(),
                                    getHost().attachDownloader.getCurrentDataLength());
                    getHost().getOnProgressChangedListener()
                            .onVideoDownloadProgressChanged(
                                    getHost().videoDownloader.getTotalDataLength(),
                                    getHost().videoDownloader.getCurrentDataLength());
                }
            }

        }
    }
}
