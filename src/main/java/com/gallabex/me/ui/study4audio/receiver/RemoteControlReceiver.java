/*
 * Turns media button broadcasts into PlayService commands. It reads the KeyEvent from the intent
 * and acts only on key-up events. Play, pause, play/pause and headset hook keys all map to one
 * play/pause command, and next and previous keys map to their own commands. Any other key code
 * sends nothing.
 */
package com.gallabex.me.ui.study4audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.gallabex.me.ui.study4audio.service.PlayService;

/**
 * 远程控制（媒体按键）
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        int action = event.getAction();
        // A key press delivers ACTION_DOWN and then ACTION_UP, so acting only on ACTION_UP sends
        // one command per press.
        if (action != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            // 播放、暂停
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // Dedicated play and pause keys send the same play/pause command, not separate play
            // and pause commands.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayService.startCommand(context, "com.gallabex.me.music.ACTION_MEDIA_PLAY_PAUSE");
                break;
            // 下一首
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                PlayService.startCommand(context, "com.gallabex.me.music.ACTION_MEDIA_NEXT");
                break;
            // 上一首
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                PlayService.startCommand(context, "com.gallabex.me.music.ACTION_MEDIA_PREVIOUS");
                break;
        }
    }
}
