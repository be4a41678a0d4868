/*
 * Plays a section as a dub. The constructor turns the section's dialogs into an ordered list of
 * time spans and marks each span with its recording when the file exists. start plays the current
 * span on the section video; for a span with a recording, it mutes the video and plays the
 * recording from a pooled player. When a span finishes, playNext either moves to the next span and
 * calls start again, or, after the last span, restores the video and resets the pool. seekTo only
 * selects a span, so start must follow.
 */
package com.gallabex.me.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;

import java.io.File;
import java.util.LinkedList;

public class DubSeriesPlayer {
    public static final String TAG = "DialogDubSeriesPlayer";
    MECourseMediaController mVideo;
    Section mSection;

    /**
     * Counts restarts after audio errors over this object's whole life. It is never reset, so
     * there are at most 20 retries in total.
     */
    int errorRetryCount = 0;

    public DubSeriesPlayer(MECourseMediaController video, Section section) {
        if (video == null || section == null) {
            throw new IllegalArgumentException();
        }

        mVideo = video;
        mSection = section;
        DialogItem preDialog = null;
        // preDialog carries across clip boundaries, so the last dialog of one clip and the first
        // of the next are also compared. If there are no dialogs at all, playInfos stays empty and
        // the get(0) in start throws.
        for (MovieClip movieClip : section.getMovieClips().getList()) {
            for (DialogItem dialog : movieClip.getDialogList().getList()) {
                PlayInfo playInfo = new PlayInfo();
                playInfo.startTime = (long) dialog.getRealBeginTimeInMovieClip();
                playInfo.endTime = (long) dialog.getRealEndTimeInMovieClip();
                // A recording counts only if its file exists when the player is built; otherwise
                // the span plays like a gap.
                if (new File(dialog.getRecordFilePath()).exists()) {
                    playInfo.audioFilePath = dialog.getRecordFilePath();
                } else {
                    playInfo.audioFilePath = null;
                }
                // For every dialog after the first, the stretch from the previous dialog's end to
                // this one's begin becomes its own span with no recording. For example, a previous
                // end of 5000 and a begin of 6200 add the span 5000..6200 before the dialog's own
                // span. When there is no positive gap, no span is added.
                if (preDialog != null) {
                    PlayInfo playInfoBeforeCur = new PlayInfo();
                    playInfoBeforeCur.startTime = (long) preDialog.getRealEndTimeInMovieClip();
                    playInfoBeforeCur.endTime = (long) dialog.getRealBeginTimeInMovieClip();
                    if (playInfoBeforeCur.startTime < playInfoBeforeCur.endTime) {
                        playInfos.add(playInfoBeforeCur);
                    } else {
                        playInfo.startTime = playInfoBeforeCur.endTime;
                    }
                }
                this.playInfos.add(playInfo);
                preDialog = dialog;
            }
        }
    }

    public static class PlayInfo {
        public String audioFilePath;
        public long startTime;
        public long endTime;
    }

    LinkedList<PlayInfo> playInfos = new LinkedList<>();
    PlayInfo currentPlayInfo = null;


