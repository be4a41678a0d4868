/*
 * Builds, patches and reads the 44-byte PCM WAV header and passes WAV audio to PCMUtil for AAC
 * encoding. appendWaveFileHeader derives the byte rate for 16-bit samples and calls
 * writeWaveFileHeader, which writes zero-length chunk sizes. After the audio bytes are appended,
 * ensureHeaderValid must run to patch those sizes from the final file length. readChannel and
 * readSamplerate read fields at fixed offsets, so they rely on this same layout.
 */
package com.lsjwzh.media.audiofactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Wav相关工具
 */
public class WavUtil {


    public static boolean wavToaac(AudioParamBase pParam, File pWavFile, File mOutputFile) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pWavFile);
            //去除wav头部44位byte
            fis.getChannel().position(44);
            return PCMUtil.pcmToaac(pParam, fis.getChannel(), mOutputFile);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static void ensureHeaderValid(File mOutputFile) {
        FileInputStream fis = null;
        RandomAccessFile raf = null;
        try {
            fis = new FileInputStream(mOutputFile);
            // Both sizes come from the current file length: a 1044-byte file gives 1000 data bytes
            // and a RIFF size of 1036, which excludes the "RIFF" tag and the size field itself.
            long totalAudioLen = fis.getChannel().size() - 44;
            long totalDataLen = fis.getChannel().size();
            // A second handle opened in "rw" mode overwrites only the two size fields and leaves
            // the audio bytes untouched.
            raf = new RandomAccessFile(mOutputFile, "rw");
            // set file‘s chunk size
            raf.seek(4); // Write chunk size
            raf.write(littleEndian(totalDataLen - 8));
            // set data chunk‘s data size
            raf.seek(40); // 40 Data size
            raf.write(littleEndian(totalAudioLen));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                raf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void appendWaveFileHeader(FileOutputStream out, int aSampleRate, int aChannels)
            throws FileNotFoundException, WAVRecorder.IOStreamError {

        long llSampleRate = aSampleRate;
        int llBitSample = 16;
        int llChannels = aChannels;
        // The byte rate is bits per sample times rate times channels over 8, so 44100 Hz stereo
        // gives 176400 bytes per second.
        long llByteRate = llBitSample * aSampleRate * llChannels / 8;
        try {
            writeWaveFileHeader(out, llSampleRate, llChannels, llByteRate);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw new WAVRecorder.IOStreamError(e);
        }
    }


    public static void writeWaveFileHeader(
            FileOutputStream out, long longSampleRate, int channels,
            long byteRate) throws IOException {
        byte[] header = new byte[44];
        // These eleven 4-byte fields fill the 44 bytes in order. The RIFF size 36 and data size 0
        // describe an empty file until ensureHeaderValid patches them. Format tag 1 shares a field
        // with the channel count, and block align (two bytes per channel) shares one with the 16
        // bits per sample.
        byte[][] fields = {"RIFF".getBytes(), littleEndian(36), "WAVE".getBytes(), "fmt ".getBytes(), littleEndian(16),
                littleEndian(1 | channels << 16), littleEndian(longSampleRate), littleEndian(byteRate),
                littleEndian(channels * 2 | 16 << 16), "data".getBytes(), littleEndian(0)};
        for (int i = 0; i < fields.length; i++) {
            // Field i lands at offset i*4, so the channel count sits at 22, the sample rate at 24
            // and the data size at 40.
            System.arraycopy(fields[i], 0, header, i * 4, 4);
        }
        out.write(header);
        out.flush();
    }

    /** The low 32 bits of value, least significant byte first, as the WAV header stores them. */
    static byte[] littleEndian(long value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int readChannel(File pFile) {
        InputStream inputStream = null;
        int channel = 0;
        try {
            byte[] byteSamplerate = new byte[1];
            inputStream = new BufferedInputStream(new FileInputStream(pFile));
            // Only the low byte of the 16-bit channel field at offset 22 is read.
            inputStream.skip(22);
            inputStream.read(byteSamplerate);
            channel = byteSamplerate[0];
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    public static int readSamplerate(File pFile) {
        FileInputStream inputStream = null;
        int samplerate = 0;
        try {
            byte[] byteSamplerate = new byte[4];
            inputStream = new FileInputStream(pFile);
            inputStream.skip(24);
            inputStream.read(byteSamplerate);
            // The four bytes at offset 24 are little-endian and are combined by bytes2int.
            samplerate = bytes2int(byteSamplerate);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return samplerate;
    }

    public static int bytes2int(byte[] pBytes) {
        // Each shifted byte is masked so that sign extension of a negative byte cannot spill into
        // other bits; {0x44, 0xAC, 0, 0} gives 44100.
        return pBytes[0] & 0x000000FF | (pBytes[1] << 8) & 0x0000FF00 | (pBytes[2] << 16) & 0x00FF0000
                | (pBytes[3] << 24) & 0xFF000000;
    }
}
