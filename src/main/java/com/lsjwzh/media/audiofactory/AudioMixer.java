/*
 * Mixes a background PCM track with a list of foreground clips into one 16-bit PCM output file,
 * with a WAV header when the destination ends in .wav. mixByStream decodes the background into a
 * short array and sizes a byte buffer for the background's frame count in the output channel
 * layout. It then walks the clips in list order with a shared framePointer: gaps before each clip
 * are filled from background (and the previous clip's tail), each clip range is mixed, and frames
 * after the last clip get background only. Samples come from getBgSample0/1 and
 * FrontAudioDesc.getData0/1, are combined by AudioUtils.mixAudioByte, and are placed at absolute
 * buffer offsets that the finally block writes out.
 */
package com.lsjwzh.media.audiofactory;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

public class AudioMixer {
    private static final String TAG = "AudioMix";

    /**
     * Receives mix progress; mixByStream reports percentages through onProgress, computed from the
     * clip count.
     */
    public interface IMixChangeListener {
        void onPrepare();

        void onProgress(int percent);

        void onComplete();

        void onCancel();

        void onError(Throwable throwable);
    }

    /**
     * One foreground clip: its samples, interleaved by frontAudioChannel, and the output frame
     * range from beginFramePosition up to endFramePosition where mixByStream mixes it over the
     * background.
     */
    public static class FrontAudioDesc {
        public long beginTime;
        public long endTime;
        /**
         * Samples per frame in frontAudioData; getData0/1 divide and multiply by it, so it must
         * not be 0.
         */
        public int frontAudioChannel = 1;
        public int beginFramePosition;
        public int endFramePosition;
        public short[] frontAudioData;
        /**
         * When true, background samples under this clip read as 0, so only the clip is passed to
         * the mix.
         */
        public boolean replaceTrack = false;
        /**
         * Frame offset added to read indices, applied only when rangeEnd is positive; in
         * getData0/1 rangeEnd only switches this offset on.
         */
        public int rangeBegin;
        public int rangeEnd;

        public FrontAudioDesc(long beginTime, long endTime) {
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        public FrontAudioDesc(long beginTime, long endTime, boolean replaceTrack) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            this.replaceTrack = replaceTrack;
        }

        /**
         * Returns the first-channel sample of frame pIndex (shifted by rangeBegin when rangeEnd >
         * 0), or 0 past the last frame; e.g. stereo data of 8 shorts has 4 frames, so pIndex 3
         * reads index 6 and pIndex 4 returns 0.
         */
        public short getData0(int pIndex) {
            int frontAudioLength = frontAudioData.length / frontAudioChannel;
            if (rangeEnd > 0) {
                pIndex += rangeBegin;
                if (pIndex >= frontAudioLength) {
                    return 0;
                }
                return frontAudioData[pIndex * frontAudioChannel];
            } else {
                if (pIndex >= frontAudioLength) {
                    return 0;
                }
                return frontAudioData[pIndex * frontAudioChannel];
            }
        }

        /**
         * Reads index pIndex * frontAudioChannel + 1, the second channel for stereo data; the
         * guard pIndex + 1 >= frames also returns 0 for the last frame, e.g. 4 stereo frames give
         * 0 for pIndex 3. With mono data this index is the next frame's sample.
         */
        public short getData1(int pIndex) {
            int frontAudioLength = frontAudioData.length / frontAudioChannel;
            if (rangeEnd > 0) {
                pIndex += rangeBegin;
                if (pIndex + 1 >= frontAudioLength) {
                    return 0;
                }
                return frontAudioData[pIndex * frontAudioChannel + 1];
            } else {
                if (pIndex + 1 >= frontAudioLength) {
                    return 0;
                }
                return frontAudioData[pIndex * frontAudioChannel + 1];
            }
        }
    }

    /**
     * Creates a new mixer on every call; there is no shared instance.
     */
    public static AudioMixer getInstance(AudioParamBase pAudioParam) {
        return new AudioMixer(pAudioParam);
    }

