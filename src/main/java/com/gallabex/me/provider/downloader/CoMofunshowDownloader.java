/*
 * Downloads a section's media through two queues and reports its state on its own EventBus. start
 * gets the section detail once, builds the queue entries in init, then starts both queues unless
 * both already report done. Raw progress from either queue goes into one subscriber; its output is
 * sampled every 300 ms and posted as totals summed over both queues. CompleteEvent is posted once,
 * by whichever queue's observer sees the other queue also done, with the check made under
 * completeLock.
 */
package com.gallabex.me.provider.downloader;

import android.text.TextUtils;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.EventBase;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CoMofunshowDownloader {
  private static final String TAG = CoMofunshowDownloader.class.getSimpleName();
  private final String mMsfVideoUrl;
  private long mMsfVideoSize;
  /**
   * Guards the test-and-set of isisAllComplete when both observers complete at about the same
   * time.
   */
  private Object completeLock = new Object();
  /**
   * Set when CompleteEvent is posted, so that a second completion callback does not post it again;
   * start clears it.
   */
  private boolean isisAllComplete;
  /**
   * The video queue holds the mMsfVideoUrl file, the optional subtitle and the section's mp4; the
   * attach queue holds only the background audio.
   */
  QueueDownloader mVideoDownloader, mAttachDownloader;
  private SectionDetail mSectionDetail;
  private boolean isDownloading;
  /**
   * Captured when the sampling pipeline is subscribed; both observers push raw progress into it.
   */
  private Subscriber<? super Long[]> mProgressSubscriber;
  private final long mSectionId;
  /**
   * Each downloader has its own bus instance, so listeners must register on getEventBus().
   */
  private EventBus mEventBus = new EventBus();

  public EventBus getEventBus() {
    return mEventBus;
  }

  public CoMofunshowDownloader(long sectionId, String msfVideoUrl, long msfVideoSize) {
    mSectionId = sectionId;
    mMsfVideoUrl = msfVideoUrl;
    mMsfVideoSize = msfVideoSize;
    mVideoDownloader = new QueueDownloader();
    mAttachDownloader = new QueueDownloader();
  }

  public synchronized void start() {
    // A repeated start while downloading does nothing.
    if (isDownloading) {
      return;
    } else {
      isDownloading = true;
      isisAllComplete = false;
      // The section detail is fetched only on the first start; later starts reuse the cached
      // detail and skip init.
      if (mSectionDetail == null) {
        SectionDetail.getSectionDetail(mSectionId).subscribe(new SubscriberBase<SectionDetail>() {
          @Override
          public void doOnError(Throwable e) {
            handleError(e);
          }

          @Override
          public void doOnNext(SectionDetail sectionDetail) {

            mSectionDetail = sectionDetail;
            PreparedEvent preparedEvent = new PreparedEvent();
            preparedEvent.sender = CoMofunshowDownloader.this;
            preparedEvent.arg = sectionDetail;
            getEventBus().post(preparedEvent);

            // If init throws, the cached detail is dropped so that the next start fetches and runs
            // init again.
            try {
              init();
            } catch (RuntimeException e) {
              mSectionDetail = null;
              throw e;
            }
            startInterner();
          }
        });
      } else {
        PreparedEvent preparedEvent = new PreparedEvent();
        preparedEvent.sender = CoMofunshowDownloader.this;
        preparedEvent.arg = mSectionDetail;
        getEventBus().post(preparedEvent);

        // On the cached path, starting the queues is scheduled on the main thread rather than run
        // inside this synchronized call.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
          @Override
          public void call() {
            startInterner();
          }
        });
      }
      // The pipeline is built only once; Observable.create runs its function at subscribe time,
      // which is where mProgressSubscriber is captured for the observers to feed.
      if (mProgressSubscriber == null) {
        Observable.create(new Observable.OnSubscribe<Long[]>() {
          @Override
          public void call(Subscriber<? super Long[]> subscriber) {
            mProgressSubscriber = subscriber;
          }
        }).sample(300, TimeUnit.MILLISECONDS).subscribe(new SubscriberBase<Long[]>() {

          @Override
          public void doOnNext(Long[] o) {
            ProgressUpdateEvent event = new ProgressUpdateEvent();
            event.sender = CoMofunshowDownloader.this;

            // The emitted array is ignored; the event carries fresh [total, current] lengths
            // summed over both queues. For example, video at 800 of 1000 plus audio at 50 of 200
            // gives [1200, 850].
            event.arg = new Long[] {
                mAttachDownloader.getTotalDataLength() + mVideoDownloader.getTotalDataLength(),
                mVideoDownloader.getCurrentDataLength() + mAttachDownloader.getCurrentDataLength() };

            getEventBus().post(event);
          }
        });
      }

      // StartEvent is posted right away, before the section detail arrives or the queues start.
      StartEvent event = new StartEvent();
      event.sender = this;

      getEventBus().post(event);
    }
  }

  public synchronized void pause() {
    // Clearing the flag lets the next start call go through again.
    isDownloading = false;
    pauseDownloadVideo();
    pauseDownloadAttach();

    PauseEvent event = new PauseEvent();
    event.sender = this;

    getEventBus().post(event);
  }

  void startInterner() {
    // If both queues already report done, completion is posted at once and neither queue is
    // started.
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

  void pauseDownloadAttach() {
    mAttachDownloader.pause();
  }

  /**
   * Reads mSectionDetail, so it must run after the detail is set. An empty mp4 URL throws
   * IllegalStateException, which start handles by dropping the cached detail.
   */
  private void init() {
    if (TextUtils.isEmpty(mSectionDetail.video_mp4.file)) {
      throw new IllegalStateException(String.format(MEApplication.get().getString(R.string.valid_video_url), mSectionDetail.video_mp4.file));
    }
    DownloadEntry vDownloadEntry = new DownloadEntry();
    vDownloadEntry.url = mMsfVideoUrl;
    try {
      // If the size lookup fails, the stack trace is printed and fileLength is left unset.
      vDownloadEntry.fileLength = NetworkUtil.getWebFileCount(mMsfVideoUrl);
    } catch (IOException e) {
      e.printStackTrace();
    }
    vDownloadEntry.sectionId = getSectionId();
    vDownloadEntry.storePath = AppConfig.getBufferDir() + FileUtil.extractFileNameFromURI(mMsfVideoUrl);
    mVideoDownloader.addLast(vDownloadEntry);

    // The subtitle is queued only when the detail has one with a non-null URL.
    if (mSectionDetail.video_mp4_subtitle != null && mSectionDetail.video_mp4_subtitle.file != null) {
      vDownloadEntry = new DownloadEntry();
      vDownloadEntry.url = mSectionDetail.video_mp4_subtitle.file;
      vDownloadEntry.fileLength = mSectionDetail.video_mp4_subtitle.size;
      vDownloadEntry.sectionId = getSectionId();
      vDownloadEntry.storePath = mSectionDetail.getStoreDir() + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4_subtitle.file);
      mVideoDownloader.addLast(vDownloadEntry);
    }

    vDownloadEntry = new DownloadEntry();
    vDownloadEntry.url = mSectionDetail.video_mp4.file;
    vDownloadEntry.fileLength = mSectionDetail.video_mp4.size;
    vDownloadEntry.sectionId = getSectionId();
    vDownloadEntry.storePath = mSectionDetail.getStoreDir() + File.separator + FileUtil.extractFileNameFromURI(mSectionDetail.video_mp4.file);
    mVideoDownloader.addLast(vDownloadEntry);



    // Background audio is queued only with a non-empty URL other than the text "false" and a
    // positive size, so the attach queue can be empty.
    if (!TextUtils.isEmpty(mSectionDetail.bg_audio_aac.file) && !"false".equals(mSectionDetail.bg_audio_aac.file) && mSectionDetail.bg_audio_aac.size > 0)
      mAttachDownloader.addLast(buildDownloadEntry(mSectionDetail.bg_audio_aac.file, mSectionDetail.bg_audio_aac.size));
  }

  /**
   * Stores the file in the media dir under a folder named by section id, unlike the video entries,
   * which use the buffer dir or getStoreDir.
   */
  private DownloadEntry buildDownloadEntry(String url, long size) {
    DownloadEntry entry = new DownloadEntry();
    entry.url = url;
    entry.fileLength = size;
    entry.storePath = AppConfig.getMediaDir() + mSectionDetail.id + "/" + FileUtil.extractFileNameFromURI(url);
    entry.sectionId = mSectionId;
    return entry;
  }

  /**
   * Both queues must be done; this is what start and the two observers test.
   */
  public boolean hasDownloaded() {
    return mVideoDownloader.hasDownloaded() && mAttachDownloader.hasDownloaded();
  }


  void startDownloadVideo() {
    mVideoDownloader.start().subscribe(new VideoDownloaderObserver(this));
  }

  void startDownloadAttach() {
    mAttachDownloader.start().subscribe(new AttachDownloaderObserver(this));
  }

  public boolean isDownloading() {
    return isDownloading;
  }

  public long getSectionId() {
    return mSectionId;
  }

  public static class ErrorEvent extends EventBase<CoMofunshowDownloader, Throwable> {
  }

  public static class ProgressUpdateEvent extends EventBase<CoMofunshowDownloader, Long[]> {
  }

  public static class PauseEvent extends EventBase<CoMofunshowDownloader, Object> {
  }

  public static class StartEvent extends EventBase<CoMofunshowDownloader, Object> {
  }

  public static class CompleteEvent extends EventBase<CoMofunshowDownloader, Object> {
  }

  public static class PreparedEvent extends EventBase<CoMofunshowDownloader, Object> {
  }


  /**
   * Holds the downloader through a weak reference. On completion it posts CompleteEvent only if
   * the video queue is also done, so whichever queue finishes second fires it.
   */
  private static class AttachDownloaderObserver extends SubscriberWithWeakHost<Long[], CoMofunshowDownloader> {

    public AttachDownloaderObserver(CoMofunshowDownloader host) {
      super(host);
    }

    @Override
    public void doOnError(Throwable e) {
      // An error from this queue clears isDownloading and posts ErrorEvent; the video queue is not
      // paused here.
      getHost().isDownloading = false;

      ErrorEvent event = new ErrorEvent();
      event.sender = getHost();
      event.arg = e;
      getHost().getEventBus().post(event);

    }

    @Override
    public void doOnNext(Long[] progress) {
      // Forwards into the shared sampling subscriber, which start creates before any queue is
      // started.
      getHost().mProgressSubscriber.onNext(progress);
    }

    @Override
    public void doOnCompleted() {
      LogUtil.dWhenDebug(TAG, " AttachDownloaded");
      // The host is held weakly and may already be gone, in which case completion is ignored.
      if (!isHostExist()) {
        LogUtil.dWhenDebug(TAG, " AttachDownloaded isHostExist false");
        return;
      }
      synchronized (getHost().completeLock) {
        // The flag is rechecked under the lock, so that the two observers cannot both post
        // CompleteEvent.
        if (getHost().isisAllComplete)
          return;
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

  /**
   * Same as AttachDownloaderObserver, with the roles of the two queues swapped: completion needs
   * the attach queue to be done.
   */
  private static class VideoDownloaderObserver extends SubscriberWithWeakHost<Long[], CoMofunshowDownloader> {

    public VideoDownloaderObserver(CoMofunshowDownloader host) {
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
    public void doOnNext(Long[] progress) {
      getHost().mProgressSubscriber.onNext(progress);
    }

    @Override
    public void doOnCompleted() {
      if (AppConfig.DEBUG) {
        LogUtil.dWhenDebug(TAG, " VideoDownloaded");
      }
      if (!isHostExist()) {
        return;
      }
      // The same lock and flag as the attach observer make the final check and onDownloaded happen
      // once across both.
      synchronized (getHost().completeLock) {
        if (getHost().isisAllComplete)
          return;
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
}
