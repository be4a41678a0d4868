/*
 * Holds the app's section downloads in two forms behind one synchronized singleton. The first is a
 * list of SectionItem saved as JSON in shared preferences after each add or remove; its head is
 * started through SectionDownloader, and this object's event handlers save a finished section,
 * drop it and start the next, posting queue events on a static EventBus. The second is a set of
 * Section lists (waiting, paused, downloaded) mirrored into each section's SectionLocalInfo state
 * and order, rebuilt by restoreFromDB and driven by SectionQueueListener. In the second form at
 * most one section is downloading, and every step that stops, removes or finishes it clears
 * mDownloadingSection before the next one is started.
 */
package com.gallabex.me.provider.downloader;

import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.EventBase;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dao.SectionLocalInfo;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import se.emilsjolander.sprinkles.Query;

public class SectionDownloadQueueManager
{
    private static final String TAG = "SectionDownloadQueueManager";

    /**
     * Created on the first call to get(), which is synchronized so only one instance is made.
     */
    private static SectionDownloadQueueManager _SectionDownloadQueueManager;

    /**
     * Index 0 is the section that start() and the completion handler download.
     */
    LinkedList<SectionItem> mDownloadQueue;

    public static synchronized SectionDownloadQueueManager get()
    {
        if (null == _SectionDownloadQueueManager)
        {
            _SectionDownloadQueueManager = new SectionDownloadQueueManager();
        }
        return _SectionDownloadQueueManager;
    }

    SectionDownloadQueueManager()
    {
        // A missing key reads as "[]", an empty list.
        List<SectionItem> downloadedSectionItems = Api
                .apiGson()
                .fromJson(
                        Database.getSharedPreferences().getString(TAG, "[]"),
                        new TypeToken<List<SectionItem>>()
                        {
                        }.getType());
        if (downloadedSectionItems == null)
        {
            downloadedSectionItems = new ArrayList<SectionItem>();
        }
        // Registering for each saved section's downloader events lets completions of downloads
        // left over from an earlier run reach this manager.
        for (SectionItem i : downloadedSectionItems)
        {
            SectionDownloader sectionDownloader = SectionDownloader.get(i.section_id);
            if (!sectionDownloader.getEventBus().isRegistered(this))
                sectionDownloader.getEventBus().register(this);
        }

        // Queue that persists itself to shared preferences on every change
        mDownloadQueue = new LinkedList<SectionItem>(downloadedSectionItems)
        {
            // These four overrides are how this class changes the list, and each one writes the
            // whole list back.
            @Override
            public void add(int location, SectionItem object)
            {
                super.add(location, object);
                syncToSP();
            }

            @Override
            public boolean add(SectionItem object)
            {
                boolean r;
                r = super.add(object);
                syncToSP();
                return r;
            }

            @Override
            public SectionItem remove(int location)
            {
                Object r;
                r = super.remove(location);
                syncToSP();
                return (SectionItem) r;
            }

            @Override
            public boolean remove(Object object)
            {
                boolean r;
                r = super.remove(object);
                syncToSP();
                return r;
            }

            private void syncToSP()
            {
                // commit writes at once; the key is TAG, the same one the constructor and
                // getSectionsInQueue read.
                Database.getSharedPreferences().edit().putString(TAG, Api.apiGson().toJson(this.toArray()))
                        .commit();
            }
        };

    }

    /**
     * Static bus shared by every listener of queue-level events.
     */
    private static EventBus eventBus = new EventBus();

    public static EventBus getEventBus()
    {
        return eventBus;
    }