    /**
     * Output format: its sampleRate and channelCount drive the WAV header and the byte layout of
     * each output frame.
     */
    AudioParamBase mAudioParam;
    AudioMixManager audioTrackManager;

    public AudioMixer(AudioParamBase pAudioParam) {
        this.mAudioParam = pAudioParam;
    }

    /**
     * Returns -1 on IOException, WAVRecorder.IOStreamError or any other exception. Returns 0 on
     * completion. The destination is truncated, and for .wav a header is
     * written first and checked in the finally block.
     */
    public int mixByStream(List<FrontAudioDesc> pFrontAudios, File pBGAudio, AudioParamBase pBgAudioParam, float pWeight, File pDestFile, IMixChangeListener pIMixChangeListener) {
        int audioFrameLength0 = 0;
        FileChannel channel = null;
        ByteBuffer writeBuffer = null;
        short[] bgData = new short[0];
        // Initial progress is one step of 100 / (clips + 4), floored at 5: 1 clip gives 20, while
        // 17 or more clips give a step of 4 or less and report 5.
        if (pIMixChangeListener != null) {
            if ((100 / (pFrontAudios.size() + 4)) >= 5) {
                pIMixChangeListener.onProgress((100 / (pFrontAudios.size() + 4)));
            } else {
                pIMixChangeListener.onProgress(5);
            }
        }
        try {
            int readChannel = 1;
            // A null or missing background leaves bgData empty, so audioFrameLength0 is 0, the
            // buffer has no capacity and every clip range is clamped to 0; only a header reaches a
            // .wav output.
            if (pBGAudio != null && pBGAudio.exists()) {
                // For .wav input the 44-byte header is skipped and the channel count is read from
                // the file; other files are read from offset 0 and stepped as one short per frame
                // (readChannel 1).
                if (pBGAudio.getAbsolutePath().endsWith(".wav")) {
                    bgData = AudioUtils.sampleToShortArray(pBGAudio, 44, pBgAudioParam.sampleRate, 44100, 2).array();
                    readChannel = WavUtil.readChannel(pBGAudio);
                } else {
                    bgData = AudioUtils.sampleToShortArray(pBGAudio, 0, pBgAudioParam.sampleRate, 44100, 2).array();
                }
            }
            FileOutputStream fos;
            if (!pDestFile.exists()) {
                pDestFile.createNewFile();
            }
            // Opening with append false truncates earlier content, so the header and mixed data
            // start at byte 0.
            fos = new FileOutputStream(pDestFile, false);
            channel = fos.getChannel();
            if (pDestFile.getAbsolutePath().endsWith(".wav")){
                WavUtil.appendWaveFileHeader(fos, this.mAudioParam.sampleRate, this.mAudioParam.channelCount);
            }
            // The output always has exactly the background's frame count; clip ranges reaching
            // past it are cut below.
            audioFrameLength0 = getAudioFrameLength(bgData, readChannel);
            // Two bytes per sample per output channel: 1000 background frames in stereo output
            // need 4000 bytes.
            writeBuffer = ByteBuffer.allocate(this.mAudioParam.channelCount * audioFrameLength0 * 2);
            if (pIMixChangeListener != null) {
                if ((100 / (pFrontAudios.size() + 4)) * 2 >= 5) {
                    pIMixChangeListener.onProgress((100 / (pFrontAudios.size() + 4)) * 2);
                } else {
                    pIMixChangeListener.onProgress(5);
                }
            }
            // framePointer is the next output frame to fill; partBPointer counts clips already
            // processed, so partBPointer - 1 indexes the previous clip.
            int pcmDataTemp0 = 0;
            int framePointer = 0;
            int partBPointer = 0;
            short[] dataTemp = new short[2];
            for (FrontAudioDesc aMFrontAudio : pFrontAudios) {
                int aiPositionBegin = aMFrontAudio.beginFramePosition;
                int aiPositionEnd = aMFrontAudio.endFramePosition;
                //不超过背景音长度
                if (aiPositionBegin > audioFrameLength0) {
                    aiPositionBegin = audioFrameLength0;
                }
                if (aiPositionEnd > audioFrameLength0) {
                    aiPositionEnd = audioFrameLength0;
                }
                // Gap before this clip: if an earlier clip exists, its data keeps sounding while
                // it has samples left, otherwise only background is written.
                if (framePointer < aiPositionBegin) {
                    if (partBPointer > 0) {
                        FrontAudioDesc fa = pFrontAudios.get(partBPointer - 1);
                        boolean isReplaceTrack = fa.replaceTrack;
                        // Frame count of the previous clip's data; its tail continues into the gap
                        // while j - fa.beginFramePosition is below it, e.g. a clip beginning at
                        // frame 100 with 500 frames of data but ending at 300 still supplies
                        // indices 200..299 for gap frames 300..399.
                        int faFrameLength = getAudioFrameLength(fa.frontAudioData, fa.frontAudioChannel);
                        //补全前音轨道
                        for (int j = framePointer; j < aiPositionBegin; j++) {
                            // Byte offset of frame j is channelCount * j * 2, e.g. stereo frame 10
                            // starts at byte 40, with the second channel at 42..43.
                            pcmDataTemp0 = this.mAudioParam.channelCount * j * 2;
                            //补1
                            dataTemp[0] = getBgSample0(j, readChannel, bgData, false);
                            dataTemp[1] = 0;
                            if (faFrameLength > j - fa.beginFramePosition) {
                                dataTemp[0] = getBgSample0(j, readChannel, bgData, isReplaceTrack);
                                dataTemp[1] = fa.getData0(j - fa.beginFramePosition);
                            }
                            // The background/clip pair is combined with pWeight by
                            // AudioUtils.mixAudioByte and split into two bytes stored at the
                            // frame's absolute offset.
                            byte[] pcmTemp0 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));

                            writeBuffer.put(pcmDataTemp0, pcmTemp0[0]);
                            writeBuffer.put(pcmDataTemp0 + 1, pcmTemp0[1]);
                            if (channel != null) {
                                // Absolute puts never move the buffer position, so flip leaves a
                                // limit of 0 here and clear restores the full capacity; the filled
                                // buffer is sent by the write in the finally block.
                                writeBuffer.flip();
                                channel.write(writeBuffer);
                                writeBuffer.clear();
                            }
                            // Stereo output needs a second sample; getBgSample1 repeats a mono
                            // background's sample for this channel.
                            if (this.mAudioParam.channelCount == 2) {
                                if (faFrameLength > j - fa.beginFramePosition) {
                                    dataTemp[0] = getBgSample1(j, readChannel, bgData, isReplaceTrack);
                                    dataTemp[1] = fa.getData1(j - fa.beginFramePosition);
                                } else {
                                    dataTemp[0] = getBgSample1(j, readChannel, bgData, false);
                                    dataTemp[1] = 0;
                                }
                                byte[] pcmTemp1 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));
                                writeBuffer.put(pcmDataTemp0 + 2, pcmTemp1[0]);
                                writeBuffer.put(pcmDataTemp0 + 3, pcmTemp1[1]);
                                if (channel != null) {
                                    writeBuffer.flip();
                                    channel.write(writeBuffer);
                                    writeBuffer.clear();
                                }
                            }
                        }
                    } else {
                        //补全前音轨道
                        for (int j = framePointer; j < aiPositionBegin; j++) {
                            // No earlier clip: each gap frame pairs background with a silent clip
                            // sample.
                            pcmDataTemp0 = this.mAudioParam.channelCount * j * 2;
                            //补1
                            dataTemp[0] = getBgSample0(j, readChannel, bgData, false);
                            dataTemp[1] = 0;
                            byte[] pcmTemp0 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));
                            writeBuffer.put(pcmDataTemp0, pcmTemp0[0]);
                            writeBuffer.put(pcmDataTemp0 + 1, pcmTemp0[1]);
                            if (channel != null) {
                                writeBuffer.flip();
                                channel.write(writeBuffer);
                                writeBuffer.clear();
                            }
                            if (this.mAudioParam.channelCount == 2) {
                                dataTemp[0] = getBgSample1(j, readChannel, bgData, false);
                                dataTemp[1] = 0;

                                byte[] pcmTemp1 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));
                                writeBuffer.put(pcmDataTemp0 + 2, pcmTemp1[0]);
                                writeBuffer.put(pcmDataTemp0 + 3, pcmTemp1[1]);
                                if (channel != null) {
                                    writeBuffer.flip();
                                    channel.write(writeBuffer);
                                    writeBuffer.clear();
                                }
                            }
                        }
                    }
                    // Gap frames up to this clip's begin are now filled.
                    framePointer = aiPositionBegin;
                }
                //混合音轨道
                for (int j = framePointer; j < aiPositionEnd; j++) {
                    pcmDataTemp0 = this.mAudioParam.channelCount * j * 2;

                    dataTemp[0] = getBgSample0(j, readChannel, bgData, aMFrontAudio.replaceTrack);
                    // The clip index counts from framePointer, not beginFramePosition; if the
                    // previous clip ended after this clip's begin, this clip's data starts playing
                    // at that end frame.
                    dataTemp[1] = aMFrontAudio.getData0(j - framePointer);
                    byte[] pcmTemp0 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));
                    writeBuffer.put(pcmDataTemp0, pcmTemp0[0]);
                    writeBuffer.put(pcmDataTemp0 + 1, pcmTemp0[1]);
                    if (channel != null) {
                        writeBuffer.flip();
                        channel.write(writeBuffer);
                        writeBuffer.clear();
                    }
                    if (this.mAudioParam.channelCount == 2) {
                        dataTemp[0] = getBgSample1(j, readChannel, bgData, aMFrontAudio.replaceTrack);
                        dataTemp[1] = aMFrontAudio.getData1(j - framePointer);
                        byte[] pcmTemp1 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));
                        writeBuffer.put(pcmDataTemp0 + 2, pcmTemp1[0]);
                        writeBuffer.put(pcmDataTemp0 + 3, pcmTemp1[1]);
                        if (channel != null) {
                            writeBuffer.flip();
                            channel.write(writeBuffer);
                            writeBuffer.clear();
                        }
                    }
                }
                // framePointer takes this clip's clamped end unconditionally, so the list order
                // decides which frames the next gap fill covers.
                framePointer = aiPositionEnd;
                if (pIMixChangeListener != null) {
                    // Per-clip progress is step * (index + 2): with 1 clip and step 20 the first
                    // clip reports 40, the same value as the previous report.
                    if ((100 / (pFrontAudios.size() + 4)) * (partBPointer + 2) >= 5) {
                        pIMixChangeListener.onProgress((100 / (pFrontAudios.size() + 4)) * (partBPointer + 2));
                    } else {
                        pIMixChangeListener.onProgress(5);
                    }
                }
                partBPointer++;
            }
            // Frames after the last clip's end get background only.
            if (framePointer < audioFrameLength0) {
                //补全剩余音轨
                for (int j = framePointer; j < audioFrameLength0; j++) {
                    pcmDataTemp0 = this.mAudioParam.channelCount * j * 2;
                    //补1
                    dataTemp[0] = getBgSample0(j, readChannel, bgData, false);
                    dataTemp[1] = 0;
                    byte[] pcmTemp0 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));
                    writeBuffer.put(pcmDataTemp0, pcmTemp0[0]);
                    writeBuffer.put(pcmDataTemp0 + 1, pcmTemp0[1]);
                    if (channel != null) {
                        writeBuffer.flip();
                        channel.write(writeBuffer);
                        writeBuffer.clear();
                    }
                    if (this.mAudioParam.channelCount == 2) {
                        dataTemp[0] = getBgSample1(j, readChannel, bgData, false);
                        dataTemp[1] = 0;
                        byte[] pcmTemp1 = AudioUtils.shortToByteArray(AudioUtils.mixAudioByte(dataTemp, pWeight));
                        writeBuffer.put(pcmDataTemp0 + 2, pcmTemp1[0]);
                        writeBuffer.put(pcmDataTemp0 + 3, pcmTemp1[1]);
                        if (channel != null) {
                            writeBuffer.flip();
                            channel.write(writeBuffer);
                            writeBuffer.clear();
                        }
                    }
                }
                if (pIMixChangeListener != null) {
                    // The final value is step * (clips + 4) after integer division, e.g. 14 * 7 =
                    // 98 for 3 clips, and it is sent only when trailing frames existed.
                    pIMixChangeListener.onProgress((100 / (pFrontAudios.size() + 4)) * (pFrontAudios.size() + 4));
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return -1;
        } catch (WAVRecorder.IOStreamError ee) {
            // This catch reports failure.
            ee.printStackTrace();
            return -1;
        } catch (Exception ex) {
            ex.printStackTrace();
            // getMessage can be null, so a fixed text is logged in that case.
            Log.e(TAG, ex.getMessage() == null ? "unknown err on mix" : ex.getMessage());
            return -1;
        } finally {
            if (channel != null) {
                try {
                    try {
                        // After the loops the buffer normally has position 0 and limit equal to
                        // its capacity, so this writes the whole mixed output after any header;
                        // close runs even if the write throws.
                        channel.write(writeBuffer);
                    } finally {
                        channel.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (writeBuffer != null){
                writeBuffer.clear();
            }
            if (pDestFile.getAbsolutePath().endsWith(".wav")) {
                WavUtil.ensureHeaderValid(pDestFile);
            }
        }
        return 0;
    }

    /**
     * Background sample for the first channel of frame pI, or 0 when pI is past the background or
     * isReplaceTrack is set; the frame count is recomputed on every call.
     */
    short getBgSample0(int pI, int pBgAudioChannel, short[] pBgData, boolean isReplaceTrack) {
        return pI < getAudioFrameLength(pBgData, pBgAudioChannel)
                ? (isReplaceTrack ? 0
                : getBgData(pBgAudioChannel, pBgData, pI))
                : 0;
    }

    /**
     * Same as getBgSample0 but for the second output channel.
     */
    short getBgSample1(int pI, int pBgAudioChannel, short[] pBgData, boolean isReplaceTrack) {
        return pI < getAudioFrameLength(pBgData, pBgAudioChannel)
                ? (isReplaceTrack ? 0
                : getBgData1(pBgAudioChannel, pBgData, pI))
                : 0;
    }

    private short getBgData(int pBgAudioChannel, short[] pBgData, int pI) {
        return pBgData[pI * pBgAudioChannel];
    }

    private short getBgData1(int pBgAudioChannel, short[] pBgData, int pI) {
        // A background with any channel count other than 2 reuses the frame's first sample for the
        // second channel.
        return pBgAudioChannel == 2 ? pBgData[pI * pBgAudioChannel + 1] : getBgData(pBgAudioChannel, pBgData, pI);
    }

    /**
     * Integer division drops a trailing partial frame, e.g. 5 shorts in stereo give 2 frames.
     */
    private int getAudioFrameLength(short[] pBgData, int pbgAudioChannel) {
        return pBgData.length / pbgAudioChannel;
    }

    public int mixByHighPerformance(List<FrontAudioDesc> pFrontAudios, File pBGAudio, AudioParamBase pBgAudioParam, float pWeight, File pDestFile, IMixChangeListener pIMixChangeListener) {
        return 0;
    }
}
