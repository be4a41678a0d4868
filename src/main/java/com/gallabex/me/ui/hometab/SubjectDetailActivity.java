/*
 * Shows one subject as a list: a header card for the subject followed by one card per lesson
 * audio, both fetched together on the first page only. The subject and course ids come from the
 * intent extras that start(Context, long, long) puts in. Scrolling fades in a background behind
 * the toolbar and switches the title, icon tints and status bar mode as the list passes the banner
 * height. The header's download and play buttons pass the cached lesson list to PlayTools, and the
 * beat indicator follows whether the shared play service is playing.
 */
package com.gallabex.me.ui.hometab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.arialyy.aria.core.Aria;
import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.Subject;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.hometab.card.SubjectHeadCard;
import com.gallabex.me.ui.hometab.card.SubjectSectionCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.AndroidBug54971Workaround;
import com.gallabex.me.widget.audio.BeatLoadView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class SubjectDetailActivity extends SRxListActivity<Object> {
    public static final String KEY_ID = "id";
    public static final String KEY_COURSE_ID = "course_id";

    FrameLayout mBgFragment;
    LinearLayout mCancelButtonWrapper;
    // 播放
    BeatLoadView mBeatView;
    FrameLayout mBeatWrapper;

    FrameLayout mToolbar;
    FrameLayout mContentWrapper;
    ImageView mBackImage;

    /**
     * Read from the intent in onCreate; both are -1 when the extra is missing.
     */
    private long id, course_id;
    /**
     * Total bytes of the lesson audios that have a file, summed in bindData and shown in megabytes
     * by start().
     */
    private long length = 0;

    private int totalDy;
    /**
     * Scroll distance over which the toolbar background goes from transparent to opaque; init
     * replaces the 600 default with a width-based value.
     */
    private int bannerHeight = 600;
    private Subject mSubject;
    /**
     * Current toolbar background opacity from 0 to 1, written by the scroll listener and read by
     * loadStatusBarColor.
     */
    private float alpha;
    /**
     * Last non-empty lesson list from bindData; start() and playAudio do nothing while it is null
     * or empty.
     */
    private List<LessonAudio> mLessonAudioList;

    @Override
    public void beforeContentView() {
        super.beforeContentView();
        // The action bar overlays the content so the list can scroll under the toolbar.
        this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
    }

    @Override
    public void afterContentView() {
        super.afterContentView();
        View viewById = findViewById(android.R.id.content);
        // The layout workaround is applied only on devices that report a navigation bar.
        if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this)) {
            AndroidBug54971Workaround.assistActivity(viewById);
        }
        // Sets the status bar mode used while alpha is below 1, the same call loadStatusBarColor
        // makes in that case.
        DisplayAdapter.StatusBarDarkMode(this,DisplayAdapter.StatusBarLightMode(this));
    }

    @Override
    public int Rid() {
        return R.layout.subject_detail_activity;
    }

    @Override
    public void init() {
        super.init();
        int statusBarHeight = DisplayAdapter.getStatusBarHeight();
        FrameLayout.LayoutParams toolbarLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is translucent, so the toolbar is pushed down by the status bar height to sit
        // below it.
        toolbarLayoutParams.setMargins(0,statusBarHeight,0,0);
        mToolbar.setLayoutParams(toolbarLayoutParams);
        // alpha is still 0 here, so the background starts invisible.
        mBgFragment.setAlpha(alpha);
        // The banner is 298/750 of the screen width; on a 1080 px screen that is 1080 * 298 / 750
        // = 429.12, truncated to 429.
        bannerHeight= (int) (DisplayAdapter.getWidthPixels()*298.0/750.0);
        // The background covers both the status bar and the toolbar.
        FrameLayout.LayoutParams bgFragmentLayoutParams=new FrameLayout.LayoutParams(DisplayAdapter.getWidthPixels(), statusBarHeight+DisplayAdapter.getViewMeasuredHeight(mToolbar));
        mBgFragment.setLayoutParams(bgFragmentLayoutParams);
        mBeatView.setPaintColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getLongExtra(KEY_ID, -1);
        course_id = getIntent().getLongExtra(KEY_COURSE_ID, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The indicator is shown only when a play service exists and its queue is non-empty, and
        // it animates only while playing.
        if (PlayTools.getPlayService() != null && PlayTools.getAudioList() != null && PlayTools.getAudioList().size() > 0) {
            mBeatWrapper.setVisibility(View.VISIBLE);
            if (PlayTools.getPlayService().isPlaying()) {
                mBeatView.setDrawRunning(true);
            } else {
                mBeatView.setDrawRunning(false);
            }
        } else {
            mBeatWrapper.setVisibility(View.GONE);
        }
        // Registers this activity with Aria's download manager each time it resumes.
        Aria.download(this).register();
    }

    public void start() {
        if (mLessonAudioList != null && mLessonAudioList.size() > 0) {
            // Integer division rounds the size down; 5,000,000 bytes gives 5000000 / 1024 = 4882,
            // then 4882 / 1024 = 4 M.
            String tile = "将下载" + mLessonAudioList.size() + "个音频文件，大约会占用" + (length / 1024 / 1024) + "M空间";
            ExplianDialog.getInstance(this,true )
                    .setTileAndDes(tile, "")
                    .setTitleGP(3, 0, 0, 0, 0)
                    .setTextSize(15)
                    .setLeftAndRightName("取消", "下载")
                    .setListener(new ExplianDialog.DoAction() {
                        @Override
                        public void doRight() {
                            // Only the right-hand button queues the whole lesson list for
                            // download.
                            PlayTools.downList(mLessonAudioList);
                        }

                        @Override
                        public void doLeft() {

                        }
                    });
        }
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Subject rows use the header card (0), LessonAudio rows the section card (1); anything
        // else falls back to 0.
        return data instanceof Subject ? 0 : data instanceof LessonAudio ? 1 : 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        View v = null;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // viewType comes from getItemViewType, so only 0 and 1 reach here.
        if (viewType == 0) {
            v = new SubjectHeadCard(this);
        } if (viewType == 1) {
            v = new SubjectSectionCard(this);
        }
        v.setLayoutParams(layoutParams);
        return v;
    }

    @Override
    public Observable<RxBaseData<Object>> bindData(int cursor, int page_count) {

        // Only the first page (cursor 0) loads anything; later pages get an empty list so paging
        // ends after one load.
        if (mFragment.getAction().cursor != 0) {
            RxBaseData<Object> data = new RxBaseData<>();
            data.list = new ArrayList<>();
            return Observable.just(data);
        }
        // zip emits once both requests return: the subject by id and its sections by course_id,
        // merged into one mixed list.
        return Observable.zip(HomeApi.getSubjectInfo(String.valueOf(id)), HomeApi.getSubjectSections(String.valueOf(course_id)), new Func2<Subject, RxBaseData<LessonAudio>, RxBaseData<Object>>() {
            @Override
            public RxBaseData<Object> call(Subject subject, RxBaseData<LessonAudio> lessonAudioRxBaseData) {
                RxBaseData<Object> data = new RxBaseData<>();

                if (subject != null) {
                    // Kept so the scroll listener can show the subject name in the toolbar.
                    mSubject = subject;
                    data.list.add(subject);
                }

                // Without sections the list holds only the header.
                if (lessonAudioRxBaseData == null || lessonAudioRxBaseData.list == null) {
                    return data;
                }

                if (subject != null) {
                    // The header's section count is overwritten with the number of sections
                    // actually returned.
                    subject.section_count = lessonAudioRxBaseData.list.size();
                }

                data.list.addAll(lessonAudioRxBaseData.list);
                // The cached list and total size are replaced only when sections are non-empty, so
                // an empty response keeps the previous values.
                if (lessonAudioRxBaseData != null && lessonAudioRxBaseData.list != null && lessonAudioRxBaseData.list.size() > 0) {
                    mLessonAudioList = lessonAudioRxBaseData.list;
                    length = 0;
                    for (LessonAudio lessonAudio : lessonAudioRxBaseData.list) {
                        // Audios without a bound file are not counted toward the download size.
                        if (lessonAudio.binding_audio != null && !TextUtils.isEmpty(lessonAudio.binding_audio.file)) {
                            length += lessonAudio.binding_audio.size;
                        }
                    }
                }
                return data;
            }
        });
    }

    @Override
    public void addOtherAttibute() {
        mFragment.getAction().setScrollListener(new RxListAction.OnScrollListener() {
            // This counter shadows the activity field of the same name; only this one is updated.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Accumulated scroll offset; with bannerHeight 429 and totalDy 214, alpha is 214 /
                // 429 ≈ 0.499, and beyond 429 it stays at 1.
                totalDy += dy;
                if (totalDy <= bannerHeight) {
                    alpha = totalDy / ((float) bannerHeight);
                } else {
                    alpha = 1;
                }
                LogUtil.dWhenDebug("SubjectDetailActivity", "onScrolled: alpha==" + alpha);
                // Only a fully opaque toolbar shows the subject title and grey icons; any lower
                // alpha clears the title and uses white.
                if (alpha == 1) {
                    if (mSubject != null) {
                        mTitle.setText(mSubject.name);
                    }
                    mBeatView.setPaintColor(Color.parseColor("#676767"));
                    mBackImage.setColorFilter(Color.parseColor("#676767"));
                } else {
                    mTitle.setText("");
                    mBackImage.setColorFilter(Color.parseColor("#ffffff"));
                    mBeatView.setPaintColor(Color.parseColor("#ffffff"));
                }
                mBgFragment.setAlpha(alpha);
                loadStatusBarColor(alpha);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    /**
     * Reads the field alpha rather than its parameter; light mode at full opacity, dark mode
     * otherwise.
     */
    private void loadStatusBarColor(float alpha) {
        if (this.alpha >= 1) {
            DisplayAdapter.StatusBarLightMode(SubjectDetailActivity.this,DisplayAdapter.StatusBarLightMode(SubjectDetailActivity.this));
        } else {
            DisplayAdapter.StatusBarDarkMode(SubjectDetailActivity.this, DisplayAdapter.StatusBarLightMode(SubjectDetailActivity.this));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, Object item, int position) {
        // Click listeners are set again on every bind, replacing earlier ones.
        if (holder.itemView instanceof SubjectHeadCard) {
            ((SubjectHeadCard) holder.itemView).setData((Subject) item);
            ((SubjectHeadCard) holder.itemView).mDownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start();
                }
            });
            ((SubjectHeadCard) holder.itemView).mPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(((SubjectHeadCard) holder.itemView));
                }
            });
            // The play/stop state is shown only when the player's queue belongs to this subject,
            // judged by the course_id of the first item on each side.
            if (PlayTools.getAudioList() != null && PlayTools.getAudioList().size() > 0 && mLessonAudioList != null && mLessonAudioList.size() > 0 && PlayTools.getAudioList().get(0).course_id == mLessonAudioList.get(0).course_id) {
                if (PlayTools.getPlayService().isPlaying()) {
                    ((SubjectHeadCard) holder.itemView).setPlay();
                } else {
                    ((SubjectHeadCard) holder.itemView).setStop();
                }
            }
        }
        if (holder.itemView instanceof SubjectSectionCard) {
            ((SubjectSectionCard) holder.itemView).setData((LessonAudio) item);
        }
    }

    public void click(View v) {
        // Wired to beat_wrapper by the view binding; opens the full player.
        if (v.getId() == R.id.beat_wrapper) {
            PlayActivity.start(this);
        }
    }


    /**
     * Plays this subject's lessons from the start, or toggles pause if they are already queued.
     */
    public void playAudio(SubjectHeadCard headCard) {
        if (mLessonAudioList == null || mLessonAudioList.size() == 0) {
            return;
        }
        // If the queue lacks any of these lessons, it is replaced by this list and playback begins
        // at index 0.
        if (PlayTools.getAudioList() == null||!PlayTools.getAudioList().containsAll(mLessonAudioList)) {
            PlayTools.clearAudioList();
            PlayTools.addAudioList(mLessonAudioList);
            PlayTools.getPlayService().play(0);
            headCard.setPlay();
            mBeatView.setDrawRunning(true);
        } else {
            // After toggling, the UI follows the service's actual playing state.
            PlayTools.getPlayService().playPause();
            if (PlayTools.getPlayService().isPlaying()) {
                headCard.setPlay();
                mBeatView.setDrawRunning(true);
            } else {
                headCard.setStop();
                mBeatView.setDrawRunning(false);
            }

        }
    }

    /**
     * Launches the detail screen; id selects the subject and course_id selects its sections.
     */
    public static void start(Context context, long id, long course_id) {
        Intent i = new Intent(context, SubjectDetailActivity.class);
        i.putExtra(KEY_ID, id);
        i.putExtra(KEY_COURSE_ID, course_id);
        context.startActivity(i);
    }
}
