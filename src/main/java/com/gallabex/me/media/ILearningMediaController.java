/*
 * Declares the operations a media controller exposes, with no implementation here.
 */
package com.gallabex.me.media;

public interface ILearningMediaController {
    void pause();

    void release();

    void start();

    boolean isPlaying();

    void takeOver();

    void handOver();
}
