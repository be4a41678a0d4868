/*
 * Maps a dialog item to an Observable that emits one front-audio descriptor for mixing, or fails
 * with FileNotFoundException when the item's recording is missing. The descriptor uses the item's
 * begin and end times within the movie clip given at construction.
 */
package com.gallabex.me.media;

import com.lsjwzh.media.audiofactory.AudioMix;
import com.gallabex.me.dao.DialogItem;
import com.gallabex.me.dao.MovieClip;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;
import rx.functions.Func1;

public class ToFrontAudioDesc implements Func1<DialogItem,
        Observable<AudioMix.FrontAudioDesc>> {
    private final MovieClip mMovieClip;

    public ToFrontAudioDesc(MovieClip movieClip) {
        mMovieClip = movieClip;
    }

    @Override
    public Observable<AudioMix.FrontAudioDesc> call(DialogItem item) {
        // Only the recorded path is checked here; the derived .pcm file is not checked.
        if (!new File(item.getRecordFilePath()).exists()) {
            return Observable.error(new FileNotFoundException());
        }
        // String.replace swaps every ".mp3" occurrence, so a/b.mp3 becomes a/b.pcm, and a path
        // without ".mp3" passes unchanged.
        AudioMix.FrontAudioDesc frontAudioDesc = new AudioMix
                .FrontAudioDesc(
                new File(item.getRecordFilePath().replace(".mp3", ".pcm")),
                item.getRealBeginTimeInMovieClip(mMovieClip),
                item.getRealEndTimeInMovieClip(mMovieClip));
        return Observable.just(frontAudioDesc);
    }
}
