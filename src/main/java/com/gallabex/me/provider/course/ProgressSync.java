/*
 * Reports a section's progress and finished flag to the server on a background task. sync stores
 * the three values in fields before execute, so that doInBackground can read them.
 */
package com.gallabex.me.provider.course;

import com.gallabex.me.core.MEException;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

public class ProgressSync extends DataFetcher<Integer> {
  long course_id;
  long section_id;
  boolean section_finished;
  public void sync(long course_id, long section_id, boolean section_finished) {
    this.course_id = course_id;
    this.section_id = section_id;
    this.section_finished = section_finished;
    execute();
  }

  @Override
  protected Integer doInBackground(Integer... params) {
    try {
      return Api.Course().syncProgress(course_id, section_id, section_finished);
    } catch (MEException e) {
      exceptionInDoBackground = e;
    }

    // Reached only when the call threw; the exception is kept in exceptionInDoBackground.
    return -1;
  }
}