    public void start() {
        // On the first start, or on a start after the series has finished and reset
        // currentPlayInfo to null, playback begins at the first span.
        if (currentPlayInfo == null) {
            currentPlayInfo = playInfos.get(0);
        }
        final MEMediaPlayer sectionMediaPlay = mVideo.getSectionMediaPlay();

        // A span without a recording keeps the original video sound at full volume. If a
        // background audio player exists, the video is muted instead and the background track
        // plays the same span once the video starts. At the span's end, the background track
        // pauses and playNext moves on.
        if (currentPlayInfo.audioFilePath == null) {
            if (mVideo.getBgAudioPlayer() == null) {
                sectionMediaPlay.setVolume(1.0f, 1.0f);
            } else {
                sectionMediaPlay.setVolume(0.0f, 0.0f);
            }
            sectionMediaPlay.start(currentPlayInfo.startTime, currentPlayInfo.endTime, new Runnable() {
                @Override
                public void run() {
                    if (mVideo.getBgAudioPlayer() != null) {
                        mVideo.getBgAudioPlayer().start(currentPlayInfo.startTime, currentPlayInfo.endTime, null, null);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (mVideo.getBgAudioPlayer() != null) {
                        mVideo.getBgAudioPlayer().pause();
                    }
                    playNext();
                }
            });
            return;
        }
        // If the recording was removed after construction, or the pool has no prepared player for
        // it, start returns without advancing and the series stops here.
        if (!new File(currentPlayInfo.audioFilePath).exists()) {
            return;
        }
        final StrongMediaPlayer mediaPlayer = MediaPlayerPool.getPreparedMedia(currentPlayInfo.audioFilePath);

        if (mediaPlayer == null) {
            return;
        }

        // The wrapper calls the pool's earlier handler first, then puts that handler back before
        // start runs again and wraps it anew. Returning true marks the error as handled, so
        // Android does not follow it with a completion callback.
        final MediaPlayer.OnErrorListener oldErrorHandler = mediaPlayer.getErrHandler();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (oldErrorHandler != null) {
                    oldErrorHandler.onError(mp, what, extra);
                }
                if (errorRetryCount < 20) {
                    errorRetryCount++;
                    if (AppConfig.DEBUG) {
                        Log.d(TAG, "play dub series after error");
                    }
                    mediaPlayer.setOnErrorListener(oldErrorHandler);
                    start();
                }

                return true;
            }
        });

        int audioDuration = mediaPlayer.getDuration();
        // A duration of 0, or of more than 1000*60*60 = 3,600,000, is treated as unusable and
        // halts the series.
        if (audioDuration == 0 || audioDuration > 1000 * 60 * 60) {
            return;
        }
        // Example: a span of 2000..9000 (7000) with a 5000 recording takes the first branch, where
        // the video's end callback advances and the recording's completion does nothing. With a
        // 9000 recording, the second branch advances on the recording's completion instead, and
        // the video gets no end callback.
        if ((currentPlayInfo.endTime - currentPlayInfo.startTime) > (audioDuration)) {
            //如果视频时间段比音频长
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            sectionMediaPlay.setVolume(0.0f, 0.0f);
            // The recording and background track start inside the video's start callback, so all
            // of them begin together.
            sectionMediaPlay.start(currentPlayInfo.startTime, currentPlayInfo.endTime, new Runnable() {
                @Override
                public void run() {
                    if (mVideo.getBgAudioPlayer() != null) {
                        mVideo.getBgAudioPlayer().start(currentPlayInfo.startTime, currentPlayInfo.endTime, null, null);
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    playNext();
                }
            });

        } else {
            //如果音频比视频时间段长
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (sectionMediaPlay != null) {
                        playNext();
                    }
                }
            });

            sectionMediaPlay.setVolume(0.0f, 0.0f);
            sectionMediaPlay.start(currentPlayInfo.startTime, currentPlayInfo.endTime, new Runnable() {
                @Override
                public void run() {
                    if (mVideo.getBgAudioPlayer() != null) {
                        mVideo.getBgAudioPlayer().start(currentPlayInfo.startTime, currentPlayInfo.endTime, null, null);
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            }, null);
        }
    }

    /**
     * The next span is found from the current span's index. After the last span, or when no span
     * is current, the video's end position is cleared, full volume is restored and every pooled
     * player is reset. currentPlayInfo is left null, so the next start begins again from the first
     * span.
     */
    public void playNext() {
        if (currentPlayInfo == null) {
            mVideo.getSectionMediaPlay().setEndPosition(0);
            mVideo.getSectionMediaPlay().setVolume(1.0f, 1.0f);
            MediaPlayerPool.resetAll();
            currentPlayInfo = null;
        } else {
            int index = playInfos.indexOf(currentPlayInfo);
            if (index == playInfos.size() - 1) {
                mVideo.getSectionMediaPlay().setEndPosition(0);
                mVideo.getSectionMediaPlay().setVolume(1.0f, 1.0f);
                MediaPlayerPool.resetAll();
                currentPlayInfo = null;
            } else {
                currentPlayInfo = playInfos.get(index + 1);
                start();
            }
        }
    }

    /**
     * Changed only through setPlaying: pause clears it, and start and playNext never touch it.
     */
    private boolean isPlaying = false;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Picks the span whose half-open range holds the time. For example, with spans 0..3000 and
     * 3000..5000, time 3000 picks the second. A time outside every span leaves the current span
     * unchanged, and nothing is played until start.
     */
    public void seekTo(long time) {
        for (PlayInfo playInfo : playInfos) {
            if (time < playInfo.endTime && time >= playInfo.startTime) {
                currentPlayInfo = playInfo;
                break;
            }
        }
    }

    public void pause() {
        setPlaying(false);
        mVideo.getSectionMediaPlay().pause();
        if (mVideo.getBgAudioPlayer() != null) {
            mVideo.getBgAudioPlayer().pause();
        }
        if(currentPlayInfo != null){
            // The recording player is looked up in the pool again by path rather than kept from
            // start.
            if(MediaPlayerPool.getPreparedMedia(currentPlayInfo.audioFilePath) != null){
                MediaPlayerPool.getPreparedMedia(currentPlayInfo.audioFilePath).pause();
            }
        }

    }

    /**
     * The section video is restored the same way as at the end of the series, but currentPlayInfo
     * is kept.
     */
    public void release() {
        if (mVideo != null && mVideo.getSectionMediaPlay() != null) {
            mVideo.getSectionMediaPlay().setEndPosition(0);
            mVideo.getSectionMediaPlay().setVolume(1.0f, 1.0f);
            MediaPlayerPool.resetAll();
        }

    }

}
