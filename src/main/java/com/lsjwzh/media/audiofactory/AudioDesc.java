/*
 * Describes one audio clip for mixing: its start and end times, byte positions derived from them,
 * and its file path, plus an optional read-only memory map of the file.
 */
package com.lsjwzh.media.audiofactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class AudioDesc
{
	/**
	 * chanel count
	 * 1:mono
	 * 2:stereo
	 */
	public int audioChannel = 1;//1:mono;2:stereo

	AudioParamBase audioParamBase = new AudioParamBase();
	/**
	 * mark time
	 */
	public long beginTime,endTime;
	public int rangeEnd,rangeBegin;
	/**
	 * bytes field
	 */
	public long beginBytePosition,endBytePosition;
	/**
	 * audio file path
	 */
	public String audioPath;
    public RandomAccessFile frontRaf;
    public MappedByteBuffer frontMap;
    public short[] audioData;

	public AudioDesc( long beginTime, long endTime, String audioPath) {
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.audioPath = audioPath;
		// beginBytePosition must be computed first because the end position adds the file length
		// to it.
		calcBeginBytePosition(this);
		calcEndBytePosition(this);
	}

	/**
	 * Maps the entire file; frontRaf and frontMap stay null until this is called.
	 */
	public void initAccessFileAndMap() throws IOException{
        frontRaf = new RandomAccessFile(audioPath,"r");
        frontMap = frontRaf.getChannel().map(FileChannel.MapMode.READ_ONLY,0, frontRaf.length());
    }

	void calcBeginBytePosition(AudioDesc audioDesc){
		// Scales milliseconds by the sample rate and rounds an odd result down to even: at 44100,
		// 10 ms gives 441, stored as 440.
		int position = (int)(audioParamBase.sampleRate* audioDesc.beginTime/1000.0f);
		if(position%2==0) {
			audioDesc.beginBytePosition = position;
		}
		else{
			audioDesc.beginBytePosition = position-1;
		}
	}

	void calcEndBytePosition(AudioDesc audioDesc){
        // The whole file length, also rounded down to even, is added to the begin position.
        long length = new File(audioDesc.audioPath).length();
        if(length%2!=0)
            length--;
        audioDesc.endBytePosition = audioDesc.beginBytePosition + length;
    }

	void calcRangeBegin( AudioMixer.FrontAudioDesc audioDesc) {
		// Same scaling as the begin position, but with no rounding to even.
		audioDesc.rangeBegin = (int) (audioParamBase.sampleRate * audioDesc.beginTime/1000.0f);
	}
}
