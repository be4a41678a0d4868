/*
 * Looks up a word's picture-and-text definition from the server and tags it with the ids of the
 * course and section it came from. Callers use execute(word, course, section), which sets the
 * fields before the task starts.
 */
package com.gallabex.me.provider.course;

import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.Section;
import com.gallabex.me.entities.WordDefinition;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

/**
 * 获取单词的图文解释
 */
public class WordFetcher extends DataFetcher<WordDefinition> {

    Course attachedCourse;//..用户已关联的课程
    Section section;//...记录是从哪个节获得了word
    private String word;

    /**
     * The fields must be set before execute() because doInBackground reads them on the background
     * thread.
     */
    public void execute(String word, Course attachedCourse, Section section) {
        this.word=word;
        this.attachedCourse = attachedCourse;
        this.section = section;
        execute();
    }

    @Override
    protected WordDefinition doInBackground(Integer... params) {
        try {
            WordDefinition defn= Api.Course().searchWord(word);
            // Both attachedCourse and section must be non-null; a null one makes this tagging
            // throw, which is caught and reported as a failed fetch.
            defn.setFrom_course_id(this.attachedCourse.getId());
            defn.setFrom_section_id(this.section.getId());
            return defn;
        } catch (Exception e) {
            exceptionInDoBackground=e;
            return null;
        }
    }
}
