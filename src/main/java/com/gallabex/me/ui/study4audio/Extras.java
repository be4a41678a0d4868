/*
 * Declares three shared string constants that implementing classes can use as keys.
 */
package com.gallabex.me.ui.study4audio;

public interface Extras {
    String TING_UID = "ting_uid";
    String MUSIC_LIST_TYPE = "music_list_type";
    String EXTRA_NOTIFICATION = "com.momery.me.music.notification";
}
