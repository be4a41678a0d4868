/*
 * Shows one section's learning questions as a horizontal card pager that the user moves through
 * with previous and next buttons. A next-step button appears on the last card. onCreate reads four
 * ids from the launch extras, sets up the pager, and loads the questions through
 * LearningPathApi.question. Once loading completes, it restores the card position saved in
 * AppConfig under the day id. When StartUtil reports active, the centred card's play button is
 * clicked automatically after layout, both on launch and on each refresh broadcast. onPause
 * records the seconds spent since onCreate. onDestroy releases pooled players off the main thread
 * and unregisters the receiver.
 */
package com.gallabex.me.ui.learningcontent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.learningpath.LearningQuestion;
import com.gallabex.me.dto.learningpath.LearningScore;
import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.learningcontent.adapter.LearningQuestionAdapter;
import com.gallabex.me.ui.learningcontent.card.IToast;
import com.gallabex.me.ui.learningcontent.card.LearningClockView;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.learningcontent.widget.RecyclerViewPagerNew;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LearningContent2Activity extends ActionBarBaseActivity {

    private static final String TAG = "LearningContent2Activit";
    @BindView(R.id.view_pager)
    RecyclerViewPagerNew mViewPager;
    @BindView(R.id.pre_word)
    RadioButton mPreWord;
    @BindView(R.id.num_page)
    TextView mNumPage;
    @BindView(R.id.next_word)
    RadioButton mNextWord;
    @BindView(R.id.next_step)
    TextView mNextStep;
    @BindView(R.id.title)
    LearningPathTitleCard mTitle;
    @BindView(R.id.clock_view)
    LearningClockView mClockView;


    /**
     * Saved card position read back from AppConfig, assigned only in doOnCompleted after the
     * adapter has been filled.
     */
    private int index;
    LearningQuestionAdapter mAdapter;
    /**
     * Ids from the launch extras, each -1 when its key is absent. mDayId, as a decimal string,
     * keys every AppConfig and studyRecord call.
     */
    public long mSectionId;
    public long mCollectionId;
    public long mNextLessonId;
    public long mDayId;
    /**
     * The same player instance is handed to the adapter, so every card plays through one shared
     * player.
     */
    MediaPlayerCompat mediaPlayer;

    /**
     * Stays -1 until onCreate stamps it; saveTime subtracts it from the current time.
     */
    private long startMillis = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_content_2_activity);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Stamped before any loading starts, so the duration saved in onPause covers the whole
        // time since creation.
        startMillis = System.currentTimeMillis();

        resolveInputArgs();
        initCardPagers();
        bindDataForCardPagers();
        if (mTitle != null) {
            mTitle.setId(mSectionId, mCollectionId, mNextLessonId, mDayId);
            mTitle.setStudy2();
        }
        // In active mode the clock is hidden; otherwise it is shown. The receiver hides it again
        // when a refresh switches to active.
        if (StartUtil.isActive()) {
            mClockView.setVisibility(View.GONE);
        } else {
            mClockView.show();
        }
        // Registered here and unregistered in onDestroy; both sides must stay paired or the
        // receiver outlives the activity.
        IntentFilter filter = new IntentFilter("com.gallabex.me.path.refresh");
        registerReceiver(receiver, filter);
    }

    /**
     * On a path refresh that makes StartUtil active, auto-play is attached to global layout. The
     * listener removes itself once a card is laid out, so autoPlay runs for that layout only.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StartUtil.isActive()) {
                mClockView.setVisibility(View.GONE);
                mTitle.setStudy2();
                mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getCurCardViewHolder() != null) {
                            mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // autoPlay does nothing while no card is centred, so layouts that happen
                        // before the questions arrive are harmless.
                        autoPlay();
                    }
                });
            }
        }
    };

    private void resolveInputArgs() {
        // The keys must match those written by startActivity below; a mismatch silently yields -1.
        Bundle bundle = getIntent().getExtras();
        mSectionId = bundle.getLong("section_id", -1);
        mCollectionId = bundle.getLong("collection_id", -1);
        mNextLessonId = bundle.getLong("next_lesson", -1);
        mDayId = bundle.getLong("id", -1);
    }

    private void initCardPagers() {
        LinearLayoutManagerEx layoutManager = new LinearLayoutManagerEx(this, LinearLayoutManager.HORIZONTAL, false);
        mViewPager.setLayoutManager(layoutManager);
        mViewPager.setHasFixedSize(true);
        // Card changes come only from preWord, nextWord and the restore in doOnCompleted, all of
        // which scroll programmatically.
        mViewPager.setCanScroll(false);
    }

    private void bindDataForCardPagers() {
        mediaPlayer = MediaPlayerCompat.sysMediaPlayerInstance();
        mAdapter = new LearningQuestionAdapter(this, mediaPlayer);
        // Each score event calls the score API and, back on the main thread, toasts the returned
        // incre_score. Errors and completion only defer to SubscriberBase.
        mAdapter.setListener(new LearningQuestionAdapter.ScoreListener() {
            @Override
            public void score() {
                LearningPathApi_10_0_3.score()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<LearningScore>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(LearningScore item) {
                                super.doOnNext(item);
                                if (item != null) {
                                    IToast.show("魔力值+" + item.incre_score);
                                }
                            }
                        });
            }
        });
        mViewPager.setAdapter(mAdapter);
        mNextWord.setEnabled(true);
        mViewPager.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled = false;

            @Override
            public void onScrolled(RecyclerViewEx recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                // For example, with 10 cards and centre index 9 the label reads "10/10" and
                // next-step is shown; at index 3 it reads "4/10" and next-step is hidden. The text
                // is replaced only when the day is already finished.
                int currentIndex = mViewPager.getCenterXChildPosition();
                mNumPage.setText((currentIndex + 1) + "/" + mViewPager.getAdapter().getItemCount());
                if ((currentIndex + 1) == mViewPager.getAdapter().getItemCount()) {
                    LearningInfo info = AppConfig.getStudyInfo(mDayId + "");
                    if (info != null && info.finish_state) {
                        mNextStep.setText("完成");
                    }
                    mNextStep.setVisibility(View.VISIBLE);
                } else {
                    mNextStep.setVisibility(View.INVISIBLE);
                }
                // Saved on every scroll-state change, so reopening the day resumes at the last
                // centred card.
                AppConfig.setLearningSchedule(mDayId + "", 2, currentIndex);
            }
        });
        if (StartUtil.isActive()) {
            // Same one-shot auto-play hook as the receiver's, used here for the first launch.
            mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getCurCardViewHolder() != null) {
                        mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    autoPlay();
                }
            });
        }

        LearningPathApi.question(mSectionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<LearningQuestion>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // doOnNext has already filled the adapter, so the count is real here. For
                        // example, a saved 4 with 3 cards skips the scroll, and the label keeps
                        // "1/3".
                        index = AppConfig.getLearningSchedule(mDayId + "", 2);
                        if (index < mAdapter.getItemCount()) {
                            mViewPager.scrollToPosition(index);
                            mNumPage.setText(((index + 1) + "/" + mViewPager.getAdapter().getItemCount()));
                        }
                        // Restoring straight onto the last card fires no scroll event, so
                        // next-step must be shown here.
                        if (index == mAdapter.getItemCount() - 1) {
                            mNextStep.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(RxBaseData<LearningQuestion> item) {
                        super.doOnNext(item);
                        // addAll appends, and the label is reset to the first card. A single-card
                        // list can never scroll, so next-step is shown at once.
                        mAdapter.addAll(item.list);
                        mNumPage.setText(("1" + "/" + item.list.size()));
                        if (item.list.size() == 1) {
                            mNextStep.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @OnClick(R.id.next_step)
    public void nextStep() {
        startNextContent();
    }

    private void autoPlay() {
        // The holder is captured now. After 500 ms its play button is clicked through mNumPage's
        // message queue, even if the centred card has changed by then.
        final LearningQuestionAdapter.CardViewHolder cardViewHolder = getCurCardViewHolder();
        if (cardViewHolder != null) {
            mNumPage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardViewHolder.mPlayBtn.performClick();
                }
            }, 500);
        }
    }

    /**
     * Scans only the attached children and returns the first one centred horizontally, or null
     * before layout or when the pager is empty. The cast assumes every card holder is a
     * CardViewHolder.
     */
    public LearningQuestionAdapter.CardViewHolder getCurCardViewHolder() {
        int childCount = mViewPager.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = mViewPager.getChildAt(i);
                if (mViewPager.isChildInCenterX(child)) {
                    return (LearningQuestionAdapter.CardViewHolder) mViewPager.getChildViewHolder(child);
                }
            }
        }
        return null;
    }

    @OnClick(R.id.pre_word)
    void preWord() {
        // Guards the lower bound so the first card never scrolls to -1.
        if (mViewPager.getCenterXChildPosition() > 0) {
            mViewPager.smoothScrollToPosition(mViewPager.getCenterXChildPosition() - 1);
        }
    }

    @OnClick(R.id.next_word)
    void nextWord() {
        // Guards the upper bound so the last card never scrolls past the adapter count.
        if (mViewPager.getCenterXChildPosition() < mViewPager.getAdapter().getItemCount() - 1) {
            mViewPager.smoothScrollToPosition(mViewPager.getCenterXChildPosition() + 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the pooled players runs on a computation worker so it does not block the main
        // thread during teardown.
        Scheduler.Worker worker = Schedulers.computation().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
        // Pairs with registerReceiver in onCreate. Nulling the field prevents a second unregister
        // from this method.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Writes exactly the four keys resolveInputArgs reads; a missing one would reach the new
     * screen as -1.
     */
    public static void startActivity(Context context, long section_id, long collention_id, long next_id, long day_id) {
        Intent intent = new Intent(context, LearningContent2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("section_id", section_id);
        bundle.putLong("collection_id", collention_id);
        bundle.putLong("next_lesson", next_id);
        bundle.putLong("id", day_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * With no stored info, or an unfinished day, the flow goes on to LearningContent3Activity with
     * all four ids. A finished day jumps to LearningCompleteActivity with only the day id. This
     * screen finishes either way, so Back skips it.
     */
    public void startNextContent() {
        LearningInfo info = AppConfig.getStudyInfo(mDayId + "");
        if (info == null || !info.finish_state) {
            LearningContent3Activity.startActivity(LearningContent2Activity.this
                    , mSectionId, mCollectionId, mNextLessonId, mDayId);
        } else {
            LearningCompleteActivity.start(LearningContent2Activity.this, mDayId);
        }
        finish();
    }

    private void saveTime(){
        // Whole seconds, truncated: 125,900 ms gives 125. The value is stored locally and sent on
        // an io thread, and the reply and any error are both ignored.
        long duration = (System.currentTimeMillis() -  startMillis)/1000;
        AppConfig.saveStudyDuration(mDayId + "", 2, duration);
        LearningPathApi.studyRecord(mDayId + "",duration,2)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<HashMap>() {
                    @Override
                    public void call(HashMap hashMap) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, and each time it reports the full span since onCreate, not since
        // the last resume.
        saveTime();
    }
}
