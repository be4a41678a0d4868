/*
 * Converts AAC audio between forms. It decodes an AAC stream into 16-bit PCM, either behind a WAV
 * header or raw, wraps a raw AAC stream in an MP4 container, and rebuilds a raw ADTS stream from
 * an MP4 track. The decode methods share one pattern. A BufferReader fills from the input file on
 * the shared thread pool, and a decoder started on it reports the sample rate and channel count.
 * One-second decode rounds are then written out until a round yields no samples. The MP4 methods
 * go through mp4parser, and extraction puts a header from getADTSHeader before each sample.
 */
package com.lsjwzh.media.audiofactory;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.spoledge.aacdecoder.BufferReader;
import com.spoledge.aacdecoder.Decoder;
import com.spoledge.aacdecoder.PCMFeed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

public class AACUtil {
    private static final String TAG = "AACUtil";
    /**
     * aac to wav
     */
    public static Decoder.Info aacToWav(String inFilePath, String destWavPath) {
        // Created before the try so the finally block can stop it on every path, including when
        // opening a file fails.
        Decoder decoder = Decoder.create();

        Decoder.Info decodeInfo = null;
        FileOutputStream fout = null;
        try {

            // Creates the parent directories of the output path so the stream below can be opened.
            FileUtils.makeFilePath(destWavPath);
            fout = new FileOutputStream(destWavPath);
            // The read-ahead capacity is one second at 44100 Hz mono, whatever the input's real
            // format. The reader is submitted to the pool so it fills while the decoder reads from
            // it on this thread.
            BufferReader bufferReader = new BufferReader(
                    PCMFeed.msToBytes(1000, 44100, 1),
                    new FileInputStream(inFilePath));
            Config.threadPool().submit(bufferReader);
            // start returns the stream's sample rate and channel count, which the header and the
            // buffer sizes below depend on.
            decodeInfo = decoder.start(bufferReader);
            // The header is written before any PCM because the sample data follows it in the file.
            WavUtil.appendWaveFileHeader(fout, decodeInfo.getSampleRate(), decodeInfo.getChannels());
            Log.d(TAG, "aac getSampleRate:" + decodeInfo.getSampleRate());
            //1000ms
            int samplesPerTime = PCMFeed.msToSamples(1000, decodeInfo.getSampleRate(), decodeInfo.getChannels());

            int roundSamples = 0;
            short[] samplesBuf = new short[samplesPerTime];
            // Twice the short buffer's length because each 16-bit sample becomes two bytes, so
            // 1000 shorts need 2000 bytes.
            byte[] byteArray = new byte[samplesPerTime * 2];
            do {
                // decodeInfo is replaced each round, so the value returned at the end is the info
                // from the last round, not from start.
                decodeInfo = decoder.decode(samplesBuf, samplesBuf.length);
                roundSamples = decodeInfo.getRoundSamples();
                if(roundSamples>0) {
                    AudioUtils.shortsToBytes(samplesBuf, byteArray);
                    // Only the decoded part is written: roundSamples shorts fill roundSamples*2
                    // bytes, so a short final round leaves the stale tail of the buffer out.
                    fout.write(byteArray, 0, roundSamples * 2);
                }
            } while (roundSamples != 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WAVRecorder.IOStreamError e) {
            e.printStackTrace();
        } finally {
            decoder.stop();
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs after the stream is flushed and closed, so it sees the finished file; it also
            // runs when decoding threw.
            WavUtil.ensureHeaderValid(new File(destWavPath));
        }
        // Null if start was never reached.
        return decodeInfo;
    }

    /**
     * aac to wav
     */
    public static Decoder.Info aacToPcm(String inFilePath, String destPcmPath) {
        // Follows the same steps as aacToWav, including the WAV header and the header check at the
        // end.
        Decoder decoder = Decoder.create();

        Decoder.Info decodeInfo = null;
        FileOutputStream fout = null;
        try {

            FileUtils.makeFilePath(destPcmPath);
            fout = new FileOutputStream(destPcmPath);
            BufferReader bufferReader = new BufferReader(
                    PCMFeed.msToBytes(1000, 44100, 1),
                    new FileInputStream(inFilePath));
            Config.threadPool().submit(bufferReader);
            decodeInfo = decoder.start(bufferReader);
            WavUtil.appendWaveFileHeader(fout, decodeInfo.getSampleRate(), decodeInfo.getChannels());
            Log.d(TAG, "aac getSampleRate:" + decodeInfo.getSampleRate());
            //1000ms
            int samplesPerTime = PCMFeed.msToSamples(1000, decodeInfo.getSampleRate(), decodeInfo.getChannels());

            int roundSamples = 0;
            short[] samplesBuf = new short[samplesPerTime];
            byte[] byteArray = new byte[samplesPerTime * 2];
            do {
                decodeInfo = decoder.decode(samplesBuf, samplesBuf.length);
                roundSamples = decodeInfo.getRoundSamples();
                if(roundSamples>0) {
                    AudioUtils.shortsToBytes(samplesBuf, byteArray);
                    fout.write(byteArray, 0, roundSamples * 2);
                }
            } while (roundSamples != 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WAVRecorder.IOStreamError e) {
            e.printStackTrace();
        } finally {
            decoder.stop();
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            WavUtil.ensureHeaderValid(new File(destPcmPath));
        }
        return decodeInfo;
    }

    /**
     * aac to raw pcm
     */
    public static void aacToPcm(AudioParamBase params, String inFilePath, String destPcmPath) {
        Decoder decoder = Decoder.create();
        FileOutputStream fout = null;
        try {

            FileUtils.makeFilePath(destPcmPath);
            fout = new FileOutputStream(destPcmPath);
            // Unlike the two methods above, the read-ahead is sized from the caller's sample rate
            // and channel count, and no header is written, so the file holds bare sample bytes.
            BufferReader bufferReader = new BufferReader(
                    PCMFeed.msToBytes(1000, params.sampleRate, params.channelCount),
                    new FileInputStream(inFilePath));
            Config.threadPool().submit(bufferReader);
            Decoder.Info decodeInfo = decoder.start(bufferReader);
            //1000ms
            int samplesPerTime = PCMFeed.msToSamples(1000, decodeInfo.getSampleRate(), decodeInfo.getChannels());

            int roundSamples = 0;
            short[] samplesBuf = new short[samplesPerTime];
            byte[] byteArray = new byte[samplesPerTime * 2];
            do {
                decodeInfo = decoder.decode(samplesBuf, samplesBuf.length);
                roundSamples = decodeInfo.getRoundSamples();
                AudioUtils.shortsToBytes(samplesBuf, byteArray);
                // Writes on every round; the final round's zero count writes nothing.
                fout.write(byteArray, 0, roundSamples * 2);
            } while (roundSamples != 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            decoder.stop();
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds an MP4 by making the AAC file the single track of a new Movie and letting
     * DefaultMp4Builder produce the boxes. It returns false only when the input file is missing;
     * exceptions are printed, not thrown.
     */
    public static boolean aacTom4a(String aacPath, String m4aPath) {
        File aacFile = new File(aacPath);
        if (!aacFile.exists()) {
            Log.d(TAG, "aacTom4a file not exists()");
            return false;
        }

        FileOutputStream mp4AudioFileOut = null;
        try {
            FileDataSourceImpl inFileSource = new FileDataSourceImpl(aacPath);
            AACTrackImpl aacTrack = new AACTrackImpl(inFileSource);
            Movie mp4AudioMovie = new Movie();
            mp4AudioMovie.addTrack(aacTrack);

            DefaultMp4Builder defaultMp4Builder = new DefaultMp4Builder();

            Container mp4AudioFile = defaultMp4Builder.build(mp4AudioMovie);
            mp4AudioFileOut = new FileOutputStream(m4aPath);
            mp4AudioFile.writeContainer(mp4AudioFileOut.getChannel());
            // Closed here and again in finally; the second close covers the case where writing
            // throws.
            mp4AudioFileOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mp4AudioFileOut != null) {
                try {
                    mp4AudioFileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Runs the same steps as aacTom4a on the given paths, with the same missing-file check.
     */
    public static boolean m4aToaac(String m4aPath, String aacFilePath) {
        File m4aFile = new File(m4aPath);
        if (!m4aFile.exists()) {
            Log.d(TAG, "aacTom4a file not exists()");
            return false;
        }

        FileOutputStream fos = null;
        try {
            FileDataSourceImpl inFileSource = new FileDataSourceImpl(m4aPath);
            AACTrackImpl aacTrack = new AACTrackImpl(inFileSource);
            Movie mp4AudioMovie = new Movie();
            mp4AudioMovie.addTrack(aacTrack);

            DefaultMp4Builder defaultMp4Builder = new DefaultMp4Builder();

            Container mp4AudioFile = defaultMp4Builder.build(mp4AudioMovie);
            fos = new FileOutputStream(aacFilePath);
            mp4AudioFile.writeContainer(fos.getChannel());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Reads the track at index 1 and writes each sample behind a seven-byte ADTS header so the
     * output can be parsed frame by frame. The sample rate falls back to 44100 if the sample entry
     * cannot be read.
     */
    public static void extractAACFromMp4(String in, String outPath) throws IOException {
        FileOutputStream fos = new FileOutputStream(outPath);
        FileChannel fc = fos.getChannel();
        Movie movie = MovieCreator.build(in);
        List<Track> tracks = movie.getTracks();
        Mp4TrackImpl track = (Mp4TrackImpl) tracks.get(1);
        long sampleRate = 44100;
        try {
            sampleRate = track.getSampleDescriptionBox().getBoxes(AudioSampleEntry.class).get(0).getSampleRate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Sample> samples = track.getSamples();


        if (samples != null && samples.size() > 0) {
            for (Sample sample : samples) {
                ByteBuffer byteBuffer = getADTSHeader(sample, sampleRate);
                // Header first, then the sample's own bytes, since an ADTS frame begins with its
                // header.
                fc.write(byteBuffer);
                sample.writeTo(fc);
            }
        }
        fc.close();
    }

    /**
     * Builds a seven-byte ADTS header with no CRC for one AAC frame; the frame length field counts
     * the header plus the sample bytes.
     */
    public static ByteBuffer getADTSHeader(Sample sample, long sampleRate) {
        byte[] header = new byte[7];
        long length = sample.getSize() + 7;
        // In the ADTS rate table, index 4 is 44100 Hz and 3 is 48000 Hz; any other rate keeps 4.
        int frequencyIndex = 4;
        if (sampleRate == 44100) {
            frequencyIndex = 4;
        } else if (sampleRate == 48000) {
            frequencyIndex = 3;
        }
        // Channel count and profile are fixed at 2 and AAC LC, with the profile written as profile
        // minus one.
        int channels = 2;

        int profile = 2;
        // Sync word 0xFFF; the low nibble of 0xF9 marks MPEG-2, layer 0 and protection absent.
        header[0] = (byte) 0xFF;
        header[1] = (byte) 0xF9;
        // For profile 2 and index 4: (1<<6)+(4<<2)+(2>>2) = 64+16+0 = 80, i.e. 0x50.
        header[2] = (byte) (((profile - 1) << 6) + (frequencyIndex << 2) + (channels >> 2));
        // The 13-bit frame length is split across bytes 3 to 5. For a 100-byte sample the length
        // is 107: byte 3 = (2&3)<<6 = 0x80, byte 4 = 107>>3 = 13, byte 5 = (3<<5)+0x1F = 0x7F.
        header[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        header[4] = (byte) ((length & 0x7FF) >> 3);
        // 0x1F here and 0xFC below set buffer fullness to 0x7FF and one raw data block per frame.
        header[5] = (byte) (((length & 7) << 5) + 0x1F);
        header[6] = (byte) 0xFC;
        return ByteBuffer.wrap(header);
    }
}
