/*
 * Builds the list of courses that have downloaded content by scanning the media directory in the
 * background. Each subdirectory named by a course id is looked up in the local course cache. Its
 * download progress is set to the number of non-empty subfolders, and only courses with at least
 * one such subfolder are returned. A failure on one entry is sent as an analytics error report and
 * that entry is skipped. A failure outside the loop is stored in exceptionInDoBackground and the
 * task returns null.
 */
package com.gallabex.me.provider;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedCoursesFetcher extends DataFetcher<List<Course>> {
    @Override
    protected List<Course> doInBackground(Integer... params) {
        try {
            CoursesLocalCache clc=new CoursesLocalCache();
            List<Course> courses=new ArrayList<Course>();
            Course c;
            File[] files=getMoveFiles();
            for(File file:files) {
                try {
                    // Plain files in the media directory are only scheduled for deletion at JVM
                    // exit, not removed now.
                    if(!file.isDirectory())
                        file.deleteOnExit();
                    else {
                        // A folder named "42" maps to course 42; a name that is not an integer
                        // throws, the catch below reports it, and the folder is skipped.
                        Integer cid=Integer.valueOf(file.getName());
                        c=clc.getByCourseId(cid);
                        if(c!=null){
                        int v=getFinishCount(file,c);
                        // Courses with no non-empty subfolders are left out even when they are
                        // cached.
                        if(v>0) {
                            c.setDownloadProgress(v);
                            courses.add(c);
                        }
                        }
                    }
                }catch (Exception exp){
                    MobclickAgent.reportError(MEApplication.get(), new MEException.MEUserFriendlyException("加载已下载课程异常",exp));
                }
            }
            return courses;
        } catch (Exception e) {
            exceptionInDoBackground = e;
            e.printStackTrace();
            return null;
        }
    }

    private File[] getMoveFiles() {
        File d = new File(AppConfig.getMediaDir());
        // A missing media directory gives an empty array, so the loop runs zero times and an empty
        // list is returned.
        File[] files = d.exists() ? d.listFiles() : new File[0];
        return  files.length > 0 ? files : new File[0];
    }

    private int getFinishCount(File file, Course course) {
        int value = 0;
        // Counts direct child folders that hold at least one entry; a course folder holding
        // sub-folder 1 with 3 files, an empty sub-folder 2 and one loose file gives 1.
        for (File itemFile : file.listFiles()) {
            if (itemFile.isDirectory() && itemFile.listFiles() != null && itemFile.listFiles().length > 0) {
                value ++;
            }
        }
        return value;
    }
}
