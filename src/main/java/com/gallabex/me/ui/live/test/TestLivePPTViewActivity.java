/*
 * Shows a test screen for the live slide view. The screen inflates the live layout and binds its
 * views through ButterKnife. It then sizes the slide area to a 4:3 box that spans the display
 * width and puts a LivePPT view inside it. Slide data is fetched each time the activity resumes. A
 * column of three labelled buttons is added to the IM wrapper, and slide-area callbacks go to an
 * inner listener.
 */
package com.gallabex.me.ui.live.test;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.live.utils.LiveDispatcher;
import com.gallabex.me.ui.live.widget.LivePPT;
import com.tencent.av.opengl.ui.GLRootView;

public class TestLivePPTViewActivity extends ActionBarBaseActivity {

    @BindView(R.id.ppts_wrapper)
    RelativeLayout mPptsWrapper;
    @BindView(R.id.switch_fullscreen)
    CheckedTextView mSwitchFullscreen;
    @BindView(R.id.live_toolbar_wrapper)
    RelativeLayout mLiveToolbarWrapper;
    @BindView(R.id.live_gl_root)
    GLRootView mLiveGlRoot;
    @BindView(R.id.live_surface_wrapper)
    RelativeLayout mLiveSurfaceWrapper;
    @BindView(R.id.back_btn_wrapper)
    ImageButton mBackBtnWrapper;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.member_count)
    TextView mMemberCount;
    @BindView(R.id.toggle_video)
    CheckedTextView mToggleVideo;
    @BindView(R.id.toggle_video_wrapper)
    LinearLayout mToggleVideoWrapper;
    @BindView(R.id.members)
    ImageButton mMembers;
    @BindView(R.id.members_wrapper)
    LinearLayout mMembersWrapper;
    @BindView(R.id.top_control_wrapper)
    RelativeLayout mTopControlWrapper;
    @BindView(R.id.im_wrapper)
    LinearLayout mImWrapper;
    @BindView(R.id.outter_wrapper)
    LinearLayout mOutterWrapper;
    @BindView(R.id.action_title)
    TextView mActionTitle;
    @BindView(R.id.action_describe)
    TextView mActionDescribe;
    @BindView(R.id.action_left)
    TextView mActionLeft;
    @BindView(R.id.split_line)
    View mSplitLine;
    @BindView(R.id.action_right)
    TextView mActionRight;
    @BindView(R.id.horizontal_btn_wrapper)
    LinearLayout mHorizontalBtnWrapper;
    @BindView(R.id.action_0)
    TextView mAction0;
    @BindView(R.id.action_1)
    TextView mAction1;
    @BindView(R.id.action_2)
    TextView mAction2;
    @BindView(R.id.vertical_btn_wrapper)
    LinearLayout mVerticalBtnWrapper;
    @BindView(R.id.picker_cancel)
    Button mPickerCancel;
    @BindView(R.id.picker_selected)
    Button mPickerSelected;
    @BindView(R.id.live_container)
    FrameLayout mLiveContainer;

    /**
     * Created in onCreate from this activity and a courseware id. Its root view is held inside
     * mPptsWrapper.
     */
    private LivePPT mLivePPT;

    private LiveDispatcher mDispatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This call must come before ButterKnife.bind, because the binding searches the window's
        // view tree. Without the inflated layout, every required lookup would fail.
        setContentView(R.layout.live);

        ButterKnife.bind(this);

        // The null check allows for themes that supply no support action bar. When a bar is
        // present, it is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The height is three quarters of the width, which gives a 4:3 box. For a 1080-pixel-wide
        // display, 1080 * 3.0 / 4 = 810. The int cast truncates, so a width of 1081 gives 810.75,
        // which becomes 810.
        int width = DisplayAdapter.getWidthPixels();
        int height = (int) (width * 3.0 / 4);

        // These params replace whatever size the layout XML gave mPptsWrapper with the computed
        // width and height.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, height);
        mPptsWrapper.setLayoutParams(rp);

        long mCoursewareId = 19;
        mLivePPT = new LivePPT(this, mCoursewareId);
        // The listener is attached here, before onResume makes the first fetchPPTData call.
        mLivePPT.setOnPPTAreaEventListener(new PPTAreaEvent());
        mPptsWrapper.addView(mLivePPT.getRootView());

        mDispatcher = new LiveDispatcher();

        // This must run after ButterKnife.bind, because it adds views into mImWrapper, which is
        // null before binding.
        addTestButton();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // fetchPPTData is called again on every resume, not only the first, each time with the
        // same teacher flag and section id.
        if (mLivePPT != null) {
            boolean mIsTeacher = true;
            long mSectionId = 1;
            mLivePPT.fetchPPTData(mIsTeacher, mSectionId);
        }
    }

    /**
     * Builds a LinearLayout that is vertical and as wide as its parent. It holds three buttons
     * labelled page turn, play video and play audio, and the whole layout is appended to
     * mImWrapper.
     */
    private void addTestButton() {
        final LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);

        Button btn1 = new Button(this);
        btn1.setText("翻页");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.addView(btn1);

        Button btn2 = new Button(this);
        btn2.setText("播放视频");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        container.addView(btn2);

        Button btn3 = new Button(this);
        btn3.setText("播放音频");
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.addView(btn3);

        mImWrapper.addView(container);
    }

    /**
     * Receives slide-area callbacks from mLivePPT. Scrolls and media events carry an offset, and
     * media events also carry a playback progress and a broadcast flag.
     */
    private class PPTAreaEvent implements LivePPT.PPTAreaEvent {

        @Override
        public void onClick() {

        }

        @Override
        public void onScrolled(int offset) {
        }

        @Override
        public void onVideoPlay(int offset, long progress, boolean isBroadcast) {
        }

        @Override
        public void onVideoPause(int offset, long progress, boolean isBroadcast) {
        }

        @Override
        public void onAudioPlay(int offset, long progress, boolean isBroadcast) {
        }

        @Override
        public void onAudioPause(int offset, long progress, boolean isBroadcast) {
        }
    }
}
