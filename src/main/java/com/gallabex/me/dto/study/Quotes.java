/*
 * A quote item that inherits every StudyLesson field and adds its section, visibility and audio
 * file.
 */
package com.gallabex.me.dto.study;

/**
 * 经典语录
 *
 */

public class Quotes extends StudyLesson {
    public BindingAudioBean binding_audio;
    public long section_id;
    public boolean is_show;

    public static class BindingAudioBean {
        public String file;
        public String size;
        public String duration;
    }
}
