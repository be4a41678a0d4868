package com.gallabex.me.ui.study4audio.core;

/**
 * How the audio list plays on: the whole list in order (LOOP), in random order (SHUFFLE), or the
 * same audio again (SINGLE). value() is what AppConfig stores.
 */
public enum PlayModeEnum {
    LOOP(0),
    SHUFFLE(1),
    SINGLE(2);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
