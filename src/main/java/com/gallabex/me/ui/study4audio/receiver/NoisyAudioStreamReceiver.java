/*
 * Pauses playback when its broadcast arrives, but only if PlayTools holds a PlayService that is
 * playing. sendNoisyAudioStreamReceive sends that broadcast from the application context, so any
 * code can ask for a pause.
 */
package com.gallabex.me.ui.study4audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.gallabex.me.core.MEApplication;
import com.gallabex.me.ui.study4audio.service.PlayService;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.LogUtil;

/**
 * 收到广播时暂停正在播放的音频
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    private static final String TAG = "NoisyAudioStreamReceive";
    public static final String ACTION = "com.gallabex.me.noisyaudio";

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.dWhenDebug(TAG, "onReceive: ");

        // getPlayService returns null until setPlayService runs, as the bind connection does, so
        // before binding the broadcast is ignored.
        if (PlayTools.getPlayService() == null) {
            return;
        }
        if (!PlayTools.getPlayService().isPlaying()) {
            return;
        }
        // The pause command is posted to this thread's looper, so it runs after onReceive returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PlayService.startCommand(context, "com.gallabex.me.music.ACTION_MEDIA_PAUSE");
            }
        });
    }

    public static void sendNoisyAudioStreamReceive() {
        Intent intent = new Intent(NoisyAudioStreamReceiver.ACTION);
        MEApplication.get().sendBroadcast(intent);
    }
}
