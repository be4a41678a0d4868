/*
 * Groups event types for this player type, each an EventBase subclass with its own payload type:
 * Long for the pause and progress events, and Object for most of the others. The interface
 * declares no methods of its own.
 */
package com.gallabex.me.media;

import com.gallabex.me.core.EventBase;

public interface IMfsMediaPlayer {
    class PrepareEvent extends EventBase<IMfsMediaPlayer, Object> {}

    class StartEvent extends EventBase<IMfsMediaPlayer, Object> {}

    class PauseEvent extends EventBase<IMfsMediaPlayer, Long> {}

    class ProgressUpdateEvent extends EventBase<IMfsMediaPlayer, Long> {}

    /**
     * Unlike the pause and progress events, this one carries a Long array as its payload.
     */
    class TimeSpanCompeteEvent extends EventBase<IMfsMediaPlayer, Long[]> {}

    class CompleteEvent extends EventBase<IMfsMediaPlayer, Object> {}

    class AudioStartEvent extends EventBase<IMfsMediaPlayer, Object> {}

    class AudioPauseEvent extends EventBase<IMfsMediaPlayer, Object> {}

    class PrepareAudioEvent extends EventBase<IMfsMediaPlayer, Object> {}

    class CompleteAudioEvent extends EventBase<IMfsMediaPlayer, Object> {}

    class AudioProgressUpdateEvent extends EventBase<IMfsMediaPlayer, Object> {}
}
