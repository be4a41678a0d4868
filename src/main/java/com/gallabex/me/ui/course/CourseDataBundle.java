/*
 * Loads the data a course player needs: first the course's sections, then one section's detail,
 * whose first movie clip becomes the current clip. startInitData streams the sections and
 * remembers the one that matches the requested id. When the stream completes, onSectionsFetched
 * picks a section and subscribes this object to its detail, which arrives through onNext into
 * onMovieClipFetched. Start, success, failure and errors go to the IControlCallback; release
 * clears it along with queued handler messages. switchSection reruns only the detail step, for
 * another section.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;
import com.gallabex.me.entities.SectionDetailDTO;
import com.gallabex.me.provider.course.CourseDataProvider;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.personal.Personalization;
import com.midetia.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Observer;

public class CourseDataBundle implements Observer<SectionDetailDTO>{
	public static final String TAG = "com.gallabex.me.ui.course.CourseDataBundle";
	protected Course course;
	protected Handler handler = new Handler();
	protected Section currentSection;
	protected MovieClip currentMovieClip;
	protected Context context;
	protected IControlCallback callback;
	
	/**
	 * Zero or less means no section was requested. The section is then chosen by the server or
	 * from the user's progress.
	 */
	int initialSectionId=0;//初始化sectionId.
	
	public CourseDataBundle(Context context, Course course, int sectionId) {
		this.context = context;
		this.course = course;
		this.initialSectionId = sectionId;
	}
	
	/**
	 * Results that arrive after this reach no callback, because every report first checks
	 * getCallback for null.
	 */
	public void release() {
		callback = null;
		handler.removeCallbacksAndMessages(null);
	}
	
    public void startInitData() {
        if (AppConfig.DEBUG) Log.d(TAG, "startInitData"+SystemClock.currentThreadTimeMillis());
        if (getCallback() != null) getCallback().onDataInitStart();
        CourseDataProvider.getSections(course).subscribe(new Observer<Section>(){
			@Override
			public void onCompleted() {
				onSectionsFetched();
			}			
			@Override
			public void onError(Throwable e) {
				CourseDataBundle.this.onError(new Exception(e));
			}			
			@Override
			public void onNext(Section s) {
				// Only the matching section is kept. The others pass through, and the choice is
				// acted on once the stream completes.
				if(initialSectionId>0 && s.getId() == initialSectionId){
					currentSection = s;
				}
			}
        });
    }

    /**
     * sections都拿到以后，就去获取某个section的详细数据.
     */
    private void onSectionsFetched() {
        if (course != null) {
            if (initialSectionId > 0) {//有明确指定对应的section
                if (currentSection == null) {
                    //不应该找不到
                    MEException.MEUserFriendlyException ex = new MEException.MEUserFriendlyException("无效的Section id:"+initialSectionId);
                    onError(ex);
                    MobclickAgent.reportError(context, ex);
                    return;
                }
                CourseDataProvider.getSectionDetail(currentSection)
                        .subscribe((Observer<SectionDetailDTO>) this);
            } else {//如果初始播放的section没有指定，该怎么获取当前courseId在线状态下播放的section部分的哪一段？
                // When the device is online and the user is logged in, the server picks the
                // section. The detail's section_id later fills currentSection in
                // onMovieClipFetched.
                if (NetworkUtil.isNetConnecting() && Personalization.get().getSelfInfoProvider().isAuthorized()) {
                    CourseDataProvider.getSectionDetailByCourse(course)
                            .subscribe(this);
                } else {
                    //如果断网 或 未登录的情况下，应该播放哪个section？
                    int seeIndex = course.getFinished_section_count();
                    List<Section> sections = course.getSections().getList();
                    // The finished count is the index of the next unseen section. With 5 sections,
                    // 2 finished plays the third section, and 5 finished wraps back to the first.
                    if (seeIndex >= course.getSections().getList().size()) {
                        seeIndex = 0;//全看完了，重头再看或者抛出错误？
                    }
                    // With no sections, the wrap above gives index 0. This check must therefore
                    // come before get, or that call would be out of range.
                    if (sections.isEmpty()) {
                        if (getCallback() != null) {
                            getCallback().onDataInitFailed(new MEException.MEUserFriendlyException("读取电影片段出现异常，请清除缓存重试"));
                        }
                        return;
                    }
                    currentSection = sections.get(seeIndex);
                    CourseDataProvider.getSectionDetail(currentSection)
                            .subscribe((Observer<SectionDetailDTO>) this);
                }
            }
            if (AppConfig.DEBUG) Log.d(TAG, "onSectionsFetched"+SystemClock.currentThreadTimeMillis());
        }
    }

	@Override
	public void onCompleted() {
	}
	@Override
	public void onError(Throwable e) {
		// Wrapping the Throwable makes the call resolve to onError(Exception), which forwards it
		// to the callback.
		onError(new Exception(e));
	}
	@Override
	public void onNext(SectionDetailDTO args) {
        onMovieClipFetched(args);
	}
    
    public void onMovieClipFetched(SectionDetailDTO data) {
        if (AppConfig.DEBUG) Log.d(TAG, "onMovieClipFetched"+SystemClock.currentThreadTimeMillis());
        // When the server chose the section, it is looked up in the local cache by the detail's
        // section_id.
        if (currentSection == null && data != null) {//替代手段
            currentSection = new CoursesLocalCache().findByCustomId(Section.class, data.section_id, "id");
            if(currentSection == null && getCallback()!=null){
                getCallback().onDataInitFailed(new MEException.MEUserFriendlyException("读取电影片段出现异常，请清除缓存重试"));
                return;
            }
        }

        // A detail with no clips counts as a failure. Otherwise the first clip becomes the current
        // clip.
        if (data == null || data.movieClips.size() == 0) {
            if (getCallback() != null) {
                getCallback().onDataInitFailed(new MEException.MEUserFriendlyException("读取电影片段出现异常，请清除缓存重试"));
            }
            return;
        }else{
            currentMovieClip = data.movieClips.get(0);
        }
        if (getCallback() != null) {
            getCallback().onDataInitSuccess();
        }
    }

    public void onError(Exception e) {
        if (getCallback() != null)
            getCallback().onError(e);
    }

    public Section getCurrentSection() {
        return currentSection;
    }

    /**
     * 重新装配Section数据.(相当于切换数据)
     *
     * @param cs
     */
    public void switchSection(Section cs) {
        // This is set before the request, so getCurrentSection already reports the new section
        // while its detail loads. The result arrives through onNext, just like the initial load.
        this.currentSection = cs;
        if (getCallback() != null)
            getCallback().onDataInitStart();
        CourseDataProvider.getSectionDetail(currentSection)
                .subscribe((Observer<SectionDetailDTO>) this);
    }

    public Course getCourse() {
        return course;
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Receives this bundle's progress: onDataInitStart before each load, then onDataInitSuccess or
     * onDataInitFailed, or onError when a fetch fails.
     */
    public static interface IControlCallback {
		/**
         * 初始化MovieClip成功的回调.(同时第一个Section也被初始化成功)
         */
        public void onDataInitSuccess();
        /**
         * 数据出错的回调
         *
         * @param e
         */
        public void onError(Exception e);
        /**
         * 电影片段正在初始化
         */
        public void onDataInitStart();
        /**
         * 电影片段初始化失败.
         */
        public void onDataInitFailed(Exception e);
    }

    public IControlCallback getCallback() {
        return callback;
    }

    public void setCallback(IControlCallback callback) {
        this.callback = callback;
    }
}
