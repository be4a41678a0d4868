/*
 * Shows a preview of one course section: a 16:9 video player on top and a scrolling list of the
 * section's English dialogue lines below, with buttons to favourite the section, go back, or
 * confirm it as the chosen result. After the first layout pass sizes the player, the section is
 * fetched by the id passed in the launching Intent, and play(Section) stores it in mSection,
 * starts the video, fills the lines list and sets the favourite icon. Playback position is kept in
 * mStopPos on pause and sought to on resume. Landscape stretches the player full screen and hides
 * the content, and the back paths first return to portrait before closing.
 */
package com.gallabex.me.ui.microblog;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MaterialPreviewActivity extends ActionBarBaseActivity implements MEItemMediaPlayer.EventListener {

    /**
     * Intent extra key for the section id, read as a long in onCreate; if it is absent, mSectionId
     * stays 0 and nothing is fetched.
     */
    public static final String SECTION_ID = "section_id";

    /**
     * Passed back as the result code, not a request code, by confirm() together with the section's
     * JSON.
     */
    public static final int VIDEO_REQUEST_SEARCH = 30;

    ImageButton mBack;

    FrameLayout mBackWrapper;

    RelativeLayout mMfsMpComponent;

    ImageButton mFavVideoPlayer;

    FrameLayout mFavVideoWrapper;

    FrameLayout mVideoPlayerWrapper;

    RecyclerView mLineList;

    Button mReturnToModify;

    Button mConfirm;

    LinearLayout mContentWrapper;

    ImageView mVideoCover;

    ImageButton mPlay;

    private long mSectionId;
    /**
     * Last playback position read from the media controller in onPause; onResume seeks to it, and
     * it survives recreation through the savePosition key.
     */
    private long mStopPos = 0;
    /**
     * Backs LinesAdapter; holds the content_en text of each dialog item of the loaded section and
     * is rebuilt in play(Section).
     */
    private List<String> lines;
    private LinesAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private MEItemMediaPlayer player;
    /**
     * Set only by play(Section), so it is null until the fetched section arrives, and play() and
     * fav() do nothing before then.
     */
    private Section mSection;

    /**
     * Bound to the back wrapper. In landscape it only requests portrait and unchecks the player's
     * fullscreen switch so the control matches the new state; otherwise it stops the video and
     * finishes.
     */
    public void back() {
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (player != null)
                player.getVideoControllerView().mVideoControllerFullscreenSwitch.setChecked(false);
        } else {
            closeVideo();
            finish();
        }
    }

    /**
     * Toggles the favourite state optimistically: the icon flips before the request, and the
     * server's Boolean reply decides the final state. For example, with is_fav 1 the icon turns
     * unselected and removeFavSection runs; a true reply sets is_fav to 0, while a false one
     * restores the selected icon and is_fav 1. Nothing happens until a section with rel_status is
     * loaded.
     */
    public void fav() {
        if (mSection != null && mSection.rel_status != null){
            if(mSection.rel_status.is_fav == 1) {
                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                Api2.Course().removeFavSection(mSection.id)
                        .subscribe(new SubscriberBase<Boolean>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(Boolean item) {
                                // True means the removal succeeded, so the unselected state is
                                // kept.
                                if (item) {
                                    mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                    mSection.rel_status.is_fav = 0;
                                } else {
                                    mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                    mSection.rel_status.is_fav = 1;
                                }
                            }
                        });
            } else
            {
                // Adding mirrors the removal branch with the two states swapped.
                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                Api2.Course().addSectionToFav(mSection.id)
                        .subscribe(
                                new SubscriberBase<Boolean>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                    }

                                    @Override
                                    public void doOnNext(Boolean item) {
                                        if (item) {
                                            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
                                            mSection.rel_status.is_fav = 1;
                                        } else {
                                            mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
                                            mSection.rel_status.is_fav = 0;
                                        }
                                    }
                                }
                        );
            }
        }
    }

    public void returnToModify() {
        finish();
    }

    /**
     * Hands the loaded section back to the caller as JSON under the section extra, with
     * VIDEO_REQUEST_SEARCH as the result code, then closes.
     */
    public void confirm() {
        Intent resultData = new Intent();
        resultData.putExtra("section", Api.apiGson().toJson(mSection));
        setResult(VIDEO_REQUEST_SEARCH, resultData);
        finish();
    }

    /**
     * Click handler for the play button; it replays the already loaded section from position 0, so
     * it does nothing before the fetch has set mSection. The cover and button are hidden because
     * playback takes their place.
     */
    public void play() {
        if (mSection != null) {
            player.playOn(mMfsMpComponent, mSection.video_mp4.file, 0, null, MaterialPreviewActivity.this);
            mVideoCover.setVisibility(View.GONE);
            mPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_preview);
        ButterKnife.bind(this);

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The list and adapter must exist before any fetch result arrives, since play(Section)
        // writes into lines and notifies the adapter.
        lines = new ArrayList<>();
        adapter = new LinesAdapter();
        linearLayoutManager = new LinearLayoutManager(this);
        mLineList.setLayoutManager(linearLayoutManager);
        mLineList.setAdapter(adapter);

        // Registers this activity for the player's events, such as loop and playComplete.
        player = new MEItemMediaPlayer(MaterialPreviewActivity.this);
        player.setEventListener(this);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(SECTION_ID)) {
                mSectionId = args.getLong(SECTION_ID);
            }
        }

        // Sizing waits for the first layout pass, and the fetch starts from inside it, so playOn
        // is only reached once the component has its 16:9 size.
        mMfsMpComponent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {

                // The listener removes itself first so that the resizing and fetch run once;
                // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
                // older name.
                if (Build.VERSION.SDK_INT < 16) {
                    mMfsMpComponent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mMfsMpComponent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // The 16:9 height is computed from the width with integer division: a 1080-pixel
                // width gives 9720 / 16 = 607.
                int surfaceHeight = screenWidth * 9 / 16;

                mMfsMpComponent.getLayoutParams().height = surfaceHeight;
                mMfsMpComponent.getLayoutParams().width = screenWidth;
                mMfsMpComponent.requestLayout();

                mVideoCover.getLayoutParams().height = surfaceHeight;
                mVideoCover.getLayoutParams().width = screenWidth;
                mVideoCover.requestLayout();

                player.getViewRoot().getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
                player.getViewRoot().getLayoutParams().height = surfaceHeight;
                // One params object sizes both the player's root view and its texture view to the
                // full width with no top margin.
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, surfaceHeight);
                lp2.topMargin = 0;
                player.getViewRoot().setLayoutParams(lp2);
                player.getViewRoot().requestLayout();

                player.getMfsVideoTextureView().setLayoutParams(lp2);
                player.getMfsVideoTextureView().requestLayout();

                fetchMaterial();
            }
        });
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putLong("savePosition", mStopPos);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the position saved in onSaveInstanceState so that onResume can seek back to it.
        mStopPos = (int) savedInstanceState.getLong("savePosition");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with releaseWakeLock in onPause.
        DisplayAdapter.aquireWakeLock(this);
        // The controller may be null before any playback has started; when it is present, playback
        // resumes from mStopPos.
        if (player.getMfsDetailMediaController() != null){
            player.getMfsDetailMediaController().seekVideoTo(mStopPos);
            player.getMfsDetailMediaController().startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().pauseVideo();
            // The position is captured before releaseVideo so that onResume or a saved state can
            // return to it.
            mStopPos = player.getMfsDetailMediaController().getCurrentVideoPosition();
            player.getMfsDetailMediaController().releaseVideo();
        }
        DisplayAdapter.releaseWakeLock(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The metrics are read after the change, so in landscape these hold the landscape
            // width and height despite the variable names.
            int screenWidthInPort = getResources().getDisplayMetrics().widthPixels;
            int screenHeightInPort = getResources().getDisplayMetrics().heightPixels;

            mVideoPlayerWrapper.getLayoutParams().height = screenHeightInPort;
            mVideoPlayerWrapper.getLayoutParams().width = screenWidthInPort;
            mVideoPlayerWrapper.requestLayout();

            FrameLayout.LayoutParams mfsMpComponentLayoutParams = new FrameLayout.LayoutParams(screenWidthInPort, screenHeightInPort);
            mMfsMpComponent.setLayoutParams(mfsMpComponentLayoutParams);
            mVideoCover.setLayoutParams(mfsMpComponentLayoutParams);
            // This is the width a 16:9 video would need at full screen height. If that is wider
            // than the screen, the video is fitted to the width and centred vertically: a 1920 by
            // 1200 screen gives 2133, so the height is 1080 and the top margin is (1200 - 1080) /
            // 2 = 60. Otherwise it fills the height at the narrower width; for example, 2160 by
            // 1080 gives 1920 by 1080.
            int screenWidthInLand = screenHeightInPort * 16 / 9;
            RelativeLayout.LayoutParams mediaPlayerLayoutParams;
            if (screenWidthInLand > screenWidthInPort) {
                int mediaPlayerHeightInLand = screenWidthInPort * 9 / 16;
                mediaPlayerLayoutParams = new RelativeLayout.LayoutParams(screenWidthInPort, mediaPlayerHeightInLand);
                mediaPlayerLayoutParams.topMargin = (int) ((screenHeightInPort - mediaPlayerHeightInLand) * 0.5);
            } else {
                mediaPlayerLayoutParams = new RelativeLayout.LayoutParams(screenWidthInLand, screenHeightInPort);
            }


            // The player's root covers the whole screen, while only the texture view keeps the
            // aspect-corrected size.
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(screenWidthInPort, screenHeightInPort);
            player.getViewRoot().setLayoutParams(lp3);
            player.getViewRoot().requestLayout();

            player.getMfsVideoTextureView().setLayoutParams(mediaPlayerLayoutParams);
            player.getMfsVideoTextureView().requestLayout();

            // Hides the dialogue list and buttons so that only the video shows.
            mContentWrapper.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the same 16:9 layout that onCreate's layout listener applied, also
            // resizes the outer wrapper, and shows the content again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int surfaceHeight = screenWidth * 9 / 16;

            mVideoPlayerWrapper.getLayoutParams().height = surfaceHeight;
            mVideoPlayerWrapper.getLayoutParams().width = screenWidth;
            mVideoPlayerWrapper.requestLayout();

            mMfsMpComponent.getLayoutParams().height = surfaceHeight;
            mMfsMpComponent.getLayoutParams().width = screenWidth;
            mMfsMpComponent.requestLayout();

            mVideoCover.getLayoutParams().height = surfaceHeight;
            mVideoCover.getLayoutParams().width = screenWidth;
            mVideoCover.requestLayout();

            player.getViewRoot().getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            player.getViewRoot().getLayoutParams().height = surfaceHeight;
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, surfaceHeight);
            lp2.topMargin = 0;
            player.getViewRoot().setLayoutParams(lp2);
            player.getViewRoot().requestLayout();

            player.getMfsVideoTextureView().setLayoutParams(lp2);
            player.getMfsVideoTextureView().requestLayout();

            mContentWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors back(): in landscape the key only returns to portrait and returns false without
        // calling super, so the activity stays open; in portrait the video is closed and the
        // default back handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (player != null)
                    player.getVideoControllerView().mVideoControllerFullscreenSwitch.setChecked(false);
                return false;
            } else {
                closeVideo();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows one text row for each entry of lines.
     */
    private class LinesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, since it is cast here and again in
            // LineViewHolder.
            TextView view = (TextView) LayoutInflater.from(MaterialPreviewActivity.this).inflate(R.layout.line_content_item, null);
            return new LineViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String line = lines.get(position);
            LineViewHolder lineViewHolder = (LineViewHolder) holder;
            lineViewHolder.view.setText(line);
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }

    private static class LineViewHolder extends RecyclerView.ViewHolder {

        private TextView view;

        public LineViewHolder(View itemView) {
            super(itemView);
            view = (TextView) itemView;
        }
    }

    /**
     * Loads the section detail for mSectionId and handles it on the main thread; ids of 0 or below
     * skip the request. Errors and completion are ignored.
     */
    private void fetchMaterial(){
        if (mSectionId > 0){
            CourseApi.getSectionDetail(mSectionId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Section>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final Section sectionDetail) {
                            // When a connection is reported, playback starts at once. Otherwise
                            // the play button's click handler is replaced, so a later tap or
                            // loop() first asks on mobile data when Personalization reports a
                            // first open, and plays directly in other cases.
                            if (NetworkUtil.isNetConnecting()) {
                                play(sectionDetail);
                            } else {
                                mPlay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (NetworkUtil.isConectMobile(MaterialPreviewActivity.this) && Personalization.get().isFirstOpen()) {
                                            // The dialog asks whether to keep using cellular data
                                            // to watch the video, with cancel and continue
                                            // buttons. Only continue records the first open and
                                            // plays; cancel does nothing.
                                            ExplianDialog.getInstance(MaterialPreviewActivity.this, true, true).setTileAndDes("您正在使用蜂窝移动流量,是否继续使用流量观看视频?", "")
                                                    .setTitleGP(3, 40, 0, 40, 0)
                                                    .setLeftAndRightName("取消", "继续")
                                                    .setListener(new ExplianDialog.DoAction() {
                                                        @Override
                                                        public void doRight() {
                                                            Personalization.get().setFirstOpened();
                                                            play(sectionDetail);
                                                        }

                                                        @Override
                                                        public void doLeft() {

                                                        }
                                                    });
                                        } else {
                                            play(sectionDetail);
                                        }
                                    }
                                });
                            }
                        }
                    });

        }
    }

    /**
     * Stores the section for later play(), fav() and confirm() calls and starts its MP4 at
     * position 0. It replaces the dialogue lines when the section has a dialog list, hides the
     * cover and sets the favourite icon from rel_status. A null section is ignored.
     */
    private void play(Section sectionDetail) {
        if (sectionDetail != null) {
            mSection = sectionDetail;
            player.playOn(mMfsMpComponent, sectionDetail.video_mp4.file, 0, null, MaterialPreviewActivity.this);
            if (sectionDetail.dialog_list != null) {
                lines.clear();
                for (DialogItem item : sectionDetail.dialog_list) {
                    lines.add(item.content_en);
                }
                adapter.notifyDataSetChanged();
            }

            mVideoCover.setVisibility(View.GONE);
            mPlay.setVisibility(View.GONE);
            if (sectionDetail.rel_status.is_fav == 1) {
                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection_selected);
            } else {
                mFavVideoPlayer.setBackgroundResource(R.drawable.btn_programvedio_collection);
            }
        }
    }

    /**
     * Returns the screen to its idle state: back to portrait, video released, the player's root
     * removed from the component, and the cover and play button shown again, with the section's
     * thumbnail once a section is loaded.
     */
    private void closeVideo(){
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (player != null && player.getMfsDetailMediaController() != null){
            player.getMfsDetailMediaController().releaseVideo();
        }
        if (player != null)
            mMfsMpComponent.removeView(player.getViewRoot());

        mVideoCover.setVisibility(View.VISIBLE);
        mPlay.setVisibility(View.VISIBLE);

        if (mSection != null)
            PicassoEx.with(this)
                    .load(mSection.getThumbnail_690x370())
                    .into(mVideoCover);
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer mMediaPlayer) {

    }

    @Override
    public void loop() {
        // Clicks whichever listener mPlay currently has: the bound play() or the one set in
        // fetchMaterial.
        mPlay.performClick();
    }

    @Override
    public void playComplete() {
        // The fullscreen switch is unchecked before closing so that the control is reset for the
        // next playback.
        player.getVideoControllerView().mVideoControllerFullscreenSwitch.setChecked(false);
        closeVideo();
    }

    @Override
    public void repeatSwitc(boolean flag) {

    }

    @Override
    public void switchFullScreen(boolean flag) {

    }

    @Override
    public void favIcon(boolean flag) {

    }
}