    /**
     * Each folder under the media directory is read as a section id, and only sections whose
     * detail restores from file are emitted before completion.
     */
    public Observable<SectionDetail> restoreFromLocal()
    {
        return Observable.create(new Observable.OnSubscribe<SectionDetail>()
        {
            @Override
            public void call(Subscriber<? super SectionDetail> subscriber)
            {
                for (File f : getSectionDirs())
                {
                    if (f.isDirectory())
                    {
                        int sectionId = Integer.valueOf(f.getName());
                        SectionDetail sectionDetail = SectionDetail.syncRestoreFromFile(sectionId);
                        if (sectionDetail != null)
                        {
                            subscriber.onNext(sectionDetail);
                        }
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    private File[] getSectionDirs()
    {

        // An absent or empty media folder gives an empty array, so restoreFromLocal just
        // completes.
        final File sectionDownloadDirFile = new File(AppConfig.getMediaDir());
        if (sectionDownloadDirFile.exists())
        {
            final File[] files = sectionDownloadDirFile.listFiles();
            if (files.length > 0)
            {
                return files;
            }
        }
        return new File[0];
    }

    public synchronized void removeFromQueue(SectionItem pSectionItem)
    {
        removeFromQueue(pSectionItem.section_id);
    }

    public synchronized void removeFromQueue(long section_id)
    {
        SectionItem sectionItem = null;
        for (SectionItem s : mDownloadQueue)
        {
            if (s.section_id == section_id)
            {
                sectionItem = s;
                break;
            }
        }
        // With no matching id, remove is called with null, which removes nothing, but the list is
        // still written back.
        mDownloadQueue.remove(sectionItem);
    }

    /**
     * A section already queued by id is not added again, but its events are still subscribed to,
     * and the queue starts when no queued section is downloading.
     */
    public synchronized void addToQueue(SectionItem pSectionItem)
    {
        boolean contains = false;
        for (SectionItem section : mDownloadQueue)
        {
            if (section.section_id == pSectionItem.section_id)
            {
                contains = true;
                break;
            }
        }
        if (!contains)
            mDownloadQueue.add(pSectionItem);

        EventBus sectionDownloaderEventBus = SectionDownloader.get(pSectionItem.section_id)
                .getEventBus();
        if (!sectionDownloaderEventBus.isRegistered(this))
            sectionDownloaderEventBus.register(this);

        if (!isDownloading())
        {
            start();
        }
    }

    public synchronized void startNow(SectionItem pSectionItem)
    {
        // Removing first keeps the section from appearing twice once it is put at the head.
        removeFromQueue(pSectionItem);
        if (mDownloadQueue.size() > 0)
        {
            // The old head is paused and stays queued at index 1, behind the new one.
            SectionDownloader.get(mDownloadQueue.get(0).section_id).pause();
        }
        mDownloadQueue.add(0, pSectionItem);
        EventBus sectionDownloaderEventBus = SectionDownloader.get(pSectionItem.section_id)
                .getEventBus();
        if (!sectionDownloaderEventBus.isRegistered(this))
            sectionDownloaderEventBus.register(this);
        start();
    }

    public synchronized void pause(long sectionId)
    {
        // Pausing only applies to a downloader reporting itself as downloading.
        if (SectionDownloader.get(sectionId).isDownloading())
        {
            SectionDownloader.get(sectionId).pause();
        }
    }

    public synchronized void pause()
    {
        for (SectionItem sectionItem : mDownloadQueue)
        {
            pause(sectionItem.section_id);
        }
    }

    /**
     * Starts only the head; QueueStartEvent is posted on every call with a non-empty queue.
     */
    public synchronized void start()
    {
        if (mDownloadQueue.size() > 0)
        {
            SectionDownloader downloader = SectionDownloader.get(mDownloadQueue.get(0).section_id);
            if (!downloader.getEventBus().isRegistered(this))
                downloader.getEventBus().register(this);
            downloader.start();
            QueueStartEvent queueStartEvent = new QueueStartEvent();
            queueStartEvent.sender = this;
            getEventBus().post(queueStartEvent);
        }

    }

    /**
     * Runs on a background thread. A FileNotFoundException from saving the detail is printed and
     * nothing else happens: the section stays at the head and the next one is not started.
     */
    public synchronized void onEventBackgroundThread(SectionDownloader.CompleteEvent completeEvent)
    {
        try
        {
            SectionDownloader sectionDownloader = completeEvent.sender;
            sectionDownloader.saveSectionDetailToLocal();
            removeFromQueue(completeEvent.sender.getSectionId());
            if (mDownloadQueue.size() > 0)
            {
                SectionDownloader downloader = SectionDownloader.get(mDownloadQueue.get(0).section_id);
                if (!downloader.getEventBus().isRegistered(this))
                    downloader.getEventBus().register(this);
                downloader.start();
            }
            else
            {
                QueueCompleteEvent queueCompleteEvent = new QueueCompleteEvent();
                queueCompleteEvent.sender = this;
                getEventBus().post(queueCompleteEvent);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread so the toast can be shown. Listeners get the cause before the
     * failed section is paused; it stays queued, and the queue stops until it is started again.
     */
    public synchronized void onEventMainThread(SectionDownloader.ErrorEvent errorEvent)
    {
        QueueErrorEvent queueErrorEvent = new QueueErrorEvent();
        queueErrorEvent.arg = errorEvent.arg;
        queueErrorEvent.sender = this;
        getEventBus().post(queueErrorEvent);

        pause(errorEvent.sender.getSectionId());

        ToastUtils.show(R.string.download_intercept_when_error, Toast.LENGTH_LONG);
    }

    /**
     * True when any queued section's downloader is downloading, not just the head's.
     */
    public boolean isDownloading()
    {
        for (SectionItem sectionItem : mDownloadQueue)
        {
            if (SectionDownloader.get(sectionItem.section_id).isDownloading())
                return true;
        }
        return false;
    }

    public synchronized long getDownloadingSectionId()
    {
        if (mDownloadQueue.size() > 0)
            return mDownloadQueue.get(0).section_id;
        return -1;
    }

    /**
     * Reads the saved list from shared preferences, not mDownloadQueue, and fills only the listed
     * fields of each SectionDetail.
     */
    public synchronized List<SectionDetail> getSectionsInQueue()
    {
        List<SectionItem> downloadedSectionItems = Api
                .apiGson()
                .fromJson(
                        Database.getSharedPreferences().getString(TAG, "[]"),
                        new TypeToken<List<SectionItem>>()
                        {
                        }.getType());
        if (downloadedSectionItems == null)
        {
            downloadedSectionItems = new ArrayList<SectionItem>();
        }
        List<SectionDetail> list = new ArrayList<SectionDetail>();
        for (SectionItem item : downloadedSectionItems)
        {
            SectionDetail sectionDetail = new SectionDetail();
            sectionDetail.id = item.section_id;
            sectionDetail.thumbnail = item.thumbnail;
            sectionDetail.name = item.name;
            sectionDetail.course_id = item.course_id;
            sectionDetail.preview_count = item.preview_count;
            sectionDetail.view_count = item.view_count;
            sectionDetail.difficulty_level = item.difficulty_level;
            list.add(sectionDetail);
        }
        return list;
    }

    /*
     * The download centre's queue of sections (dao models). A section's place in it is its
     * SectionLocalInfo: download_state (Wait, Downloading, Pause, Downloaded) and download_order.
     * One section downloads at a time, into its own folder (Section.getStoreDir()).
     */
    private final List<Section> mSectionQueue = new ArrayList<Section>();
    /**
     * Sections paused by the user or after a failed fetch or download error.
     */
    private final List<Section> mPausedSections = new ArrayList<Section>();
    private final List<Section> mDownloadedSections = new ArrayList<Section>();
    /**
     * One listener is registered on the bus of every downloader this queue starts.
     */
    private final SectionQueueListener mSectionQueueListener = new SectionQueueListener();
    /**
     * The section being downloaded in the Section form, or null when none is; callbacks compare
     * against it to drop stale events.
     */
    private Section mDownloadingSection;

    /**
     * Rebuilds the three lists in ascending download_order; rows whose Section no longer exists
     * are skipped, Wait and Downloading both go to the waiting list, and other states are left
     * out. Nothing is started here.
     */
    public synchronized void restoreFromDB()
    {
        mSectionQueue.clear();
        mPausedSections.clear();
        mDownloadedSections.clear();
        for (SectionLocalInfo info : Query.where(SectionLocalInfo.class)
                .orderBy("download_order", Query.SortOrder.ASC).find())
        {
            Section section = Query.where(Section.class).equalTo("id", info.sectionId).findSingle();
            if (section == null)
            {
                continue;
            }
            switch (Section.DownloadState.fromInt(info.download_state))
            {
                case Wait:
                case Downloading:
                    mSectionQueue.add(section);
                    break;
                case Pause:
                    mPausedSections.add(section);
                    break;
                case Downloaded:
                    mDownloadedSections.add(section);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies, so callers cannot change the queue without going through this class.
     */
    public synchronized List<Section> getDownloadQueue()
    {
        return new ArrayList<Section>(mSectionQueue);
    }

    public synchronized List<Section> getPauseQueue()
    {
        return new ArrayList<Section>(mPausedSections);
    }

    public synchronized List<Section> getDownloadedQueue()
    {
        return new ArrayList<Section>(mDownloadedSections);
    }

    /**
     * Queues the section to wait its turn (a paused one too); it starts at once when no section
     * is downloading.
     */
    public synchronized void addToQueue(Section section)
    {
        SectionLocalInfo info = section.getLocalInfo();
        // Only sections in the Nope or Pause state are queued; one already waiting or downloaded
        // stays where it is, e.g. a paused section leaves the paused list and joins the end of the
        // waiting list.
        if (info.download_state == Section.DownloadState.Nope.toInt()
                || info.download_state == Section.DownloadState.Pause.toInt())
        {
            forget(section);
            mSectionQueue.add(section);
            setState(section, Section.DownloadState.Wait);
        }
        if (mDownloadingSection == null)
        {
            startNextSection();
        }
    }

    /** The section downloads now; the one downloading before waits again after it. */
    public synchronized void startNow(Section section)
    {
        // The old section is cleared before it is paused, so its pending fetch callback finds it
        // is no longer current; it stays in the waiting list and ends up right behind the new
        // head.
        if (mDownloadingSection != null && mDownloadingSection.getId() != section.getId())
        {
            Section before = mDownloadingSection;
            mDownloadingSection = null;
            pauseDownload(before);
            setState(before, Section.DownloadState.Wait);
        }
        forget(section);
        mSectionQueue.add(0, section);
        setState(section, Section.DownloadState.Wait);
        startNextSection();
    }

    public synchronized void pause(Section section)
    {
        // Only the section being downloaded has a running downloader to stop.
        if (mDownloadingSection != null && mDownloadingSection.getId() == section.getId())
        {
            mDownloadingSection = null;
            pauseDownload(section);
        }
        // forget makes the section sit in exactly one list before it is added to the paused one.
        forget(section);
        mPausedSections.add(section);
        setState(section, Section.DownloadState.Pause);
        if (mDownloadingSection == null)
        {
            startNextSection();
        }
    }

    /** Takes the section out of the download centre (its files are the caller's to delete). */
    public synchronized void remove(Section section)
    {
        // As in pause, the running download is stopped first.
        if (mDownloadingSection != null && mDownloadingSection.getId() == section.getId())
        {
            mDownloadingSection = null;
            pauseDownload(section);
        }
        forget(section);
        // Nope keeps the section out of every list; addToQueue can queue it again later.
        setState(section, Section.DownloadState.Nope);
        if (mDownloadingSection == null)
        {
            startNextSection();
        }
    }

    private void pauseDownload(Section section)
    {
        // Reads the pool directly instead of creating a downloader, so a section with no
        // downloader is skipped.
        SectionDownloader downloader = SectionDownloader.sClipDownloaderPool.get((long) section.getId());
        if (downloader != null)
        {
            downloader.pause();
        }
    }

    private void forget(Section section)
    {
        for (List<Section> l : new List[] { mSectionQueue, mPausedSections, mDownloadedSections })
        {
            // Walks backwards so removing an element does not skip the one after it; every copy
            // with the same id is removed from all three lists.
            for (int i = l.size() - 1; i >= 0; i--)
            {
                if (l.get(i).getId() == section.getId())
                {
                    l.remove(i);
                }
            }
        }
    }

    private void setState(Section section, Section.DownloadState state)
    {
        SectionLocalInfo info = section.getLocalInfo();
        info.download_state = state.toInt();
        if (state == Section.DownloadState.Wait)
        {
            // A section not in the waiting list gets -1. Every other waiting section is renumbered
            // to its index and saved, e.g. [A, B, C] gives orders 0, 1, 2.
            info.download_order = mSectionQueue.indexOf(section);
            for (int i = 0; i < mSectionQueue.size(); i++)
            {
                if (mSectionQueue.get(i) != section)
                {
                    SectionLocalInfo other = mSectionQueue.get(i).getLocalInfo();
                    other.download_order = i;
                    other.save();
                }
            }
        }
        // Saved for every state, not only Wait.
        info.save();
    }

    /** Starts the first waiting section, once its downloader is had (the detail may come from the server). */
    private void startNextSection()
    {
        // With nothing waiting, mDownloadingSection is left as it is; callers set it to null
        // beforehand.
        if (mSectionQueue.isEmpty())
        {
            return;
        }
        final Section section = mSectionQueue.get(0);
        // Set before the asynchronous fetch so the queue counts as busy while the downloader is
        // being obtained.
        mDownloadingSection = section;
        setState(section, Section.DownloadState.Downloading);
        SectionDownloader.fetchSectionDownloader(section).subscribe(new SubscriberBase<SectionDownloader>()
        {
            @Override
            public void doOnNext(SectionDownloader downloader)
            {
                synchronized (SectionDownloadQueueManager.this)
                {
                    // Compared by reference: if the section was paused, removed or replaced while
                    // fetching, its downloader is not started.
                    if (mDownloadingSection != section)
                    {
                        return;
                    }
                    if (!downloader.getEventBus().isRegistered(mSectionQueueListener))
                    {
                        downloader.getEventBus().register(mSectionQueueListener);
                    }
                    // The queue always asks for the finished file to go to the repository.
                    downloader.setNeedMovToRep(true);
                    downloader.start();
                }
            }

            @Override
            public void doOnError(Throwable e)
            {
                synchronized (SectionDownloadQueueManager.this)
                {
                    // A failed fetch moves the section to paused rather than leaving it at the
                    // head; the next waiting section is not started here.
                    if (mDownloadingSection == section)
                    {
                        mDownloadingSection = null;
                        forget(section);
                        mPausedSections.add(section);
                        setState(section, Section.DownloadState.Pause);
                    }
                }
                super.doOnError(e);
            }
        });
    }

    /** Hears the downloads the queue started: a finished section is kept, and the next one starts. */
    public class SectionQueueListener
    {
        public void onEventMainThread(SectionDownloader.CompleteEvent event)
        {
            synchronized (SectionDownloadQueueManager.this)
            {
                Section section = event.sender.getSection();
                // Events from a downloader whose section is not the current one, matched by id,
                // are ignored.
                if (mDownloadingSection == null || section == null || mDownloadingSection.getId() != section.getId())
                {
                    return;
                }
                mDownloadingSection = null;
                forget(section);
                mDownloadedSections.add(section);
                setState(section, Section.DownloadState.Downloaded);
                startNextSection();
            }
        }

        public void onEventMainThread(SectionDownloader.ErrorEvent event)
        {
            synchronized (SectionDownloadQueueManager.this)
            {
                Section section = event.sender.getSection();
                if (mDownloadingSection != null && section != null && mDownloadingSection.getId() == section.getId())
                {
                    // pause moves the section to the paused list and starts the next waiting
                    // section.
                    pause(section);
                }
            }
            // The toast is shown for every error event, even ones that did not match the current
            // section.
            ToastUtils.show(R.string.download_intercept_when_error, Toast.LENGTH_LONG);
        }
    }

    /**
     * arg carries the cause taken from the section downloader's ErrorEvent.
     */
    public static class QueueErrorEvent extends EventBase<SectionDownloadQueueManager, Throwable>
    {
    }

    public static class QueuePauseEvent extends EventBase<SectionDownloadQueueManager, Object>
    {
    }

    public static class QueueStartEvent extends EventBase<SectionDownloadQueueManager, Object>
    {
    }

    public static class QueueCompleteEvent extends EventBase<SectionDownloadQueueManager, Object>
    {
    }

}
