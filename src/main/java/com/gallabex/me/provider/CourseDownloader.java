/*
 * Downloads a course's media one section at a time. It fetches the section list, then for each
 * section fetches its movie clips and downloads every clip's video, normal-speed audio and
 * slow-speed audio. Each finished file is moved from the temp cache dir into the cache dir. Start,
 * progress, pause, error and completion are posted as events on one static EventBus; progress is
 * scaled to 0..1000 across all sections and also saved on the course in the local cache.
 * getCourseDownloader keeps one instance per course id, and because sectionIndex persists, calling
 * start after pause resumes from the current section.
 */
package com.gallabex.me.provider;

import android.os.Handler;
import android.util.Log;

import com.gallabex.me.core.EventBase;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;
import com.gallabex.me.provider.course.CourseDataProvider;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.util.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class CourseDownloader {
    private static final String TAG="CourseDownloader";
    static HashMap<Integer,CourseDownloader> downloaderMap=new HashMap<Integer, CourseDownloader>();
    private Course course;
    /**
     * A separate EventBus instance, not the default one, so subscribers must register on
     * getEventBus() to receive these events.
     */
    private static EventBus eventBus=new EventBus();
    public Course getCourse(){
        return this.course;        
    }
    
    public static EventBus getEventBus(){
        return eventBus;
    }
    
    /**
     * Creates an instance lazily and caches it by id, so later calls with the same id return the
     * first instance and keep its original Course object.
     */
    public static CourseDownloader getCourseDownloader(Course course){
        if(downloaderMap.get(course.getId())==null){
            downloaderMap.put(course.getId(), new CourseDownloader(course));
        }
        return downloaderMap.get(course.getId());
    }
    
    /**
     * Upper bound of the progress scale that getDimProgress maps onto.
     */
    public static int getMaxProgress(){
        return 1000;
    }
    boolean isDownloading=false;
    
    CourseDownloader(Course course){
        this.course=course;
    }
    
    /**
     * Posts StartEvent before anything is fetched; downloading continues from the current
     * sectionIndex once the section list arrives.
     */
    public void start(){
        isDownloading=true;
        StartEvent event=new StartEvent();
        event.sender=this;
        getEventBus().post(event);
        CourseDataProvider.asyncGetSections(course, new CourseDataProvider.Callback<List<Section>>() {
            
            @Override
            public void onError(Exception e) {
                // A failed section list fetch pauses the downloader, which cancels its downloads,
                // and then reports the exception as the ErrorEvent argument.
                CourseDownloader.this.pause();
                Log.d("download fail","course data fetch failed");
                ErrorEvent event=new ErrorEvent();
                event.arg = e;
                event.sender = CourseDownloader.this;
                getEventBus().post(event);
            }
            
            @Override
            public void onCallback(List<Section> data) {
                // The section list is replaced on each start, while sectionIndex is kept from the
                // earlier run.
                sections=data;
                if(sectionIndex<data.size()){
                    downloadSection(sections.get(sectionIndex), taskToDownNextSection);
                }
            }
        });
            
    }
    
    List<Section> sections;
    HttpHandler<File> currentHandler;
    /**
     * Every handler started during a run is kept here so pause can cancel them all; currentHandler
     * is only the most recently started one.
     */
    List<HttpHandler<File>> activeHandlers=new ArrayList<HttpHandler<File>>();
    
    Handler handler=new Handler();
    int sectionIndex=0;
    
    /**
     * Runs after a section finishes and passes itself as the next section's callback, which chains
     * through the list; past the last section it clears isDownloading and posts CompleteEvent.
     */
    Runnable taskToDownNextSection=new Runnable() {
        
        @Override
        public void run() {
            sectionIndex++;
             if(sectionIndex<sections.size()){
                 downloadSection(sections.get(sectionIndex), taskToDownNextSection);
               }else{
                   isDownloading=false;
                   CompleteEvent event=new CompleteEvent();
                   event.sender=CourseDownloader.this;
                   getEventBus().post(event);
               }              
        }
    };
    /**
     * A section counts as done when the three counters together reach three times the clip count.
     * With 4 clips, 12 completions are needed, and each completion reports its share of the 12 as
     * progress within the section.
     */
    private void downloadSection(final Section section,final Runnable callBack){
        CourseDataProvider.asyncGetMovieClipsWithEncode(section, new CourseDataProvider.Callback<List<MovieClip>>() {
            int videoCompleteCount=0;
            int normalAudioCompleteCount=0;
            int slowAudioCompleteCount=0;
            private int getCompleteCount(){
                return videoCompleteCount+normalAudioCompleteCount+slowAudioCompleteCount;
            }
            @Override
            public void onError(Exception e) {
                CourseDownloader.this.pause();
                Log.d("download fail","section data fetch failed");
                ErrorEvent event=new ErrorEvent();
                event.arg = e;
                event.sender = CourseDownloader.this;
                getEventBus().post(event);
            }
            
            @Override
            public void onCallback(final List<MovieClip> data) {                
                for(MovieClip mc:data){
                    // For a media kind that is already cached, its counter is set straight to the
                    // clip count so the whole kind counts as done; repeating this for each clip
                    // leaves the same value.
                    if(!section.isVideoCached()){
                    downloadVideo(mc, new Runnable() {
                        @Override
                        public void run() {
                            videoCompleteCount++;

                            // Passes the section's fraction, for example 5 of 12 completions gives
                            // about 0.417.
                            notifyProgress(getCompleteCount() / (float) (data.size() * 3));
                            // When every clip of this kind is done, the section flag is set and
                            // saved, so later runs skip this kind.
                            if (videoCompleteCount >= data.size()) {
                                section.setVideoCached(true);
                                new CoursesLocalCache().addOrUpdate(section);
                            }
                            if (getCompleteCount() >= data.size() * 3) {
                                handler.post(callBack);
                            }
                        }
                    });
                    }else{
                        videoCompleteCount=data.size();
                        notifyProgress(getCompleteCount() / (float) (data.size() * 3));
                    }
                    if(!section.isNormalAudioCached()){
                    downloadNormalAudio(mc, new Runnable() {
                        @Override
                        public void run() {
                            normalAudioCompleteCount++;

                            notifyProgress(getCompleteCount() / (float) (data.size() * 3));
                            if (normalAudioCompleteCount >= data.size()) {
                                section.setNormalAudioCached(true);
                                new CoursesLocalCache().addOrUpdate(section);
                            }
                            if (getCompleteCount() >= data.size() * 3) {
                                handler.post(callBack);
                            }
                        }
                    });
                    }else{
                        normalAudioCompleteCount=data.size();
                        notifyProgress(getCompleteCount() / (float) (data.size() * 3));
                    }
                    if(!section.isSlowAudioCached()){
                    downloadSlowAudio(mc, new Runnable() {
                        @Override
                        public void run() {
                            slowAudioCompleteCount++;

                            notifyProgress(getCompleteCount() / (float) (data.size() * 3));
                            if (slowAudioCompleteCount >= data.size()) {
                                section.setSlowAudioCached(true);
                                new CoursesLocalCache().addOrUpdate(section);
                            }
                            if(getCompleteCount()>=data.size()*3){
                                handler.post(callBack);
                            }
                        }
                    });
                    }else{
                        slowAudioCompleteCount=data.size();
                        notifyProgress(getCompleteCount() / (float) (data.size() * 3));
                    }
                }
                // If every kind was already cached, no download callback will ever fire, so the
                // chain advances from here; an empty clip list also advances here, since 0 meets
                // 0.
                if(getCompleteCount()>=data.size()*3){
                    handler.post(callBack);
                }
            }
        });
        
    }

    /**
     * download assigns currentHandler, so the add must come after it for pause to be able to
     * cancel this transfer.
     */
    private void downloadVideo(MovieClip mc,Runnable callBack) {
        String localPath=FileUtil.getTempCacheDir()+FileUtil.getFileName(mc.getVideo());
        download(mc.getVideo(), localPath, callBack);
        activeHandlers.add(currentHandler);
    }
    

    private void downloadNormalAudio(MovieClip mc,Runnable callBack) {
        String localPath=FileUtil.getTempCacheDir()+FileUtil.getFileName(mc.getAudioSpeedDesc().getNormal());        
        download(mc.getAudioSpeedDesc().getNormal(), localPath, callBack);
        activeHandlers.add(currentHandler);
    }
    
    private void downloadSlowAudio(MovieClip mc,Runnable callBack) {
        String localPath=FileUtil.getTempCacheDir()+FileUtil.getFileName(mc.getAudioSpeedDesc().getSlow());
        download(mc.getAudioSpeedDesc().getSlow(), localPath, callBack);
        activeHandlers.add(currentHandler);
    }
    
    /**
     * FinalHttp writes the file to the temp path; on success it is moved to the cache dir and the
     * caller's callback is posted on the handler.
     */
    private void download(final String url,final String local,final Runnable callBack){
        currentHandler = new FinalHttp().download(url, local, new AjaxCallBack<File>(){

            @Override
            public void onFailure(Throwable t, int errorNo,
                    String strMsg) {
                // A failure of any single file pauses the whole course, which cancels every other
                // active download.
                CourseDownloader.this.pause();
                Log.d("download fail",local);
                ErrorEvent event=new ErrorEvent();
                event.arg = new Exception(t);
                event.sender = CourseDownloader.this;
                getEventBus().post(event);
            }
            
            @Override
            public void onLoading(final long count,final long current) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyProgress(current*1.0f/count);
                    }
                });
            }
            
            @Override
            public void onSuccess(File t) {
                // move the finished temp file into the cache dir
                File targetFile=new File(FileUtil.getCacheDir()+FileUtil.getFileName(url));
                // An older copy at the target path is deleted so the new download replaces it.
                if(targetFile.exists()){
                    targetFile.delete();
                }
                t.renameTo(targetFile);
                handler.post(callBack);
            }
            
        });
    }
    

    /**
     * Truncates (sectionIndex + adjustVal) / section count × 1000. For section 2 of 5 with 0.5,
     * this gives 2.5 / 5 × 1000 = 500.
     */
    private int getDimProgress(float adjustVal){
        return (int) ((sectionIndex + adjustVal)/sections.size() * getMaxProgress());
    }
    
    /**
     * Each call both posts the event and saves the course's progress to the local cache, including
     * every onLoading update.
     */
    void  notifyProgress(float adjustVal){
        ProgressUpdateEvent event=new ProgressUpdateEvent();
        event.arg = getDimProgress(adjustVal);
        event.sender = this;
        getEventBus().post(event);
        course.setDownloadProgress(event.arg);        
        new CoursesLocalCache().addOrUpdate(course);
    }
    
    public boolean isDownloading(){
        return isDownloading;
    }
    
    /**
     * Cancels every recorded handler and currentHandler, then posts PauseEvent. sectionIndex and
     * the section's saved cached flags remain, so a later start redoes only the kinds not yet
     * marked cached.
     */
    public void pause(){
        isDownloading=false;
        for(HttpHandler<File> h:activeHandlers){
            h.cancel(true);
        }
        activeHandlers.clear();
        if(currentHandler!=null){
            currentHandler.cancel(true);
        }
        PauseEvent event=new PauseEvent();
        event.sender = CourseDownloader.this;
        getEventBus().post(event);
    }
    
    
    /**
     * Each event carries this downloader as its sender. ProgressUpdateEvent carries the 0..1000
     * value, and ErrorEvent carries the exception.
     */
    public static class ProgressUpdateEvent extends EventBase<CourseDownloader, Integer>{
        
    }
    
    public static class CompleteEvent  extends EventBase<CourseDownloader, Object>{
        
    }
    
    public static class StartEvent  extends EventBase<CourseDownloader, Object>{
        
    }
    public static class PauseEvent  extends EventBase<CourseDownloader, Object>{
        
    }
    public static class ErrorEvent  extends EventBase<CourseDownloader, Exception>{
        
    }
    
}
