/*
 * Fetches a section's encoded movie clips from the server in the background, passing whether the
 * current user is authorized. execute(Section) supplies the section id as the only parameter.
 * Failures are stored in exceptionInDoBackground and the task returns null.
 */
package com.gallabex.me.provider.course;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.SelfInfoProvider;
import com.gallabex.me.server.Api;

import java.util.List;

public class EncodedMovieClipsFetcher extends DataFetcher<List<MovieClip>> {
    @Override
    protected List<MovieClip> doInBackground(Integer... params) {
        try {
            int section_id=params[0];
            return Api.Course().getEncodedMovieClips(section_id, new SelfInfoProvider(MEApplication.get()).isAuthorized());
        } catch (Exception e) {
            exceptionInDoBackground=e;
            return null;
        }
    }

	public void execute(Section section) {
		execute(section.getId());
	}
}
