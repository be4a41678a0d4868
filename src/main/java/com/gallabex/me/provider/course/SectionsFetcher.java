/*
 * Fetches a course's sections from the server in the background with the fixed arguments 200 and 0
 * and the user's authorization state; failures are stored in exceptionInDoBackground and the task
 * returns null.
 */
package com.gallabex.me.provider.course;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.Section;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.SelfInfoProvider;
import com.gallabex.me.server.Api;

import java.util.List;

/**
 * 从服务器获取章节信息
 */
public class SectionsFetcher extends DataFetcher<List<Section>> {

    public void execute(Course course) {
        execute(course.getId());
    }

    @Override
    protected List<Section> doInBackground(Integer... params) {
        try {
            int course_id=params[0];
            return Api.Course().getSections(course_id, 200, 0, new SelfInfoProvider(MEApplication.get()).isAuthorized());
        } catch (Exception e) {
            exceptionInDoBackground=e;
            return null;
        }
    }
}
