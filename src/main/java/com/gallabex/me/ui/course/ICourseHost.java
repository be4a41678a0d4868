/*
 * The contract a course host fulfils: it supplies the media controller and the shared
 * CourseDataBundle, opens the slide menu, swaps cover views that do not depend on the section, and
 * switches sections.
 */
package com.gallabex.me.ui.course;

import android.os.Bundle;

import com.gallabex.me.entities.Section;
import com.gallabex.me.media.MECourseMediaController;

public interface ICourseHost {
    /**
     * 获取当前控制器
     *
     * @return
     */
    public MECourseMediaController getMediaController_2();
    public CourseDataBundle getDataBundle();
    public void openSlideMenu();
    //切换和Section无关的视图比如播放器.
    public void switchToCoverA(Bundle args);
    public void switchToCoverB(Bundle args);
    /**
     * 切换这个课程的一个Section
     */
    public void switchSection(Section section);
}
