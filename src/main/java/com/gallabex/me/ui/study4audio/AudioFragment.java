/*
 * Shows a course's audio lessons as a one-page list, drives playback through the shared play
 * service and shows download progress in the list rows. The list subscriber loads the lessons and
 * fills mPositions, a map from audio file URL to row index, and sort() rebuilds that map after it
 * reverses the list. Download callbacks arrive as taskStart, taskStop, taskComplete or taskFail
 * and are queued. A 500 ms timer then applies them one at a time, finding each row through
 * mPositions. Player events redraw the rows and call into the host activity, which the code casts
 * to LessonListActivity_9_3.
 */
package com.gallabex.me.ui.study4audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.card.audio.AudioLessonItemCard;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RecycleViewDivider;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.study4audio.service.OnPlayerEventListener;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AudioFragment extends RxListUtilFragment implements AudioLessonItemCard.OnItemListener, OnPlayerEventListener {

    /**
     * Course whose lessons are listed, set through setStudyCourse. While it is null, bindData
     * returns an empty list and onFragmentDataBind leaves the header labels untouched.
     */
    private StudyCourse mStudyCourse;

    @BindView(R.id.audio_last_num)
    TextView mAudioLastNum;

    @BindView(R.id.audio_total_num)
    TextView mAudioTotalNum;

    @BindView(R.id.audio_down)
    LinearLayout mAudioDown;

    @BindView(R.id.audio_short_view)
    ImageView mAudioShortView;

    @BindView(R.id.audio_sort_wrapper)
    LinearLayout mAudioSortWrapper;

    @BindView(R.id.audio_action_wrapper)
    LinearLayout mAudioActionWrapper;

    @BindView(R.id.content)
    FrameLayout mContent;

    @BindView(R.id.weight_1)
    TextView mWeight1;

    /**
     * Maps each lesson's audio file URL to its row index in the adapter list, so that download
     * events can find their row. A URL listed twice keeps the later index because put overwrites.
     * Entries are added and overwritten but never removed.
     */
    private Map<String, Integer> mPositions = new ConcurrentHashMap<>();

    public void setStudyCourse(StudyCourse studyCourse) {
        this.mStudyCourse = studyCourse;
    }

    /**
     * Total of binding_audio.size over the lessons that have a file, recomputed on each data
     * delivery. start() divides it by 1024 twice to get the size shown in the download prompt.
     */
    private long length = 0;

    /**
     * Last playing position seen by onPositionUpdate. Starting at -1 makes the first update always
     * redraw the list.
     */
    private int mPosition = -1;

    /**
     * Card whose play control was tapped last, kept so that a tap on another row can reset this
     * one to its stopped look.
     */
    private AudioLessonItemCard mAudioLessonItemCard;

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with the download library on every resume, so that download task
        // callbacks reach it.
        Aria.download(this).register();
        // The play service may not exist yet. When it does, this fragment becomes its event
        // listener.
        if (PlayTools.getPlayService() != null)
            PlayTools.getPlayService().setOnPlayEventListener(this);
    }


    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();

        if (mStudyCourse != null) {
            mAudioTotalNum.setText("共" + mStudyCourse.contain_section_num + "课");
            mAudioLastNum.setText(mStudyCourse.contain_audio_intro);
            // When type_id is 12, both count labels are hidden with INVISIBLE, which keeps their
            // space in the layout.
            if (mStudyCourse.type_id == 12) {
                mAudioTotalNum.setVisibility(View.INVISIBLE);
                mAudioLastNum.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(new RxAdapterBindView() {
            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                // Each row is a card as wide as the screen and 60 dp tall. Every row uses view
                // type 0.
                AudioLessonItemCard audioLessonItemCard = new AudioLessonItemCard(getActivity());
                audioLessonItemCard.setLayoutParams(new LinearLayout.LayoutParams(DisplayAdapter.getWidthPixels(), DisplayAdapter.dip2px(60)));
                return new RxSimpleViewHolder(audioLessonItemCard);
            }

            @Override
            public int getItemViewType(Object object,int pos) {
                return 0;
            }
        });

        SRxListFragmentBind.addAttribute(new RxAttribute() {
            @Override
            public void addOtherAttibute() {
                if (mFragment != null && mFragment.getRecyclerView() != null)
                    mFragment.getRecyclerView().addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
                if (mFragment != null && mFragment.getAction() != null) {
                    mFragment.getAction().setScrollListener(new RxListAction.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            if (recyclerView != null) {
                                // Each scroll callback posts its own delayed call, so one fling
                                // notifies the activity many times. getActivity is checked again
                                // when the call runs because the fragment may have been detached
                                // by then.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null)
                                            ((LessonListActivity_9_3) getActivity()).onScrolled();
                                    }
                                }, 500);
                            }
                        }
                    });
                }
            }
        });

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<LessonAudio>(mFragment) {
            @Override
            public Observable<RxBaseData<LessonAudio>> bindData() {
                ((LessonListActivity_9_3) getActivity()).isCompleteAudio = false;
                // Only the load with cursor 0 fetches lessons from the server. Any later load gets
                // an empty list, so the whole course arrives as one page.
                if (mStudyCourse != null && mFragment.getAction().cursor == 0) {
                    return StudyApi.getSectionAudio(AudioFragment.this.mStudyCourse.id, AudioFragment.this.mStudyCourse.show_order);
                }
                RxBaseData rxBaseData = new RxBaseData();
                rxBaseData.list = new ArrayList<>();
                return Observable.just(rxBaseData);
            }

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                ((LessonListActivity_9_3) getActivity()).isCompleteAudio = true;
            }

            @Override
            public void doOnNext(RxBaseData<LessonAudio> lessonAudioRxBaseData) {
                super.doOnNext(lessonAudioRxBaseData);

                ((LessonListActivity_9_3) getActivity()).isCompleteAudio = true;
                // Rebuilds the size total and the URL map from the delivered list. Rows without a
                // file still advance pos, so the indices stay equal to the adapter's. Example:
                // lessons A (2 MB), B (no file) and C (3 MB) give mPositions {A:0, C:2} and a
                // length of 5 MB.
                if (lessonAudioRxBaseData != null && lessonAudioRxBaseData.list != null && lessonAudioRxBaseData.list.size() > 0) {
                    int pos = 0;
                    length = 0;
                    for (LessonAudio lessonAudio : lessonAudioRxBaseData.list) {
                        if (lessonAudio.binding_audio != null && !TextUtils.isEmpty(lessonAudio.binding_audio.file)) {
                            mPositions.put(lessonAudio.binding_audio.file, pos);
                            length += lessonAudio.binding_audio.size;
                        }
                        pos++;
                    }
                }
            }

            // Stores the adapter position on the card. click() compares these positions to decide
            // whether the previously tapped card must be reset.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, LessonAudio courseAudio, int position) {
                ((AudioLessonItemCard) holder.itemView).setData(courseAudio);
                ((AudioLessonItemCard) holder.itemView).position = position;
                ((AudioLessonItemCard) holder.itemView).setOnItemListener(AudioFragment.this);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields and click handlers onto the view that the base class
        // inflated. The fields stay null until this call.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public int getContentView() {
        return R.layout.lesson_list_audio_fragment;
    }


    @Override
    public int getRxFragmentId() {
        return R.id.content;
    }

    @Override
    public void click(AudioLessonItemCard audioLessonItemCard, LessonAudio lessonAudio, int position) {
        // Replaces the play service's queue with the current adapter order, so the positions
        // passed to play() match the rows as displayed, including after sort().
        PlayTools.clearAudioList();
        PlayTools.addAudioList(mFragment.getAdapter().getList());
        // started is true when the service exists and is either idle or playing a lesson with a
        // different id. In that case the tapped row starts playing at once.
        boolean started = PlayTools.getPlayService() != null&&(PlayTools.getPlayService().getPlayingMusic()==null||PlayTools.getPlayService().getPlayingMusic().id!=lessonAudio.id);
        if (started)
            PlayTools.getPlayService().play(position);
        // The previous card is reset only when it is a different card at a different position.
        if (mAudioLessonItemCard != null && mAudioLessonItemCard.position != audioLessonItemCard.position
                && !mAudioLessonItemCard.equals(audioLessonItemCard)) {
            mAudioLessonItemCard.setStopState();
        }
        mAudioLessonItemCard = audioLessonItemCard;

        // If the tapped lesson is already the playing one and the row is at the service's playing
        // position, the tap toggles pause. Otherwise the row is played from its position. Example:
        // the service is playing position 2 and row 2 is tapped, so playPause is called.
        if (!started && PlayTools.getPlayService() != null) {
            if (position == PlayTools.getPlayService().getPlayingPosition()) {
                PlayTools.getPlayService().playPause();
            } else {
                PlayTools.getPlayService().play(position);
            }
        }


        // The card switches between its play and stop look based on its own isPlay flag.
        if (mAudioLessonItemCard.isPlay) {
            mAudioLessonItemCard.setStopState();
        } else {
            mAudioLessonItemCard.setPlayState();
        }

    }

    @Override
    public void onItemClick(AudioLessonItemCard audioLessonItemCard, LessonAudio lessonAudio, int position) {
        PlayTools.clearAudioList();
        PlayTools.addAudioList(mFragment.getAdapter().getList());
        // Same rule as click(): playback restarts only when nothing or a different lesson is
        // playing. The player screen opens either way.
        if (PlayTools.getPlayService() != null&&(PlayTools.getPlayService().getPlayingMusic()==null||PlayTools.getPlayService().getPlayingMusic().id!=lessonAudio.id))
            PlayTools.getPlayService().play(position);
        PlayActivity.startForResult(getActivity());
    }

    @OnClick(R.id.audio_down)
    public void start() {
        if (mFragment != null && mFragment.getAdapter() != null) {
            // Integer division truncates the size to whole megabytes. Example: 5,767,168 bytes /
            // 1024 / 1024 = 5 M. The count covers all adapter rows, including rows without a file.
            String s = "将下载" + mFragment.getAdapter().size() + "个音频文件，大约会占用" + (length / 1024 / 1024) + "M空间";
            ExplianDialog.getInstance(getActivity(), true).setTileAndDes(s, "").setTitleGP(3, 0, 0, 0, 0).setTextSize(15).setLeftAndRightName("取消", "下载").setListener(new ExplianDialog.DoAction() {
                @Override
                public void doRight() {
                    // Only the right-hand button starts the downloads. The left-hand button has no
                    // action.
                    PlayTools.downList(mFragment.getAdapter().getList());
                }

                @Override
                public void doLeft() {

                }
            });
        }
    }

    private boolean isDes = false;

    @OnClick(R.id.audio_sort_wrapper)
    public void sort() {

        // isDes records whether the list is currently reversed. Each tap flips it and the label
        // text.
        isDes = !isDes;
        mAudioShortView.setSelected(isDes);

        if (isDes) {
            mSortText.setText("倒序");
        } else {
            mSortText.setText("正序");
        }

        // Reverses the list in place and rebuilds the URL map so download events still find their
        // rows. Example: rows A, B, C become C, B, A, so A now maps to 2 and C to 0.
        Collections.reverse(mFragment.getAdapter().getList());
        for (int i = 0; i < mFragment.getAdapter().getList().size(); i++) {
            LessonAudio item = (LessonAudio) mFragment.getAdapter().getList().get(i);
            if (item != null && item.binding_audio != null && !TextUtils.isEmpty(item.binding_audio.file))
                mPositions.put(item.binding_audio.file, i);
        }

        // The player's queue is also reversed, but only when its first entry belongs to this
        // course. This keeps the playing positions in the same order as the display. mStudyCourse
        // is read without a null check here.
        if (PlayTools.getPlayService() != null && PlayTools.getAudioList().size() > 0 && PlayTools.getAudioList().get(0).course_id == mStudyCourse.id) {
            Collections.reverse(PlayTools.getAudioList());
        }

        mAudioShortView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragment.getAdapter().notifyChanged();
            }
        }, 500);

    }

    @BindView(R.id.sort_text)
    TextView mSortText;

    @Override
    public void onChange(LessonAudio music) {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerResume() {

    }

    @Override
    public void onPublish(double percent) {
        // Each playback progress event asks the host activity to refresh its play state, but only
        // when the host is a LessonListActivity_9_3.
        if (getActivity() instanceof LessonListActivity_9_3) {
            ((LessonListActivity_9_3) getActivity()).refreshPlayState();
        }
    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onPositionUpdate(long progress, long duration) {
        // Redraws the whole list only when the playing position changes, not on every progress
        // update.
        if (mPosition != PlayTools.getPlayService().getPlayingPosition()) {
            mPosition = PlayTools.getPlayService().getPlayingPosition();
            mFragment.getAdapter().notifyChanged();
        }

    }

    private static final String TAG = "MySchedulerListener";

    Subscription mTimer;

    /**
     * Download events waiting to be applied. Library callbacks fill it and the timer empties it on
     * the main thread.
     */
    ConcurrentLinkedQueue<DownloadTask> mConcurrentLinkedQueue = new ConcurrentLinkedQueue<>();

    // Drains one queued download task every 500 ms on the main thread
    public synchronized void updateState() {

        // Ticks every 500 ms on RxJava's computation scheduler. observeOn moves each tick to the
        // main thread, where the adapter is updated.
        Observable<Long> timer = Observable.interval(500, TimeUnit.MILLISECONDS);

        if (mTimer != null && mTimer.isUnsubscribed())
            mTimer.unsubscribe();

        mTimer = timer.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long o) {
                // One task is applied per tick, so a burst of 10 events takes about 5 seconds to
                // reach the list. The timer keeps ticking while the queue is empty until
                // onDestroyView unsubscribes it.
                if (!mConcurrentLinkedQueue.isEmpty()) {
                    DownloadTask downloadTask = mConcurrentLinkedQueue.poll();
                    updateDownData(downloadTask.getDownloadEntity());
                }
            }
        });
    }

    private void updateDownData(DownloadEntity downloadEntity) {

        if (mFragment == null || mFragment.getAdapter() == null)
            return;

        // Finds the row by exact match on the entity's URL. The result is -1 when no listed lesson
        // has that file.
        int position = indexItem(downloadEntity.getUrl());
        LogUtil.dWhenDebug("MySchedulerListener", "updateDownData: position=" + position);
        if (position != -1) {
            // Skips a stored index that is beyond the current list size.
            if (position >= mFragment.getAdapter().size()) {
                return;
            }
            LessonAudio lessonAudio = (LessonAudio) mFragment.getAdapter().getList().get(position);
            if (lessonAudio != null) {
                // Attaches the library's entity to the lesson, then redraws only that row.
                lessonAudio.entity = downloadEntity;
                mFragment.getAdapter().notifyItemChangedPosition(position);
            }
        }
    }

    /**
     * Applies an entity at once, without going through the queue and the timer.
     */
    public synchronized void setProgress(DownloadEntity downloadEntity) {
        updateDownData(downloadEntity);
    }


    private synchronized int indexItem(String substring) {
        for (Iterator iter = mPositions.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            if (key.equals(substring))
                return mPositions.get(key);
        }
        return -1;
    }

    public void taskStart(DownloadTask task) {
        LogUtil.dWhenDebug("MySchedulerListener", "download taskStart");
        mConcurrentLinkedQueue.add(task);
        // Starts the drain timer on the first event after the fragment is created, or after
        // onDestroyView has cleared the timer.
        if (mTimer == null)
            updateState();
    }

    public void taskStop(DownloadTask task) {
        LogUtil.dWhenDebug("MySchedulerListener", "download taskStop");
        mConcurrentLinkedQueue.add(task);
        if (mTimer == null)
            updateState();
    }

    public void taskComplete(DownloadTask task) {
        // Sets the entity's state to 1 before queuing, so the row sees that state when the timer
        // applies the task.
        task.getDownloadEntity().setState(1);
        mConcurrentLinkedQueue.add(task);
        if (mTimer == null)
            updateState();
    }

    public void taskFail(DownloadTask task) {
        // Only queues the task. It is applied once a timer started by another event is running.
        mConcurrentLinkedQueue.add(task);
        LogUtil.dWhenDebug("MySchedulerListener", "download fail");
    }

    @Override
    public void onDestroyView() {
        // Stops draining together with the view. Events still queued wait for the next download
        // event, which starts the timer again.
        if (mTimer != null)
            mTimer.unsubscribe();
        mTimer = null;
        super.onDestroyView();
    }
}
