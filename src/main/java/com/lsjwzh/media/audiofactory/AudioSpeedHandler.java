/*
 * Changes the tempo of raw audio read from a file stream using SoundTouch. Construct it, call init
 * once so the SoundTouch instance exists, then call handle repeatedly, each call consuming one
 * chunk of input and yielding whatever processed output is ready, and finally call release, which
 * closes the stream and finishes SoundTouch.
 */
package com.lsjwzh.media.audiofactory;

import com.smp.soundtouchandroid.SoundTouch;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class AudioSpeedHandler {

    FileInputStream mInFileStream;
    AudioParamBase mInFileParam;
    /**
     * Passed unchanged to setTempoChange in init.
     */
    float mChangeTempo;
    SoundTouch mSoundTouch;

    public AudioSpeedHandler(FileInputStream pInFileStream,
                             AudioParamBase pInFileParam,
                             float pChangeTempo) {
        mInFileStream = pInFileStream;
        mInFileParam = pInFileParam;
        mChangeTempo = pChangeTempo;
    }

    public void init() {
        mSoundTouch = new SoundTouch(0,
                mInFileParam.channelCount,
                mInFileParam.sampleRate,
                2,
                1.0f,
                2.0f);
        mSoundTouch.setTempoChange(mChangeTempo);
    }

    /**
     * @return outPutBytesize
     */
    public int handle(final byte[] toWriteBytes) {
        // Returns 0 at end of stream or when nothing is ready yet, -1 on an I/O error, and -1 on
        // any other Throwable.
        int outPutBytesize = 0;
        // Each call consumes at most this many input bytes; toWriteBytes receives only what
        // SoundTouch has ready, which may be less or nothing.
        int bufferSize = 8192;
        byte[] buffer = new byte[bufferSize];
        try {
            int n = mInFileStream.read(buffer);
            if (n > 0) {
                // A short read is trimmed so only bytes actually read are fed: reading 3000 bytes
                // passes a 3000-byte copy, not the 8192-byte buffer with 5192 unused bytes.
                if (n < bufferSize) {
                    mSoundTouch.putBytes(Arrays.copyOfRange(buffer, 0, n));
                } else {
                    mSoundTouch.putBytes(buffer);
                }
                outPutBytesize = mSoundTouch.getBytes(toWriteBytes);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            return -1;
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
        return outPutBytesize;
    }

    public void release() {
        if (mInFileStream != null) {
            try {
                mInFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mSoundTouch != null) {
            mSoundTouch.clearBuffer();
            mSoundTouch.finish();
        }
    }
}
