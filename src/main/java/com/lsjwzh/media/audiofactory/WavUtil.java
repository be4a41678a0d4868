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
        return true;
    }


    public static void ensureHeaderValid(File mOutputFile) {
        FileInputStream fis = null;
        RandomAccessFile raf = null;
        try {
            fis = new FileInputStream(mOutputFile);
            long totalAudioLen = fis.getChannel().size() - 44;
            long totalDataLen = fis.getChannel().size();
            raf = new RandomAccessFile(mOutputFile, "");
            // set file‘s chunk size
            raf.seek(4); // Write chunk size
            raf.write(new byte[]{});
            // set data chunk‘s data size
            raf.seek(40); // 40 Data size
            raf.write(new byte[]{});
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
        out.write(new byte[]{});
        out.flush();
    }

    public static int readChannel(File pFile) {
        InputStream inputStream = null;
        int channel = 0;
        try {
            byte[] byteSamplerate = new byte[1];
            inputStream = new BufferedInputStream(new FileInputStream(pFile));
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
        return pBytes[0] & 0x000000FF | (pBytes[1] << 8) & 0x0000FF00 | (pBytes[2] << 16) & 0x00FF0000
                | (pBytes[3] << 24) & 0xFF000000;
    }
}
