/*
 * Downloads a course's sections one after another and reports progress on a static EventBus that
 * all course downloaders share. getCourseDownloader keeps one instance per course id. start
 * fetches the section list and passes the first section to downloadSection. From there the chain
 * follows getNextSection: it skips sections already downloaded and otherwise waits for completion
 * or error events from the shared SectionDownloader bus. This object is registered on that bus
 * only while a run is active, and listeners tell downloaders apart by each event's sender.
 */
package com.gallabex.me.provider.downloader;

import android.util.Log;

import com.gallabex.me.core.EventBase;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.Section;
import com.gallabex.me.provider.course.CourseDataProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;

public class CourseDownloader {

    /**
     * Keyed by course id and filled lazily by getCourseDownloader; no entry is ever removed, so
     * the first Course object passed for an id is the one that stays in use.
     */
    static HashMap<Integer,CourseDownloader> downloaderMap = new HashMap<>();
    private static EventBus eventBus = new EventBus();
    /**
     * A run pauses itself once downloadedSectionCount exceeds this value, which happens on the
     * 16th section completed since start.
     */
    private static final int MAX_DOWN_SECTION_SIZE = 15;
    private Course course;
    /**
     * Counts only the sections actually downloaded in the current run; skipped, already-downloaded
     * sections do not add to it, and start resets it to 0.
     */
    int downloadedSectionCount = 0;
    boolean isDownloading = false;
    Section mDownloadingSection;
    private SectionDownloader mSectionDownloader;

    CourseDownloader(Course course){
        this.course = course;
    }

    public static CourseDownloader getCourseDownloader(Course course){
        if(downloaderMap.get(course.getId())==null){
            downloaderMap.put(course.getId(),new CourseDownloader(course));
        }
        return downloaderMap.get(course.getId());
    }

    public int getMaxProgress(){
        return getCourse().getSection_count();
    }

    public Course getCourse( ){
        return course;
    }


    public static class StartEvent extends EventBase<CourseDownloader, Object>{}

    public static class ProgressUpdateEvent extends EventBase<CourseDownloader, Integer>{}

    public static class CompleteEvent extends EventBase<CourseDownloader, Object>{}

    public static class PauseEvent extends EventBase<CourseDownloader, Object>{}

    public static class ErrorEvent extends EventBase<CourseDownloader,Exception>{}

    private static final String TAG = "CourseDownloader";

    /**
     * Calls made while a run is active are ignored, so one course never has two chains going at
     * once.
     */
    public void start(){
        if(isDownloading){
            return;
        }
        downloadedSectionCount = 0;
        isDownloading = true;

        StartEvent startEvent = new StartEvent();
        startEvent.sender = this;
        getEventBus().post(startEvent);
        // Unregistering first keeps this object registered only once on the shared bus.
        SectionDownloader.getSharedEventBus().unregister(this);
        SectionDownloader.getSharedEventBus().register(this);

        CourseDataProvider.getSections(course).subscribe(new Observer<Section>() {
            // Sections are buffered until the stream completes, and only the first one is used;
            // later sections are reached through getNextSection, and an empty result starts no
            // download.
            List<Section> sections = new ArrayList<>();
            @Override
            public void onCompleted() {

                if(sections.size()>0)
                    downloadSection(sections.get(0));

            }

            @Override
            public void onError(Throwable e) {
                Log.d("download fail","course data fetch failed");
                SectionDownloader.getSharedEventBus().unregister(CourseDownloader.this);
                isDownloading = false;


                ErrorEvent errorEvent = new ErrorEvent();
                errorEvent.arg = new Exception(e);
                errorEvent.sender = CourseDownloader.this;
                getEventBus().post(errorEvent);

            }

            @Override
            public void onNext(Section section) {
                sections.add(section);
            }
        });
    }

    private void downloadSection(Section section){
        mDownloadingSection = section;

        SectionDownloader sectionDownloader = SectionDownloader.getSectionDownloader(section);
        // Blocks the calling thread until the section's downloaded check emits one value.
        if(sectionDownloader.isDownloaded().toBlocking().single()){
            ProgressUpdateEvent progressUpdateEvent = new ProgressUpdateEvent();
            List<Section>sections = course.getSections().getList();
            // Progress is the 1-based position in the course's section list, so the third section
            // posts 3; a section missing from that list gives indexOf -1 and posts 0.
            progressUpdateEvent.arg = sections.indexOf(section)+1;
            progressUpdateEvent.sender = this;
            getEventBus().post(progressUpdateEvent);

            // Already-downloaded sections are skipped by recursing straight into the next one, so
            // each of them adds one stack frame.
            Section nextSec = section.getNextSection();
            if(nextSec!=null){
                downloadSection(nextSec);
            }else{
                SectionDownloader.getSharedEventBus().unregister(this);
                isDownloading = false;
                CompleteEvent completeEvent = new CompleteEvent();
                completeEvent.sender = this;
                getEventBus().post(completeEvent);
            }
            return;
        }

        mSectionDownloader = sectionDownloader;
        sectionDownloader.setNeedMovToRep(true);
        sectionDownloader.start();
    }

    /**
     * The sender check drops completions from the other section downloaders that share the bus.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent event){
        if(event.sender != mSectionDownloader){
            return;
        }
        downloadedSectionCount++;
        // With a limit of 15, completions 1 to 15 continue, while completion 16 pauses without
        // posting its progress.
        if(downloadedSectionCount>MAX_DOWN_SECTION_SIZE){
            /*to pause*/
            pause();
            return;
        }
        ProgressUpdateEvent progressUpdateEvent = new ProgressUpdateEvent();
        int index = course.getSections().getList().indexOf(mDownloadingSection);
        progressUpdateEvent.arg = index + 1;
        progressUpdateEvent.sender = CourseDownloader.this;
        getEventBus().post(progressUpdateEvent);

        Section nextSec = mDownloadingSection.getNextSection();
        if(nextSec!=null)
            downloadSection(nextSec);
        else{
            SectionDownloader.getSharedEventBus().unregister(CourseDownloader.this);
            isDownloading = false;
            CompleteEvent completeEvent = new CompleteEvent();
            completeEvent.sender = CourseDownloader.this;
            getEventBus().post(completeEvent);
        }

    }

    public void onEventMainThread(SectionDownloader.ErrorEvent event){
        if(event.sender != mSectionDownloader){
            return;
        }
        SectionDownloader.getSharedEventBus().unregister(this);
        isDownloading = false;
        /*just forward the event*/
        ErrorEvent errorEvent = new ErrorEvent();
        errorEvent.arg = (Exception) event.arg;
        errorEvent.sender = this;
        getEventBus().post(errorEvent);
    }

    public static EventBus getEventBus(){
        return eventBus;
    }

    public boolean isDownloading(){
        return isDownloading;
    }

    /**
     * Checks sections in list order and stops at the first one not downloaded; an empty section
     * list counts as downloaded.
     */
    public boolean isDownloaded(){
        boolean isDownload = true;
        for(Section s:course.getSections().getList()) {
            SectionDownloader sectionDownloader = SectionDownloader.getSectionDownloader(s);
            isDownload = sectionDownloader.isDownloaded().toBlocking().single();
            if(!isDownload)
                return false;
        }
        return isDownload;
    }

    public void pause(){
        isDownloading = false;
        SectionDownloader.getSectionDownloader(mDownloadingSection).pause();
        SectionDownloader.getSharedEventBus().unregister(this);

        PauseEvent p = new PauseEvent();
        p.sender = this;
        getEventBus().post(p);

    }
}
