/*
 * Callback contract through which the player reports track changes, pause and resume, timer
 * countdown and playback position.
 */
package com.gallabex.me.ui.study4audio.service;

import com.gallabex.me.dto.study.LessonAudio;

public interface OnPlayerEventListener {
    void onChange(LessonAudio music);

    void onPublish(double position);

    void onTimer(long remain);

    void onPlayerPause();
    void onPlayerResume();

    void onPositionUpdate(long position,long duration);
}
