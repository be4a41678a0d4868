/*
 * Keeps one MediaPlayer and a four-value state (idle, preparing, playing, paused) that the control
 * methods check before acting. start() resets the player and prepares it asynchronously, and
 * onPrepared moves it to playing. pause and resume switch between playing and paused, while
 * completion moves on to another audio and an error returns to idle. Positions are looked up in
 * PlayTools' shared audio list on every call, so the list may change between calls. While playing,
 * a main-thread runnable reports progress to the one registered listener every 300 ms.
 */
package com.gallabex.me.ui.study4audio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.study4audio.DownUtils;
import com.gallabex.me.ui.study4audio.LockScreenActivity;
import com.gallabex.me.ui.study4audio.core.PlayModeEnum;
import com.gallabex.me.ui.study4audio.receiver.NoisyAudioStreamReceiver;
import com.gallabex.me.util.LogUtil;

import java.util.List;
import java.util.Random;

/**
 * Plays PlayTools' audio list with a MediaPlayer, from the downloaded file when there is one,
 * else from its URL. Started by PlayTools (in the foreground from Android O); it registers itself
 * with PlayTools, takes media commands through startCommand, downloads PlayTools' download list
 * on the "com.gallabex.me.download" broadcast, pauses on NoisyAudioStreamReceiver.ACTION and when
 * the audio becomes noisy (headset out), and shows LockScreenActivity when the screen goes off
 * while playing.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "PlayService";

    /**
     * onStartCommand matches these with equals, so any other action, or none, starts the service
     * without running a command.
     */
    private static final String ACTION_MEDIA_PLAY_PAUSE = "com.gallabex.me.music.ACTION_MEDIA_PLAY_PAUSE";
    private static final String ACTION_MEDIA_PAUSE = "com.gallabex.me.music.ACTION_MEDIA_PAUSE";
    private static final String ACTION_MEDIA_NEXT = "com.gallabex.me.music.ACTION_MEDIA_NEXT";
    private static final String ACTION_MEDIA_PREVIOUS = "com.gallabex.me.music.ACTION_MEDIA_PREVIOUS";
    private static final String ACTION_DOWNLOAD = "com.gallabex.me.download";

    private static final String CHANNEL_ID = "play";
    private static final int NOTIFICATION_ID = 0x504c4159;
    /**
     * Milliseconds between position reports while playing.
     */
    private static final long UPDATE_INTERVAL = 300;

    /**
     * mState goes to PREPARING only in start(), to PLAYING only in resume(), to PAUSE only in
     * pause(), and back to IDLE in start(), onError and onDestroy.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private final PlayBinder mBinder = new PlayBinder();
    /**
     * Bound to the main looper so the position runnable and the listener calls it makes run on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();

    private MediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    private LessonAudio mPlayingMusic;
    /**
     * -1 means the position is unknown; getPlayingPosition prefers the audio's current index in
     * the list over this stored value.
     */
    private int mPlayingPosition = -1;
    /**
     * One listener at a time: setting another replaces it, and null stops all callbacks, since
     * every call site checks it first.
     */
    private OnPlayerEventListener mListener;

    private final BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The download list is read when the broadcast arrives, so whatever PlayTools holds at
            // that moment is passed on.
            DownUtils.addList(PlayService.this, PlayTools.getDownloadList());
        }
    };

    private final NoisyAudioStreamReceiver mNoisyReceiver = new NoisyAudioStreamReceiver();

    /** The screen going off while audio plays brings up the lock-screen player. */
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While paused or preparing, the lock screen is not brought up.
            if (isPlaying()) {
                startActivity(new Intent(PlayService.this, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    /**
     * Re-posts itself while the state is PLAYING and ends by not re-posting. start, pause, onError
     * and onDestroy also remove a pending post, so the post in resume() does not start a second
     * loop.
     */
    private final Runnable mPositionUpdate = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_PLAYING) {
                publishPosition();
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    /**
     * Sends a media command ("com.gallabex.me.music.ACTION_MEDIA_" + PLAY_PAUSE, PAUSE, NEXT or
     * PREVIOUS) to the service.
     */
    public static void startCommand(Context context, String action) {
        // startService delivers the action to onStartCommand, creating the service first when it
        // is not running.
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One player is reused for every audio; start() resets it instead of creating a new one.
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        // Each receiver registered here is unregistered in onDestroy; a registration without its
        // unregister would leak the receiver.
        registerReceiver(mDownloadReceiver, new IntentFilter(ACTION_DOWNLOAD));
        IntentFilter noisy = new IntentFilter(NoisyAudioStreamReceiver.ACTION);
        // the system's broadcast when the headset is pulled out and the sound would go to the speaker
        noisy.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyReceiver, noisy);
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Makes this instance reachable through PlayTools.getPlayService(), which
        // LockScreenActivity uses for its buttons.
        PlayTools.setPlayService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android O a service started in the foreground must call startForeground shortly
        // after, so it happens on every start command. The notification's text is the audio
        // playing at that moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }
        // A restart with a null intent, or an unlisted action, does nothing beyond the foreground
        // call.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_MEDIA_PLAY_PAUSE.equals(action)) {
            playPause();
        } else if (ACTION_MEDIA_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_MEDIA_NEXT.equals(action)) {
            nextPostion();
        } else if (ACTION_MEDIA_PREVIOUS.equals(action)) {
            prePostion();
        }
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPositionUpdate);
        unregisterReceiver(mDownloadReceiver);
        unregisterReceiver(mNoisyReceiver);
        unregisterReceiver(mScreenOffReceiver);
        // Setting IDLE after release makes the state checks in pause, seekTo and onCompletion
        // refuse to touch the released player.
        mPlayer.release();
        mState = STATE_IDLE;
        // Clears the shared reference only while it still points here, so a newer service that
        // registered itself keeps its place.
        if (PlayTools.getPlayService() == this) {
            PlayTools.setPlayService(null);
        }
        super.onDestroy();
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mListener = listener;
        // a screen that comes (back) while a lesson is paused is shown where it stopped
        if (listener != null && mState == STATE_PAUSE) {
            publishPosition();
            listener.onPlayerPause();
        }
    }

    /**
     * Plays the list's audio at position; a position past either end wraps round. Nothing happens
     * while the list is empty.
     */
    public void play(int position) {
        List<LessonAudio> list = PlayTools.getAudioList();
        if (list.isEmpty()) {
            return;
        }
        // With 5 audios, play(-1) plays index 4 and play(5) plays index 0; a larger value such as
        // 7 also becomes 0, not 2.
        if (position < 0) {
            position = list.size() - 1;
        } else if (position >= list.size()) {
            position = 0;
        }
        mPlayingPosition = position;
        start(list.get(position));
    }

    /**
     * Plays music; its position is looked up in the list by id (-1 when it is not there).
     */
    public void play(LessonAudio music) {
        if (music == null) {
            return;
        }
        // Starting at -1 keeps an index left over from the previous audio from sticking when music
        // is not in the list.
        mPlayingPosition = -1;
        List<LessonAudio> list = PlayTools.getAudioList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == music.id) {
                mPlayingPosition = i;
                break;
            }
        }
        start(music);
    }

    private void start(LessonAudio music) {
        // Stops the previous audio's position loop before the player is reset, so the loop does
        // not read a reset player.
        mHandler.removeCallbacks(mPositionUpdate);
        mPlayingMusic = music;
        // reset() returns the player to its idle state from any state, so setDataSource can be
        // called again.
        mPlayer.reset();
        mState = STATE_IDLE;
        try {
            // prepareAsync returns at once; playback begins later in onPrepared.
            mPlayer.setDataSource(DownUtils.getAudioPath(music));
            mPlayer.prepareAsync();
            // Reached only when both calls succeed; on an exception the state stays IDLE.
            mState = STATE_PREPARING;
        } catch (Exception e) {
            LogUtil.eWhenDebug(TAG, e);
        }
        if (mListener != null) {
            mListener.onChange(music);
            // A start that failed tells the listener it is paused, so its play button does not
            // show playing.
            if (mState == STATE_IDLE) {
                mListener.onPlayerPause();
            }
        }
    }

    /**
     * Pauses while playing, resumes while paused, and otherwise plays the current position.
     */
    public void playPause() {
        if (mState == STATE_PLAYING) {
            pause();
        } else if (mState == STATE_PAUSE) {
            resume();
        } else if (mState == STATE_IDLE) {
            // IDLE covers nothing started yet, a failed start, and after an error; the current
            // audio restarts from the beginning. While PREPARING the call does nothing.
            if (getPlayingPosition() >= 0) {
                play(getPlayingPosition());
            } else {
                // play(null) returns at once, so before any audio has been played this does
                // nothing.
                play(mPlayingMusic);
            }
        }
    }

    private void pause() {
        // Keeps MediaPlayer.pause from being called when the player is not playing.
        if (mState != STATE_PLAYING) {
            return;
        }
        mPlayer.pause();
        mState = STATE_PAUSE;
        mHandler.removeCallbacks(mPositionUpdate);
        if (mListener != null) {
            mListener.onPlayerPause();
        }
    }

    private void resume() {
        // Used both to resume from PAUSE and, through onPrepared, to begin a freshly prepared
        // audio; both callers check the state first.
        mPlayer.start();
        mState = STATE_PLAYING;
        mHandler.post(mPositionUpdate);
        if (mListener != null) {
            mListener.onPlayerResume();
        }
    }

    /**
     * The next audio: a random one in SHUFFLE mode, else the following one.
     */
    public void nextPostion() {
        // The mode is read on each call, so a change applies to the next skip; SINGLE skips to the
        // following audio here, like LOOP.
        if (AppConfig.getPlayMode() == PlayModeEnum.SHUFFLE) {
            play(randomPosition());
        } else {
            // With 5 audios and index 4 playing this asks for 5, which play() turns into 0; with
            // an unknown position of -1 it asks for 0.
            play(getPlayingPosition() + 1);
        }
    }

    public void prePostion() {
        if (AppConfig.getPlayMode() == PlayModeEnum.SHUFFLE) {
            play(randomPosition());
        } else {
            // From index 0 this asks for -1, which play() turns into the last index.
            play(getPlayingPosition() - 1);
        }
    }

    public void seekTo(int msec) {
        // Seeking is ignored while idle or preparing.
        if (mState == STATE_PLAYING || mState == STATE_PAUSE) {
            mPlayer.seekTo(msec);
            publishPosition();
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPausing() {
        return mState == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return mState == STATE_PREPARING;
    }

    public LessonAudio getPlayingMusic() {
        return mPlayingMusic;
    }

    /**
     * The playing audio's place in the list as it is now (the list screens turn the list round
     * under it); the position it was played at when it is not in the list.
     */
    public int getPlayingPosition() {
        // For example, an audio played at index 0 of a 4-entry list that is then reversed is
        // reported at index 3.
        if (mPlayingMusic != null) {
            List<LessonAudio> list = PlayTools.getAudioList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == mPlayingMusic.id) {
                    return i;
                }
            }
        }
        return mPlayingPosition;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only a player still waiting in PREPARING starts; a callback arriving in any other state
        // is ignored.
        if (mState == STATE_PREPARING) {
            resume();
        }
    }

    /**
     * SINGLE plays the same audio again, SHUFFLE a random one, LOOP the next one.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion outside PLAYING is ignored.
        if (mState != STATE_PLAYING) {
            return;
        }
        // Reports the final position before the next audio resets the player.
        publishPosition();
        switch (AppConfig.getPlayMode()) {
            case SINGLE:
                // Replays by position when the audio is in the list, and otherwise by the audio
                // itself, so SINGLE also repeats an audio missing from the list.
                if (getPlayingPosition() >= 0) {
                    play(getPlayingPosition());
                } else {
                    play(mPlayingMusic);
                }
                break;
            case SHUFFLE:
                play(randomPosition());
                break;
            default:
                // LOOP, and any other mode, moves to the next index; play() wraps after the last
                // one, so the list repeats.
                play(getPlayingPosition() + 1);
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.eWhenDebug(TAG, "onError: what=" + what + ", extra=" + extra);
        mHandler.removeCallbacks(mPositionUpdate);
        // Returning true below tells MediaPlayer the error is handled, so onCompletion is not
        // called. reset puts the player back to idle, and a later playPause restarts the audio.
        mPlayer.reset();
        mState = STATE_IDLE;
        if (mListener != null) {
            mListener.onPlayerPause();
        }
        return true;
    }

    private int randomPosition() {
        int size = PlayTools.getAudioList().size();
        // Gives 0 on an empty list, where play() then returns at once; the pick can land on the
        // audio already playing.
        return size == 0 ? 0 : mRandom.nextInt(size);
    }

    /**
     * For example 30000 ms into a 120000 ms audio publishes 0.25.
     */
    private void publishPosition() {
        // Without a listener the player is not queried.
        if (mListener == null) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        mListener.onPositionUpdate(position, duration);
        // When no duration is known (0 or less), 0 is published instead of dividing by it.
        mListener.onPublish(duration > 0 ? position / (double) duration : 0);
    }

    private void startInForeground() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists leaves it in place, so this can run on every
        // start command.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(mPlayingMusic == null ? "" : mPlayingMusic.name)
                .build();
        // Reusing one id replaces the earlier notification instead of adding another.
        startForeground(NOTIFICATION_ID, notification);
    }
}
