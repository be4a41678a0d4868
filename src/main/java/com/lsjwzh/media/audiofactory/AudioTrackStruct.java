/*
 * Holds an ordered list of AudioDesc byte ranges plus a total length, and normalizes the ranges on
 * construction: the first begin is raised to at least 0 and each range's end is pulled back to one
 * before the next range's begin. getNecessaryAudio then finds the range that contains a byte
 * position.
 */
package com.lsjwzh.media.audiofactory;

import java.util.List;

public class AudioTrackStruct {

    public List<AudioDesc> audioDescs;
    public long firstMixBytePosition;
    public int  byteLength;
    public long length;

    public AudioTrackStruct(List<AudioDesc> pAudioDesc, long pLength) {
        this.audioDescs = pAudioDesc;
        this.length = pLength;
        // Computed before adaptAudioPositionToBalance; a negative first begin still yields 0 here.
        this.firstMixBytePosition = getAllStartPosition();
        calcRangeEnd();
        adaptAudioPositionToBalance();
    }

    void calcRangeEnd() {
        // 44100 per 1000 units of length, truncated: length 2500 gives 110250.
        byteLength = (int) ((44100 * length / 1000f));
    }

    /**
     * Returns the first range whose inclusive bounds contain remainPosition, or null if none does.
     */
    public AudioDesc getNecessaryAudio(long remainPosition) {
        AudioDesc necessaryAudio = null;
        for (AudioDesc audioDesc : audioDescs) {
            if (audioDesc.beginBytePosition <= remainPosition && audioDesc.endBytePosition >= remainPosition) {
                necessaryAudio = audioDesc;
                break;
            }
        }
        return necessaryAudio;
    }

    //获得首段音频的起始字节位置
    public long getAllStartPosition() {
        return this.audioDescs.size() > 0 && this.audioDescs.get(0).beginBytePosition > 0 ? this.audioDescs.get(0).beginBytePosition : 0;
    }

    /**
     * Mutates the AudioDesc objects in place, e.g. a range ending at 500 followed by one beginning
     * at 400 is cut to end at 399; only neighbours in list order are compared.
     */
    public void adaptAudioPositionToBalance() {
        if (this.audioDescs.size() > 1) {
            this.audioDescs.get(0).beginBytePosition = this.audioDescs.get(0).beginBytePosition >= 0 ? this.audioDescs.get(0).beginBytePosition : 0;
            for (int i = 0; i < this.audioDescs.size(); i++) {
                if (i < this.audioDescs.size() - 1 && this.audioDescs.get(i).endBytePosition > this.audioDescs.get(i + 1).beginBytePosition) {
                    this.audioDescs.get(i).endBytePosition = this.audioDescs.get(i + 1).beginBytePosition - 1;
                }
            }
        } else if (this.audioDescs.size() == 1) {
            this.audioDescs.get(0).beginBytePosition = this.audioDescs.get(0).beginBytePosition >= 0 ? this.audioDescs.get(0).beginBytePosition : 0;
        }
    }
}
