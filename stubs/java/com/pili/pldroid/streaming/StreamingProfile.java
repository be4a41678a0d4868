/*
 * Stand-in for Qiniu's PLDroid streaming profile (com.pili.pldroid.streaming, vendor jar not
 * available): holds the stream description and audio quality.
 */
package com.pili.pldroid.streaming;

import org.json.JSONObject;

public class StreamingProfile {
    public static class Stream {
        private final JSONObject mConfig;

        public Stream(JSONObject config) {
            mConfig = config;
        }
    }

    private Stream mStream;
    private int mAudioQuality;

    public StreamingProfile setStream(Stream stream) {
        mStream = stream;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }
}
