package com.gallabex.me.ui.study4audio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.ui.study4audio.service.PlayService;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.widget.UnderView;

/**
 * Shown over the lock screen while lesson audio plays: the playing lesson's name with previous,
 * play/pause and next. Sliding the page to the right (UnderView) closes it. Without a play
 * service the buttons do nothing.
 */
public class LockScreenActivity extends Activity implements View.OnClickListener {

    UnderView mUnderView;
    FrameLayout mMoveView;

    private TextView mName;
    private ImageView mPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lock_screen_activity);
        ButterKnife.bind(this);
        mUnderView.setMoveView(mMoveView);
        mName = (TextView) findViewById(R.id.lock_audio_name);
        mPlay = (ImageView) findViewById(R.id.lock_play);
        mPlay.setOnClickListener(this);
        findViewById(R.id.lock_pre).setOnClickListener(this);
        findViewById(R.id.lock_next).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onClick(View v) {
        PlayService service = PlayTools.getPlayService();
        if (service == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.lock_play) {
            service.playPause();
        } else if (id == R.id.lock_pre) {
            service.prePostion();
        } else if (id == R.id.lock_next) {
            service.nextPostion();
        }
        refresh();
    }

    /**
     * The play button shows "selected" while audio plays (or the lesson just asked for is loading).
     */
    private void refresh() {
        PlayService service = PlayTools.getPlayService();
        LessonAudio audio = service == null ? null : service.getPlayingMusic();
        mName.setText(audio == null ? "" : audio.name);
        mPlay.setSelected(service != null && (service.isPlaying() || service.isPreparing()));
    }
}
