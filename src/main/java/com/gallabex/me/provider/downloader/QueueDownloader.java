/*
 * Downloads a list of DownloadEntry files one after another and reports the queue's combined
 * progress as a {total bytes, bytes present} pair to whoever subscribes to the Observable from
 * start(). Entries are added with addLast, which also grows the totals; each subscription runs
 * realDownload, which starts the first entry through a FileDownloader. Every file download reports
 * to one shared FileDownloaderListener, whose completion flags the entry and calls downloadNext to
 * start the following one, until all entries are flagged and onDownloadComplete ends the stream.
 * mDownloadState keeps a second start from running while one is in progress, and pause stops the
 * current file. hasDownloaded, isDownloaded and isBuffered only inspect the files on disk, and
 * hasDownloaded and moveBufferedToRep can also move them.
 */
package com.gallabex.me.provider.downloader;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.midetia.utils.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class QueueDownloader
{
    private static final String TAG = "QueueDownloader";
    
    /**
     * Entries are only ever appended. downloadNext tracks the running entry's position, so a
     * duplicate entry resolves to its own position.
     */
    LinkedList<DownloadEntry> mDownloadEntries = new LinkedList<DownloadEntry>();
    /**
     * The subscriber of the latest subscription to start(); progress pairs, completion and errors
     * are sent to it.
     */
    private Subscriber<? super Long[]> mSubscriber;
    /**
     * DOWNLOADING makes realDownload return early; pause leaves DOWNLOADED as it is.
     */
    private DownloadState mDownloadState = DownloadState.IDLE;
    /**
     * Replaced by each startDownload and set to null once every entry is flagged downloaded.
     */
    private FileDownloader mCurrentFileDownloader;
    
    /**
     * One listener serves every file, so its callbacks act on whatever mCurrentDownloadingEntry
     * and mCurrentFileDownloader hold at that moment.
     */
    final FileDownloaderListener mFileDownloaderListener = new FileDownloaderListener();
    /**
     * Sum of fileLength over the entries passed to addLast.
     */
    private AtomicLong mTotalLength = new AtomicLong();
    /**
     * Sum of getDownloadedLength over the entries, recomputed on each progress report and forced
     * to the total on completion.
     */
    private AtomicLong mCurrentDataLength = new AtomicLong(0);
    
    /**
     * Base folder that hasDownloaded moves files under; when empty, AppConfig.getMediaDir() is
     * used instead.
     */
    private String mRootPath = "";
    
    DownloadEntry mCurrentDownloadingEntry;
    /**
     * Position in mDownloadEntries of the entry being downloaded.
     */
    private int mCurrentIndex;
    
    /**
     * The older form of the queue: an observer given to subscribe() hears each finished entry and
     * the end, a progress listener hears each file's progress, and entries with a buffer path stay
     * there unless they are to be moved to the repository (their store path).
     */
    private rx.Observer<? super DownloadEntry> mEntryObserver;
    private OnProgressChangedListener mOnProgressChangedListener;
    /**
     * Defaults to true, so targetPath gives the store path until setIsMovToRep(false) is called.
     */
    private boolean mIsMovToRep = true;
    
    public interface OnProgressChangedListener
    {
        void onProgressChanged(DownloadEntry entry, long totalSize, long currentSize);
    }
    
    public enum DownloadState
    {
        IDLE(0), PAUSE(1), DOWNLOADING(2), DOWNLOADED(3), ERROR(4);
        
        int value = 0;
        
        DownloadState(int v)
        {
            value = v;
        }
        
        public int toInt()
        {
            return value;
        }
        
        /**
         * An instance method, so it is called on any constant; 0 to 4 map in declaration order and
         * any other value gives IDLE.
         */
        public DownloadState fromInt(int v)
        {
            switch (v)
            {
                case 0:
                    return DownloadState.IDLE;
                case 1:
                    return DownloadState.PAUSE;
                case 2:
                    return DownloadState.DOWNLOADING;
                case 3:
                    return DownloadState.DOWNLOADED;
                case 4:
                    return DownloadState.ERROR;
            }
            return IDLE;
        }
    }
    
    public QueueDownloader()
    {
    
    }
    
    /**
     * rootPath is joined to the section id with no separator added, so "/a/" and section 12 give
     * "/a/12/".
     */
    public QueueDownloader(String rootPath)
    {
        mRootPath = rootPath;
    }
    
    public Observable<Long[]> start()
    {
        // Nothing runs until subscription; each subscription calls realDownload once, and a
        // subscription made while downloading replaces mSubscriber before realDownload returns, so
        // later progress goes to the newer subscriber.
        Observable<Long[]> ret = Observable.create(subscriber -> realDownload(subscriber));
        // In the older form the observer is given first and start() itself begins the download.
        if (mEntryObserver != null)
        {
            // Only error and completion reach the entry observer here; it hears finished entries
            // from FileDownloaderListener instead of the Long[] pairs.
            ret.subscribe(new SubscriberBase<Long[]>()
            {
                @Override
                public void doOnError(Throwable e)
                {
                    mEntryObserver.onError(e);
                }
                
                @Override
                public void doOnCompleted()
                {
                    mEntryObserver.onCompleted();
                }
            });
        }
        return ret;
    }
    
    public void subscribe(rx.Observer<? super DownloadEntry> observer)
    {
        mEntryObserver = observer;
    }
    
    public void setmOnProgressChangedListener(OnProgressChangedListener listener)
    {
        mOnProgressChangedListener = listener;
    }
    
    public void setIsMovToRep(boolean isMovToRep)
    {
        mIsMovToRep = isMovToRep;
    }
    
    /** Where the entry's file is written: its buffer path while it is not to be moved to the repository. */
    String targetPath(DownloadEntry entry)
    {
        // With mIsMovToRep false and bufferPath "/b/x" this gives "/b/x"; a null bufferPath falls
        // back to storePath.
        return mIsMovToRep || entry.bufferPath == null ? entry.storePath : entry.bufferPath;
    }
    
    private static boolean isComplete(String path, long length)
    {
        // A length of 0 or less makes any existing file count as complete.
        return path != null && new File(path).exists() && new File(path).length() >= length;
    }
    
    /** Moves the entries complete in their buffer into the repository, once they are to be kept. */
    public void moveBufferedToRep()
    {
        for (DownloadEntry e : mDownloadEntries)
        {
            // An entry is moved only when its store copy is incomplete and its buffer copy is
            // complete; entries with neither complete copy are left alone.
            if (!isComplete(e.storePath, e.fileLength) && isComplete(e.bufferPath, e.fileLength))
            {
                FileUtil.move(new File(e.bufferPath), new File(e.storePath));
            }
        }
    }
    
    /** Every entry is complete in the repository. */
    public Observable<Boolean> isDownloaded()
    {
        // Stops at the first incomplete entry; an empty list gives true.
        for (DownloadEntry e : mDownloadEntries)
        {
            if (!isComplete(e.storePath, e.fileLength))
                return Observable.just(false);
        }
        return Observable.just(true);
    }
    
    /** Every entry is complete in the repository or in its buffer. */
    public Observable<Boolean> isBuffered()
    {
        for (DownloadEntry e : mDownloadEntries)
        {
            if (!isComplete(e.storePath, e.fileLength) && !isComplete(e.bufferPath, e.fileLength))
                return Observable.just(false);
        }
        return Observable.just(true);
    }
    
    private void realDownload(Subscriber<? super Long[]> subscriber)
    {
        mSubscriber = subscriber;
        
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "start");
        
        // Unlocked check first, then the same check again under the lock, so two concurrent
        // subscriptions cannot both set DOWNLOADING and start.
        if (mDownloadState == DownloadState.DOWNLOADING)
        {
            if (AppConfig.DEBUG)
                LogUtil.dWhenDebug(TAG, "in downloading");
            return;
        }
        
        synchronized (this)
        {
            if (mDownloadState == DownloadState.DOWNLOADING)
            {
                if (AppConfig.DEBUG)
                    LogUtil.dWhenDebug(TAG, "in downloading");
                return;
            }
            mDownloadState = DownloadState.DOWNLOADING;
            if (mDownloadEntries.size() > 0)
            {
                // If a file downloader exists and is neither finished nor stopped, nothing new is
                // started, yet the state stays DOWNLOADING.
                if ((null == mCurrentFileDownloader) || mCurrentFileDownloader.ismFinished()
                    || mCurrentFileDownloader.isStoped())
                {
                    if (AppConfig.DEBUG)
                        LogUtil.dWhenDebug(TAG, "real start");
                    // The queue restarts at entry 0; entries whose files already reach fileLength
                    // complete at once through the length check in startDownload.
                    mCurrentIndex = 0;
                    startDownload(mDownloadEntries.getFirst());
                }
            }
            else
            {
                // An empty queue completes at once, and onDownloadComplete sends no progress pair
                // for it.
                onDownloadComplete();
            }
        }
    }
    
    private void downloadNext(DownloadEntry args)
    {
        
        // Example: entries [a, b, a] with mCurrentIndex 2 give index 2, where indexOf(a) would
        // give 0 and start b again.
        int index = mCurrentIndex < mDownloadEntries.size() && mDownloadEntries.get(mCurrentIndex) == args
            ? mCurrentIndex : mDownloadEntries.indexOf(args);
        
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG,
                "index:" + index + ",args:" + new Gson().toJson(args));
        // The entry is not in the list: nothing further starts, but the completion count below
        // still runs.
        if (index < 0)
        {
            mDownloadState = DownloadState.ERROR;
            if (AppConfig.DEBUG)
                LogUtil.dWhenDebug(TAG, "error on next");
        }
        else if (++index < mDownloadEntries.size())
        {
            DownloadEntry downloadEntry = mDownloadEntries.get(index);
            mCurrentIndex = index;
            if (AppConfig.DEBUG)
                LogUtil.dWhenDebug(TAG,
                    "next entry start:" + downloadEntry.url);
            
            startDownload(downloadEntry);
        }
        
        // Counts the flags over the whole list, so the queue completes only when every entry is
        // flagged, whatever order they finished in.
        int downloadedCount = 0;
        for (DownloadEntry d : mDownloadEntries)
        {
            if (d.downloaded)
            {
                downloadedCount++;
            }
        }
        
        if (downloadedCount >= mDownloadEntries.size())
        {
            if (AppConfig.DEBUG)
                LogUtil.dWhenDebug(TAG, "complete");
            mCurrentFileDownloader = null;
            onDownloadComplete();
        }
    }
    
    private void startDownload(DownloadEntry entry)
    {
        // Downloads must not run on the main thread; re-dispatch to the io scheduler
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            Schedulers.io().createWorker().schedule(new Action0()
            {
                
                @Override
                public void call()
                {
                    startDownload(entry);
                }
            });
            return;
        }
        
        // Set before the file downloader exists, because the listener reads it in every callback.
        mCurrentDownloadingEntry = entry;
        mDownloadState = DownloadState.DOWNLOADING;
        File file = new File(targetPath(entry));
        mCurrentFileDownloader = FileDownloader.get(entry.url,
            file.getAbsolutePath());
        // The finished case is posted to the main thread rather than called here, so doOnCompleted
        // runs after startDownload returns; a fileLength of 0 never counts as finished, so such
        // entries are always fetched.
        if (file.exists() && entry.fileLength > 0 && file.length() >= entry.fileLength)
        {
            AndroidSchedulers.mainThread()
                .createWorker()
                .schedule(new Action0()
                {
                    
                    @Override
                    public void call()
                    {
                        mFileDownloaderListener.onCompleted();
                    }
                });
        }
        else
        {
            FileUtil.checkOrCreateFolder(file.getAbsolutePath());
            // the lower-cased spelling that the dub's upload writes under (one folder on a phone's storage)
            FileUtil.checkOrCreateFolder(file.getAbsolutePath().toLowerCase());
            // A failure to create the file is reported to the analytics agent and otherwise
            // ignored; the download still goes on.
            if (!file.exists())
                try
                {
                    file.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    MobclickAgent.reportError(MEApplication.get(),
                        String.format(
                            MEApplication.get()
                                .getString(R.string.create_file_failed),
                            e.toString()));
                }
            if (file.exists() && entry.fileLength > 0
                && file.length() >= entry.fileLength)
            {
                AndroidSchedulers.mainThread()
                    .createWorker()
                    .schedule(new Action0()
                    {
                        
                        @Override
                        public void call()
                        {
                            mFileDownloaderListener.onCompleted();
                        }
                    });
            }
            else
            {
                // Progress arrives in doOnNext, the end in doOnCompleted and failure in doOnError
                // of the shared listener.
                mCurrentFileDownloader.start(mFileDownloaderListener);
            }
        }
    }
    
    public long getCurrentDataLength()
    {
        return mCurrentDataLength.get();
    }
    
    /**
     * Call before start so the totals include the entry; example: an entry of 1000 bytes with 400
     * already on disk adds 400 to the current length and 1000 to the total.
     */
    public void addLast(DownloadEntry entry)
    {
        mCurrentDataLength.getAndAdd(entry.getDownloadedLength());
        LogUtil.eWhenDebug(this,
            "mCurrentDataLength:" + mCurrentDataLength.get());
        mDownloadEntries.addLast(entry);
        mTotalLength.addAndGet(entry.fileLength);
        LogUtil.eWhenDebug(this, "mTotalLength:" + mTotalLength.get());
    }
    
    /**
     * Summing afresh on each call keeps repeated progress reports from being counted twice.
     */
    private void updateCurrentDataLength()
    {
        long t = 0;
        for (DownloadEntry e : mDownloadEntries)
        {
            t += e.getDownloadedLength();
        }
        mCurrentDataLength.set(t);
        LogUtil.eWhenDebug(this,
            "updateCurrentDataLength mCurrentDataLength:"
                + mCurrentDataLength.get());
    }
    
    /**
     * Stops the current file only; a later subscription restarts from entry 0 once the file
     * downloader reports stopped.
     */
    public void pause()
    {
        if (mDownloadState == DownloadState.DOWNLOADED)
            return;
        mDownloadState = DownloadState.PAUSE;
        if (null != mCurrentFileDownloader)
        {
            mCurrentFileDownloader.stop();
        }
    }
    
    private void onDownloadComplete()
    {
        LogUtil.eWhenDebug(this, "onDownloadComplete");
        // Current is forced to the total so the last pair reads complete, e.g. {5000, 5000}.
        mCurrentDataLength.set(mTotalLength.get());
        LogUtil.eWhenDebug(this,
            "onDownloadComplete mCurrentDataLength:" + mCurrentDataLength.get());
        mDownloadState = DownloadState.DOWNLOADED;
        if (mDownloadEntries.size() > 0)
        {
            mSubscriber.onNext(new Long[] { mTotalLength.get(),
                                                     mCurrentDataLength.get() });
            LogUtil.eWhenDebug(this,
                "call onProgressChanged in onDownloadComplete");
        }
        
        if (null != mSubscriber)
        {
            LogUtil.eWhenDebug(this, "mInnerObserver.onCompleted");
            mSubscriber.onCompleted();
        }
        else
        {
            LogUtil.eWhenDebug(this, "mInnerObserver null");
        }
    }
    
    private void handleError(Throwable e)
    {
        if (AppConfig.DEBUG)
            LogUtil.dWhenDebug(TAG, "queue donwloader error");
        // Failures of .fea files are not fatal; skip to the next entry
        if(mCurrentDownloadingEntry != null && mCurrentDownloadingEntry.storePath.endsWith(".fea"))
        {
            if (AppConfig.DEBUG)
                LogUtil.dWhenDebug(TAG, "skip fea on error");
            // The flag lets the count in downloadNext reach the list size, so the queue can still
            // complete without this file.
            mCurrentDownloadingEntry.downloaded = true;
            downloadNext(mCurrentDownloadingEntry);
        }else
        {
            // Any other failure ends the queue: later entries are not started and the error goes
            // to the subscriber.
            mDownloadState = DownloadState.ERROR;
            try
            {
                // An exception thrown by the subscriber's onError is printed here instead of
                // travelling back into the file downloader.
                if (null != mSubscriber)
                {
                    mSubscriber.onError(e);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
    }
    
    /**
     * Receives one FileDownloader's Long progress values, completion and errors, and turns them
     * into queue progress, entry flags and the move to the next entry.
     */
    public class FileDownloaderListener extends SubscriberBase<Long>
    {
        
        @Override
        public void doOnCompleted()
        {
            // Does nothing once the downloader has been set to null after the whole queue
            // completed.
            if (null != mCurrentFileDownloader)
            {
                ToastUtils.showWhenDebug("down"
                    + mCurrentFileDownloader.getDownloadedFile()
                        .getAbsolutePath(), Toast.LENGTH_SHORT);
                try
                {
                    LogUtil.dWhenDebug(this,
                        mCurrentDownloadingEntry.storePath);
                    updateCurrentDataLength();
                    if (AppConfig.DEBUG)
                        LogUtil.dWhenDebug(TAG,
                            "save download entry"
                                + new Gson().toJson(mCurrentDownloadingEntry));
                    // Flags every entry with the finished URL, so duplicates of the same URL count
                    // as downloaded too.
                    for (DownloadEntry e : mDownloadEntries)
                    {
                        if (e.url.equals(mCurrentFileDownloader.mRemoteUrl))
                        {
                            e.downloaded = true;
                        }
                    }
                    if (mEntryObserver != null)
                    {
                        mEntryObserver.onNext(mCurrentDownloadingEntry);
                    }
                    // An exception from the observer, the flagging or starting the next entry is
                    // passed to handleError like a download failure.
                    downloadNext(mCurrentDownloadingEntry);
                }
                catch (Exception e)
                {
                    LogUtil.eWhenDebug(QueueDownloader.this,
                        "error on doOnCompleted");
                    handleError(e);
                }
            }
        }
        
        @Override
        public void doOnError(Throwable e)
        {
            LogUtil.eWhenDebug(QueueDownloader.this, "error on doOnError");
            handleError(e);
        }
        
        @Override
        public void doOnNext(Long dataLength)
        {
            // dataLength is only logged; the reported pair comes from summing every entry in
            // updateCurrentDataLength.
            if (AppConfig.DEBUG)
                LogUtil.dWhenDebug(TAG, "download onProgress:" + dataLength
                    + "/");
            if (mDownloadEntries.size() > 0)
            {
                updateCurrentDataLength();
                // The pair is always {total, current}, in that order.
                mSubscriber.onNext(new Long[] { mTotalLength.get(),
                                               mCurrentDataLength.get() });
                if (mOnProgressChangedListener != null)
                {
                    mOnProgressChangedListener.onProgressChanged(mCurrentDownloadingEntry,
                        mTotalLength.get(), mCurrentDataLength.get());
                }
            }
        }
    }
    
    public long getTotalDataLength()
    {
        return mTotalLength.get();
    }
    
    /**
     * Checks the store path of every entry except .fea files, stopping at the first incomplete
     * one; a null list gives false, and an empty list or one holding only .fea entries gives true.
     * Complete files that sit outside the expected folder are moved and their storePath rewritten.
     */
    public boolean hasDownloaded()
    {
        boolean isDownloaded = true;
        if (mDownloadEntries == null)
        {
            return false;
        }
        if (mDownloadEntries.size() == 0)
        {
            return true;
        }
        for (int i = 0;i< mDownloadEntries.size();i++)
        {
            DownloadEntry entry = mDownloadEntries.get(i);
            if(entry.storePath.endsWith(".fea"))
            {
                continue;
            }
            File file = new File(entry.storePath);
            isDownloaded = file.exists() && file.length() >= entry.fileLength;
            if (isDownloaded == false)
            {
                break;
            }
            else if(file.exists())
            {
                // Relocate the file into the expected section folder if it lives elsewhere
                String newPath = (TextUtils.isEmpty(mRootPath) ? AppConfig.getMediaDir():mRootPath) + entry.sectionId +"/";
                // Example: root "/m/", section 7 and a file name of "v.mp4" taken from the URL
                // give "/m/7/v.mp4".
                newPath += FileUtil.extractFileNameFromURI(entry.url);
                if(!newPath.equals(entry.storePath))
                {
                    // The entry's storePath is rewritten before the move, so later checks look at
                    // the new place.
                    mDownloadEntries.get(i).storePath = newPath;
                    FileUtil.move(file, new File(newPath));
                }
            }
        }
        LogUtil.eWhenDebug(this, "hasDownloaded:" + isDownloaded);
        return isDownloaded;
    }
}
