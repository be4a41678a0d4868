/*
 * Loads pages of up to 20 courses from the course API in one of four modes. Each public fetch
 * method stores a start cursor and a mode number, then calls the inherited execute().
 * doInBackground reads those two fields to pick the API call. An empty page becomes a
 * user-friendly exception, and any exception is stored in the inherited exceptionInDoBackground
 * field with null returned. Mode and cursor are instance fields, so they hold whatever the most
 * recent fetch call set.
 */
package com.gallabex.me.provider.course;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.SelfInfoProvider;
import com.gallabex.me.server.Api;

import java.util.List;

public class CoursesFetcher extends DataFetcher<List<Course>> {

    /**
     * Mode 0 is latest, 1 favourites, 2 learning, and any other value falls to the recommended
     * query in doInBackground.
     */
    int fetchMode = 0;
    int startCursor = 0;


    public void fetchCourses(int startCursor) {
        this.startCursor = startCursor;
        this.fetchMode = 0;
        execute();
    }

    public void fetchFavCourses(int startCursor) {
        this.startCursor = startCursor;
        this.fetchMode = 1;
        execute();
    }

    public void fetchLearningCourses(int startCursor) {
        this.startCursor = startCursor;
        this.fetchMode = 2;
        execute();
    }

    public void fetchRecommentCourses(int startCursor){
        this.startCursor = startCursor;
        this.fetchMode = 3;
        execute();
    }

    @Override
    protected List<Course> doInBackground(Integer... integers) {
        try {
            List<Course> ret = null;
            // Only the latest-courses query passes whether the current user is authorized.
            if (fetchMode == 0)
                ret = Api.Course().getLatestCourses(20, startCursor, new SelfInfoProvider(MEApplication.get()).isAuthorized());
            else if (fetchMode == 1)
                ret = Api.Course().getFavCourses(20, startCursor);
            else if (fetchMode == 2)
                ret = Api.Course().getLearningCourses(20, startCursor);

            else
               ret = Api.Course().getRecommentCourses(20,startCursor);

            // An empty page means the cursor ran past the end. Paging then stops with a message
            // for the user rather than an empty list.
            if (ret.size() == 0) {
                throw new MEException.MEUserFriendlyException("已经没有课程啦！");
            }
            return ret;
        } catch (Exception e) {
            this.exceptionInDoBackground = e;
            return null;
        }
    }
}
