/*
 * Stand-in for the lame JNI decoder (com.uraroji.garage.android.lame, not served): decodes an MP3
 * with android.media.MediaExtractor and MediaCodec and writes the sibling ".pcm" file as 44100 Hz
 * mono 16-bit little-endian PCM. Throws IOException when it cannot decode; no file is left then.
 */
package com.uraroji.garage.android.lame;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class Decoder {
    public static final int OUT_SAMPLE_RATE = 44100;

    public static void decode(String mp3Path) throws IOException {
        File out = new File(mp3Path.replace(".mp3", ".pcm"));
        File tmp = new File(out.getPath() + ".tmp");
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        OutputStream os = null;
        boolean done = false;
        try {
            extractor.setDataSource(mp3Path);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = extractor.getTrackFormat(i);
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + mp3Path);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            os = new BufferedOutputStream(new FileOutputStream(tmp));
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            double next = 0;
            long index = 0;
            int prev = 0;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    rate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } else if (outIndex >= 0) {
                    ByteBuffer buf = codec.getOutputBuffer(outIndex);
                    buf.position(info.offset);
                    buf.limit(info.offset + info.size);
                    ShortBuffer pcm = buf.order(ByteOrder.nativeOrder()).asShortBuffer();
                    double step = (double) rate / OUT_SAMPLE_RATE;
                    while (pcm.remaining() >= channels) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) {
                            sum += pcm.get();
                        }
                        int mono = sum / channels;
                        // linear resampling to OUT_SAMPLE_RATE between input samples index-1 and index
                        while (next <= index) {
                            double frac = 1 - (index - next);
                            int v = (int) Math.round(prev + (mono - prev) * frac);
                            os.write(v & 0xff);
                            os.write((v >> 8) & 0xff);
                            next += step;
                        }
                        prev = mono;
                        index++;
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            os.close();
            os = null;
            done = tmp.renameTo(out);
        } catch (RuntimeException e) {
            throw new IOException("cannot decode " + mp3Path, e);
        } finally {
            if (os != null) {
                os.close();
            }
            if (codec != null) {
                codec.release();
            }
            extractor.release();
            if (!done) {
                tmp.delete();
            }
        }
    }
}
