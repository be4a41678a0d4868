/*
 * Downloads the audio recordings of one partner's dialog lines and then serves them by dialog id.
 * startDownload fetches the record list from the server, stores each record in mDialogRecordMap
 * under its dialog id in arrival order, queues one download per record and starts the queue only
 * after the whole list has arrived. The EventListener meanwhile receives combined progress, errors
 * and completion. The lookup methods depend on that map, so they find nothing before the list has
 * loaded; once a dialog matches, its file path goes to MediaPlayerPool to prepare, warm or release
 * a player.
 */
package com.gallabex.me.ui.course;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.DialogRecordInfo;
import com.gallabex.me.dto.DownloadEntry;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.provider.downloader.QueueDownloader;
import com.gallabex.me.server.Api2;
import com.gallabex.me.util.SubscriberBase;
import com.midetia.utils.FileUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PartnerDialogRecManager {
    /**
     * Iteration follows the order in which the server emitted records, which preDialogOfPartner
     * and nextDialogOfPartner use to find neighbours.
     */
    LinkedHashMap<Integer, DialogRecordInfo> mDialogRecordMap = new LinkedHashMap<>();
    QueueDownloader mQueueDownloader = new QueueDownloader();

    private IFilter mFilter;

    public void setFilter(IFilter v){
        mFilter = v;
    }

    public interface IFilter {
        boolean isMatch(int dialogId, Map<Integer,DialogRecordInfo> recordInfoMap);
    }

    public interface EventListener {
        void updateProgress(int totalProgress);
        void onError(Throwable throwable);

        void onDownloadComplete();
    }

    EventListener mListener;
    /**
     * Both counters only grow; mTotalEntryCount is complete before the queue starts, because start
     * runs when the entry list completes.
     */
    int mDownloadedEntryCount = 0;
    int mTotalEntryCount = 0;
    int mMofunshowId;

    public PartnerDialogRecManager(int mfId) {
        mMofunshowId = mfId;
    }

    /**
     * False while nothing has been queued, so an empty record list never reads as downloaded.
     */
    public boolean isDownloaded() {
        return mDownloadedEntryCount == mTotalEntryCount && mTotalEntryCount > 0;
    }
    public void startDownload(){
        mQueueDownloader.setIsMovToRep(false);
        // Per-file updates add the current file's downloaded fraction to the share of files
        // already counted as done.
        mQueueDownloader.setmOnProgressChangedListener(new QueueDownloader.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(DownloadEntry entry, long l, long l1) {
                if (mListener != null) {
                    mListener.updateProgress(getTotalProgress(entry.getDownloadedLength()*1.0f/entry.fileLength));
                }
            }
        });
        mQueueDownloader.subscribe(new SubscriberBase<DownloadEntry>(){
            @Override
            public void doOnNext(DownloadEntry t) {

                // Each entry emitted by the downloader counts as done, and progress is reported
                // with no partial fraction, e.g. 3 of 5 gives 60.
                mDownloadedEntryCount++;
                if (mListener != null) {
                    mListener.updateProgress(getTotalProgress(0));
                }
            }

            @Override
            public void doOnCompleted() {
                if (mListener != null) {
                    mListener.onDownloadComplete();
                }
            }

            @Override
            public void doOnError(Throwable t) {
                if (mListener != null) {
                    mListener.onError(t);
                }
            }
        });

        // The downloader's subscriber is attached before entries are added, and start runs only
        // after the last record has been queued and counted.
        getDownloadQueueEntries().subscribe(new SubscriberBase<DownloadEntry>(){

            @Override
            public void doOnCompleted() {
                if (mQueueDownloader != null) {
                    mQueueDownloader.start();
                }
            }

            @Override
            public void doOnError(Throwable t) {
                if (mListener != null) {
                    mListener.onError(t);
                }
            }

            @Override
            public void doOnNext(DownloadEntry t) {
                if (mQueueDownloader != null) {
                    mQueueDownloader.addLast(t);
                    mTotalEntryCount++;
                }
            }
        });
    }
    public void stopDownload(){
        mQueueDownloader.pause();
    }
    /**
     * Drops the listener and releases each pooled player loaded for a known record; the download
     * queue is left untouched.
     */
    public void release() {
        setListener(null);
        for(DialogRecordInfo recordInfo : mDialogRecordMap.values()){
            String storePath = getStorePath(recordInfo);
            if(MediaPlayerPool.isFileLoaded(storePath)){
                MediaPlayerPool.release(storePath);
            }
        }
    }
    /**
     * Without a filter a dialog matches only if its record was loaded; a set filter decides on its
     * own and receives the whole map.
     */
    public boolean isMatch(int dialogId){
        if(mFilter == null){
            return mDialogRecordMap.containsKey(dialogId);
        }else{
            return mFilter.isMatch(dialogId,mDialogRecordMap);
        }
    }
    /**
     * Returns an empty string for dialogs that do not match.
     */
    public String getLocalStorePath(final int dialogId){
        return isMatch(dialogId) ? getStorePath(mDialogRecordMap.get(dialogId)) : "";
    }
    public Observable<MediaPlayerCompat> getPreparedMediaPlayer(int dialogId){
        if(isMatch(dialogId)){
            DialogRecordInfo dialogRecordInfo = mDialogRecordMap.get(dialogId);
            String localFile = getStorePath(dialogRecordInfo);
            return MediaPlayerPool.getPreparedMedia(localFile);
        }else{
            // The error is raised on subscription, so callers learn of a missing match through
            // onError, not through a null player.
            return Observable.create(new Observable.OnSubscribe<MediaPlayerCompat>() {
                @Override
                public void call(Subscriber<? super MediaPlayerCompat> subscriber) {
                    subscriber.onError(new NotFoundMatchedVoiceException());
                }
            });
        }
    }
    public void warmMediaPlayer(int dialogId){
        if(isMatch(dialogId)){
            DialogRecordInfo dialogRecordInfo = mDialogRecordMap.get(dialogId);
            String localFile = getStorePath(dialogRecordInfo);
            // Subscribes with a plain SubscriberBase only to start preparation ahead of playback;
            // the player is not kept here.
            MediaPlayerPool.getPreparedMedia(localFile)
                    .subscribe(new SubscriberBase());
        }
    }
    void autoFitMediaPlayerPool(int nextPlayDialogId){
    }
    public void releaseMediaPlayer(int dialogId){
        if(isMatch(dialogId)){
            DialogRecordInfo dialogRecordInfo = mDialogRecordMap.get(dialogId);
            String localFile = getStorePath(dialogRecordInfo);
            if(MediaPlayerPool.isFileLoaded(localFile)){
                MediaPlayerPool.release(localFile);
            }
        }
    }
    /**
     * Get next/pre partner's Dialog
     */
    public DialogRecordInfo preDialogOfPartner(int sIndex) {
        // Walks keys in insertion order while remembering the previous key; a match on the first
        // entry returns null. With keys 3, 7, 9, asking for 7 returns record 3 and asking for 3
        // returns null; unknown ids also give null.
        if(mDialogRecordMap.containsKey(sIndex)){
            int preIndex = sIndex;
            for(Map.Entry<Integer, DialogRecordInfo> entry : mDialogRecordMap.entrySet()){
                if(preIndex == entry.getKey().intValue()){
                    return null;
                }else if(entry.getKey().intValue() == sIndex){
                    return mDialogRecordMap.get(preIndex);
                }
                preIndex = entry.getKey();
            }
        }
        return null;
    }
    /**
     * Mirrors preDialogOfPartner by walking keys from the end: with keys 3, 7, 9, asking for 7
     * returns record 9 and asking for 9 returns null.
     */
    public DialogRecordInfo nextDialogOfPartner(int sIndex) {
        if(mDialogRecordMap.containsKey(sIndex)){
            Integer nextIndex = sIndex;
            for(int i=mDialogRecordMap.size()-1;i>=0;i--){
                Integer currentIndex = (Integer)mDialogRecordMap.keySet().toArray()[i];
                if(nextIndex.equals(currentIndex)){
                    return null;
                }else if(currentIndex == sIndex){
                    return mDialogRecordMap.get(nextIndex);
                }
                nextIndex = currentIndex;
            }
        }
        return null;
    }
    /**
     * Fills mDialogRecordMap as a side effect of the mapping; a repeated dialog id replaces the
     * earlier record but still yields another entry, which is also counted.
     */
    Observable<DownloadEntry> getDownloadQueueEntries() {
        return Api2.Mfs().getDialogRecords(mMofunshowId)
                .map(new Func1<DialogRecordInfo, DownloadEntry>() {
                    @Override
                    public DownloadEntry call(DialogRecordInfo dialogRecordInfo) {
                        mDialogRecordMap.put(dialogRecordInfo.getDialog_id(),dialogRecordInfo);
                        DownloadEntry downloadEntry = new DownloadEntry();
                        downloadEntry.url = dialogRecordInfo.getAudio();
                        downloadEntry.bufferPath = getStorePath(dialogRecordInfo);
                        // storePath is the buffer path with a fixed suffix; the players are looked
                        // up at bufferPath, which equals getStorePath.
                        downloadEntry.storePath = downloadEntry.bufferPath + "/fake";
                        return downloadEntry;
                    }
                });
    }

    /**
     * Joins the buffer directory with the file name taken from the audio URL, so records whose
     * URLs end in the same name share one file.
     */
    private String getStorePath(DialogRecordInfo dialogRecordInfo) {
        return AppConfig.getBufferDir() + FileUtil.extractFileNameFromURI(dialogRecordInfo.getAudio());
    }

    int getTotalProgress(float  progressInFractional) {
        int totalProgress = 0;
        if(mDownloadedEntryCount > 0){
            // Finished files as a percentage, plus the current file's fraction scaled to its share
            // of the total: 2 of 5 done with half of the third gives 40 + 10 = 50.
            totalProgress = (int) ((mDownloadedEntryCount + progressInFractional) * 100f / mTotalEntryCount);
        }else {
            // With no file done yet, half of the first of 4 files gives 0.5 * 100 / 4 = 12.
            totalProgress = (int) (progressInFractional * 100f / mTotalEntryCount);
        }
        return totalProgress;
    }

    public void setListener(EventListener mListener) {
        this.mListener = mListener;
    }

    public static class NotDownloadedVoiceException extends MEException.MEUserFriendlyException{

    }
    /**
     * Delivered by getPreparedMediaPlayer when a dialog id has no matching record.
     */
    public static class NotFoundMatchedVoiceException extends MEException.MEUserFriendlyException{

    }

}
