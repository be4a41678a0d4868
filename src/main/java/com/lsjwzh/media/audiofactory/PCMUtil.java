/*
 * Encodes raw 16-bit PCM into an AAC file through AACEncoder, reading either from a File or from
 * an already open FileChannel. Both overloads init the encoder with the rate and channel count
 * from AudioParamBase and feed it successive chunks until a read returns no data. They uninit the
 * encoder in finally and return true only when the loop ends without an IOException.
 */
package com.lsjwzh.media.audiofactory;

import com.todoroo.aacenc.AACEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class PCMUtil {

  /**
   * Chunks are sampleRate*16*channelCount bytes, e.g. 44100*16*2 = 1,411,200; encodes at 64000
   * bit/s, reading the file from its first byte.
   */
  public static boolean pcmToaac(AudioParamBase paramBase, File wavFile, File aacFile){
    /*读取WAV的原始数据，写入到输出流中*/
    AACEncoder aacEncoder = new AACEncoder();
    boolean encodeSucceed = false;
    FileInputStream finput = null;
    try {
      finput = new FileInputStream(wavFile);
      ByteBuffer byteBuffer = ByteBuffer.allocate(paramBase.sampleRate
                                                  * 16
                                                  * paramBase.channelCount);
      int encodeBit = 64000;
      int channelCount = paramBase.channelCount;
      int sampleRate = paramBase.sampleRate;
      int sampleBit = 16;
      String audioFilePath = aacFile.getAbsolutePath();
      aacEncoder.init(encodeBit, channelCount, sampleRate, sampleBit, audioFilePath);
      int len = 0;
      while ((len = finput.getChannel()
                          .read(byteBuffer)) > 0) {
        // A full read passes the whole backing array; a short read copies only its first len
        // bytes, so stale data from the previous chunk isn't encoded.
        if (len == byteBuffer.capacity()) {
          aacEncoder.encode(byteBuffer.array());
        } else {
          byte[] copy = new byte[len];
          ((Buffer) byteBuffer).flip();
          byteBuffer.get(copy, 0, len);
          aacEncoder.encode(copy);
        }
        ((Buffer) byteBuffer).clear();
      }
      encodeSucceed = true;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        finput.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      aacEncoder.uninit();
    }
    return encodeSucceed;
  }

  /**
   * The buffer is the channel size minus 44 bytes, e.g. 1,000,044 gives 1,000,000-byte chunks,
   * read from the channel's current position at 128000 bit/s. The caller's channel is closed here
   * in finally, so it can't be reused.
   */
  public static boolean pcmToaac(AudioParamBase paramBase, FileChannel channel, File aacFile) {
    /*读取WAV的原始数据，写入到输出流中*/
    AACEncoder aacEncoder = new AACEncoder();
    boolean encodeSucceed = false;

    try {
      ByteBuffer byteBuffer = ByteBuffer.allocate((int) channel.size() - 44);
      int encodeBit = 128000;
      int channelCount = paramBase.channelCount;
      int sampleRate = paramBase.sampleRate;
      int sampleBit = 16;
      String AAC_FILEPATH = aacFile.getAbsolutePath();
      aacEncoder.init(encodeBit, channelCount, sampleRate, sampleBit, AAC_FILEPATH);
      int len = 0;
      while ((len = channel.read(byteBuffer)) > 0) {
        if (len == byteBuffer.capacity()) {
          aacEncoder.encode(byteBuffer.array());
        } else if (len > 0) {
          aacEncoder.encode(Arrays.copyOfRange(byteBuffer.array(), 0, len));
        }
        ((Buffer) byteBuffer).clear();
      }
      encodeSucceed = true;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        channel.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      aacEncoder.uninit();
    }
    return encodeSucceed;
  }
}
