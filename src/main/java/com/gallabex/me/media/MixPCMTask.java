/*
 * Mixes the given front audio clips over the background PCM file using AudioMix, passing 0.5f. The
 * mix is written to a .pcm file under Config's root path, converted to .wav, and that .wav file is
 * emitted.
 */
package com.gallabex.me.media;

import com.lsjwzh.media.audiofactory.AudioMix;
import com.lsjwzh.media.audiofactory.AudioUtils;
import com.lsjwzh.media.audiofactory.Config;
import com.lsjwzh.media.audiofactory.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public  class MixPCMTask implements Func1<List<AudioMix.FrontAudioDesc>, Observable<File>> {

    private final String mBgPcmFile;

    public MixPCMTask(String bgPcmFile) {
        mBgPcmFile = bgPcmFile;
    }

    @Override
    public Observable<File> call(List<AudioMix.FrontAudioDesc> frontAudioDescList) {
        File outPcmFile = null;
        File outWavFile = null;
        try {
            // Both outputs are named after the background file, so repeated calls reuse them. A
            // creation failure is emitted as an error.
            outPcmFile = FileUtils.getOrCreateFile(Config.getRootPath() + File.separator +   FileUtils.getFileNameNoSuffix(mBgPcmFile) + ".pcm");
            outWavFile = FileUtils.getOrCreateFile(Config.getRootPath() + File.separator +   FileUtils.getFileNameNoSuffix(mBgPcmFile) + ".wav");
        } catch (IOException e) {
            e.printStackTrace();
            return Observable.<File>error(e);
        }
        AudioMix.getInstance().mix(frontAudioDescList, new File(mBgPcmFile), 0.5f,
                outPcmFile);
        AudioUtils.pcmTWav(outPcmFile, outWavFile);
        return Observable.just(outWavFile);
    }
}
