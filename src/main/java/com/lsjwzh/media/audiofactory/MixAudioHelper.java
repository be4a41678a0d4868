/*
 * Builds a mixed WAV for a recorded dub. The MP4's audio is extracted to an .aac file beside it
 * and decoded to PCM. Each dialog item becomes an AudioDesc span pointing at its recording, and an
 * optional background file is decoded to PCM. Everything then goes to AudioFastMixer.mix2, with
 * the output path derived from the MP4 path. doMix drives this order and reports through the
 * listener, and the AudioParamBase it creates is shared with getBgAudioFile, which may overwrite
 * its rate and channels before mixing.
 */
package com.lsjwzh.media.audiofactory;

import android.util.Log;

import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.gallabex.me.dto.section.DialogItem;
import com.uraroji.garage.android.lame.Decoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MixAudioHelper {

  public static final String TAG      = "MixAudioHelper";
  String              mMp4FilePath;
  String              mBgFilePath;
  List<DialogItem>    mDialogItems;
  long                mPlayingRoleId;
  /**
   * doMix appends one entry per dialog item to this list rather than replacing it, and the list is
   * handed to the mixer as is.
   */
  List<AudioDesc>     audioDescs = new ArrayList<>();

  public MixAudioHelper(String mp4FilePath,
                        String bgFilePath,
                        long playingRoleId,
                        List<DialogItem> dialogItems) {
    this.mBgFilePath = bgFilePath;
    this.mDialogItems = dialogItems;
    this.mMp4FilePath = mp4FilePath;
    this.mPlayingRoleId = playingRoleId;
  }

  public void doMix(AudioMixer.IMixChangeListener mixChangeListener) {
    // Starts at 44100 Hz stereo; getBgAudioFile may overwrite both fields with the background
    // file's values before this object reaches mix2.
    final AudioParamBase mixParam = new AudioParamBase(44100, 2);
    // Runs first so the listener's onPrepare fires before anything else; the returned PCM file's
    // length is passed to the mixer as the main track size.
    final File mainSrcAudioFile = handleOriAAC(mixChangeListener);
    for (DialogItem item : mDialogItems) {
      long begin_time = item.time_begin;
      long end_time = item.time_end;
      audioDescs.add(new AudioDesc(begin_time, end_time, item.getRecordFilePath()));
    }

    File bgAudioFile = null;
    // The background is optional: a missing, non-regular or empty file leaves bgAudioFile null for
    // mix2.
    if (isSingleBgFileExist()) {
      bgAudioFile = getBgAudioFile(mixParam);
    }
    File outWavFile = null;

    try {
      // Output sits beside the MP4, e.g. /x/clip.mp4 becomes /x/clip.wav; String.replace swaps
      // every ".mp4" in the path, not only the suffix.
      outWavFile = FileUtils.getOrCreateFile(mMp4FilePath.replace(".mp4", ".wav"));
      Log.e(TAG, "mix complete size:" + outWavFile.length()+":"+outWavFile.getAbsolutePath());
    } catch (IOException e) {
      e.printStackTrace();
      Log.e(TAG, "outWavFile error");
      if (mixChangeListener != null) {
        mixChangeListener.onError(e);
      }
      return;
    }
    AudioFastMixer.getInstence().mix2(audioDescs,
                                      mainSrcAudioFile.length(),
                                      mainSrcAudioFile,
                                      bgAudioFile,
                                      mixParam,2,0.5f,
                                      outWavFile,
                                      mixChangeListener);
  }

  /**
   * Decodes the background into a sibling .pcm file only when that file is absent, so later calls
   * reuse it; returns null for a path ending in neither .mp3 nor .aac.
   */
  File getBgAudioFile(AudioParamBase paramBase) {
    File bgFile = null;
    if (mBgFilePath.endsWith(".mp3")) {
      String pcmFilePath = mBgFilePath.replace(".mp3", ".pcm");
      bgFile = new File(pcmFilePath);
      if (!bgFile.exists()) {
        try {
          Decoder.decode(mBgFilePath);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } else if (mBgFilePath.endsWith(".aac")) {
      String pcmFilePath = mBgFilePath.replace(".aac", ".pcm");
      bgFile = new File(pcmFilePath);
      if (!bgFile.exists()) {
        com.spoledge.aacdecoder.Decoder.Info info = AACUtil.aacToPcm(mBgFilePath, pcmFilePath);
        // Only a fresh AAC decode that yields info updates paramBase; a reused .pcm or the mp3
        // branch leaves the defaults in force.
        if (info != null) {
          paramBase.sampleRate = info.getSampleRate();
          paramBase.channelCount = info.getChannels();
        }
      }
    }
    Log.e(TAG, "decode bg audio complete");
    return bgFile;
  }

  private boolean isSingleBgFileExist() {
    File mBgFile = new File(mBgFilePath);
    return mBgFile.exists() && mBgFile.isFile() && mBgFile.length() > 0;
  }


  /**
   * Paths derive in two steps, e.g. /x/clip.mp4 to /x/clip.aac to /x/clip.pcm, and old files at
   * both are deleted so results come from this MP4. An IOException is only logged and the PCM File
   * is returned anyway, so it may not exist.
   */
  File handleOriAAC(AudioMixer.IMixChangeListener mixChangeListener) {
    if (mixChangeListener != null) {
      mixChangeListener.onPrepare();
    }
    String originAACPath = mMp4FilePath.replace(".mp4", ".aac");
    String originPCMPath = originAACPath.replace(".aac", ".pcm");
    try {
      File file = new File(originAACPath);
      if (file.exists()) {
        file.delete();
      }
      Log.e(TAG, "extractAACFromMp4Start");
      AACUtil.extractAACFromMp4(mMp4FilePath, originAACPath);
      Log.e(TAG, "extractAACFromMp4Complete");
      File pcmFile = new File(originPCMPath);
      if (pcmFile.exists()) {
        pcmFile.delete();
      }
      Log.e(TAG, "aacToWav start");
      AACUtil.aacToPcm(originAACPath, originPCMPath);
      Log.e(TAG, "aacToWav complete");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return new File(originPCMPath);
  }

  public void cancel() {
  }

  /**
   * Cold Observable: nothing is opened until subscription; the file is then written on the
   * subscribing thread and the subscriber gets onCompleted or onError, never an item.
   */
  public static Observable<String> extractAACFromMp4(final String originMpegPath,
                                                     final String desAACPath) {
    return Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(Subscriber<? super String> subscriber) {
        FileOutputStream aacOutStream = null;
        FileChannel aadchannel = null;
        try {
          aacOutStream = new FileOutputStream(desAACPath);
          aadchannel = aacOutStream.getChannel();
        } catch (FileNotFoundException e) {
          subscriber.onError(e);
          e.printStackTrace();
          return;
        }

        Movie m = null;
        try {
          m = MovieCreator.build(originMpegPath);
        } catch (IOException e) {
          subscriber.onError(e);
          e.printStackTrace();
        }
        if (m == null) {
          FileUtils.closeQuietly(aacOutStream);
          subscriber.onError(new FileNotFoundException());
          return;
        }
        // Requires the MP4 to hold at least two tracks, with the one at index 1 being the audio
        // track as an Mp4TrackImpl.
        Mp4TrackImpl audioTrack = (Mp4TrackImpl) m.getTracks().get(1);
        // Used when the sample description has no AudioSampleEntry or reading it throws.
        long audioRate = 44100;
        try {
          AudioSampleEntry audioSampleEntry = audioTrack.getSampleDescriptionBox()
                                                                       .getBoxes(AudioSampleEntry.class)
                                                                       .get(0);
          audioRate = audioSampleEntry.getSampleRate();
        } catch (Exception e) {
          e.printStackTrace();
        }
        List<Sample> samples = audioTrack.getSamples();
        try {
          if (samples != null) {
            for (Sample sample : samples) {
              // Each sample, in track order, is preceded by the header bytes built from it and the
              // rate.
              aadchannel.write(AACUtil.getADTSHeader(sample, audioRate));
              sample.writeTo(aadchannel);
            }
          }
          aadchannel.close();
          subscriber.onCompleted();
        } catch (IOException e) {
          e.printStackTrace();
          FileUtils.closeQuietly(aacOutStream);
          subscriber.onError(e);
        }
      }
    });
  }
}
