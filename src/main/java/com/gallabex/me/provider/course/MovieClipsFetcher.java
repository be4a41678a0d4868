/*
 * Loads a SectionDetailDTO either for one section or for a whole course. fetchBySection passes one
 * id. fetchByCourse adds a second parameter, so doInBackground calls the course endpoint, which
 * takes no authorization flag. Failures are stored and the task returns null.
 */
package com.gallabex.me.provider.course;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.Section;
import com.gallabex.me.entities.SectionDetailDTO;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.SelfInfoProvider;
import com.gallabex.me.server.Api;

public class MovieClipsFetcher extends DataFetcher<SectionDetailDTO> {

    public void fetchBySection(Section section) {
        execute(section.getId());
    }

    public void fetchByCourse(Course course) {
        // Only the presence of the extra 0 matters; its value is never read.
        execute(course.getId(),0);
    }

    @Override
    protected SectionDetailDTO doInBackground(Integer... params) {
        try {
            int id=params[0];
            // a second parameter means the id is a course id
            return params.length>1?Api.Course().getMovieClipsByCourseId(id):Api.Course().getMovieClips(id, new SelfInfoProvider(MEApplication.get()).isAuthorized());
        } catch (Exception e) {
            exceptionInDoBackground=e;
            return null;
        }
    }
}
