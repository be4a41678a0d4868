/*
 * Shows a section's fill-in-the-blank practice cards in a horizontal pager that moves through
 * previous and next buttons. fetchData loads the practices for mSectionId, then
 * bindDataForCardPagers turns each one into a blanked sentence with shuffled options and a full
 * answer text, and hands them to the adapter. A retry loop then auto-plays the first centered
 * card. Each page change updates the counter, saves the position under the day id with step 3, and
 * auto-plays the new card, and a later launch resumes at the saved position. Leaving goes through
 * startNextContent, and each pause records study time.
 */
package com.gallabex.me.ui.learningcontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManagerEx;
import android.support.v7.widget.RecyclerViewEx;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.learningpath.LearningPractice;
import com.gallabex.me.dto.study.LearningInfo;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.learningcontent.adapter.LearningAnswerAdapter;
import com.gallabex.me.ui.learningcontent.card.LearningPathTitleCard;
import com.gallabex.me.ui.learningcontent.widget.AnswerRange;
import com.gallabex.me.ui.learningcontent.widget.RecyclerViewPagerNew;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LearningContent3Activity extends ActionBarBaseActivity {
    private static final String TAG = "LearningContent3Activit";
    /**
     * These ids are read from the launching intent in resolveInputArgs, and each is -1 when its
     * extra is missing.
     */
    public long mSectionId;
    public long mNextLessonId;
    public long mDayId;
    /**
     * The views are assigned by ButterKnife.bind in onCreate, so they are null before that call
     * and after unbinding.
     */
    RecyclerViewPagerNew mViewPager;
    LearningAnswerAdapter mAnswerAdapter;
    RadioButton mPreWord;
    TextView mNumPage;
    RadioButton mNextWord;
    TextView mNextStep;
    LearningPathTitleCard mTitle;
    private long mCollectionId;

    /**
     * A new player is created on each bind of the cards and shared with the adapter, and it is
     * released in onDestroy.
     */
    MediaPlayerCompat mediaPlayer;
    /**
     * Holds the retry loop that waits for a centered card to auto-play, and it is cancelled in
     * onDestroy.
     */
    private Subscription mHolderSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learning_content_3_activity);
        // Binding must come first because initCardPagers and every later step use the bound views.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Start of the session that saveTime measures from.
        startMillis = System.currentTimeMillis();
        initCardPagers();
        // The ids must be read before fetchData, which requests mSectionId.
        resolveInputArgs();
        fetchData();
        if (mTitle != null) {
            mTitle.setId(mSectionId, mCollectionId, mNextLessonId, mDayId);
            mTitle.setStudy3();
        }
    }

    void fetchData() {
        LearningPathApi.practiceDetail(mSectionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<LearningPractice>>() {

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Restores the page saved by the scroll listener for this day and step 3.
                        // For example, a saved 4 with 6 cards scrolls to the fifth card and shows
                        // 5/6. A saved value at or beyond the card count is ignored, so the pager
                        // stays on the first card.
                        int pos = AppConfig.getLearningSchedule(mDayId + "", 3);
                        if (pos < mAnswerAdapter.getItemCount()) {
                            mViewPager.scrollToPosition(pos);
                            mNumPage.setText((pos + 1) + "/" + mViewPager.getAdapter().getItemCount());
                            // On the last card the next-step button is shown, and its label
                            // changes when the day's stored study info is marked finished.
                            if (pos == mAnswerAdapter.getItemCount()-1){
                                LearningInfo mLearningInfo = AppConfig.getStudyInfo(mDayId+"");
                                if (mLearningInfo!=null) {
                                    if (mLearningInfo.finish_state){
                                        mNextStep.setText("完成");
                                    }
                                }
                                mNextStep.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(RxBaseData<LearningPractice> data) {
                        super.doOnNext(data);
                        if (data != null) {
                            // Only data.list is bound, so a null response leaves the pager without
                            // an adapter.
                            bindDataForCardPagers(data.list);
                        }
                    }
                });
    }


    private void initData(LearningPractice learningPractice) {
        if (learningPractice.sentence_array != null && learningPractice.sentence_array.size() > 0) {
            List<String> questionList = new ArrayList<>();
            StringBuffer mSentence = new StringBuffer();
            List<AnswerRange> mRange = new ArrayList<>();
            for (LearningPractice.SentenceArrayBean bean : learningPractice.sentence_array) {
                if (mSentence.length() > 0) {
                    mSentence.append(" ");
                }
                int st = mSentence.length();
                if (bean.word_is_chose == 1) {
                    mSentence.append("________");
                    questionList.add(bean.word);
                    int end = mSentence.length();
                    mRange.add(new AnswerRange(st, end));
                } else {
                    mSentence.append(bean.word);
                }
            }

            if (learningPractice.extra != null && learningPractice.extra.size() > 0) {
                questionList.addAll(learningPractice.extra);
            }

            // answer_list keeps the correct words in sentence order, followed by the extras. It is
            // filled before the shuffle, so it keeps that order.
            learningPractice.answer_list = new ArrayList<>();
            learningPractice.answer_list.addAll(questionList);

            //打乱位置
            Collections.shuffle(questionList);
            learningPractice.question_content = mSentence.toString();
            //干扰词和正确选项
            learningPractice.question_optionList = questionList;
            //答案中的范围;
            learningPractice.question_rangeList = mRange;
        }
    }

    private void initDataAnswer(LearningPractice learningPractice) {
        if (learningPractice.sentence_array != null && learningPractice.sentence_array.size() > 0) {

            StringBuffer mAnswer = new StringBuffer();
            List<AnswerRange> mAnswerRangeList = new ArrayList<>();
            for (LearningPractice.SentenceArrayBean bean : learningPractice.sentence_array) {
                if (mAnswer.length() > 0) {
                    mAnswer.append(" ");
                }
                int st = mAnswer.length();
                mAnswer.append(bean.word);
                if (bean.word_is_chose == 1) {
                    int end = mAnswer.length();
                    mAnswerRangeList.add(new AnswerRange(st, end));
                }
            }
            learningPractice.answer_content = mAnswer.toString();
            learningPractice.answer_rangeList = mAnswerRangeList;
        }
    }

    /**
     * Scans the currently attached children and returns the holder of the first one centered
     * horizontally. It returns null when no child is attached or none is centered, which the retry
     * loop in bindDataForCardPagers relies on.
     */
    public LearningAnswerAdapter.CardViewHolder getCurCardViewHolder() {
        int count = mViewPager.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = mViewPager.getChildAt(i);
                if (mViewPager.isChildInCenterX(child)) {
                    LearningAnswerAdapter.CardViewHolder holder = (LearningAnswerAdapter.CardViewHolder) mViewPager.getChildViewHolder(child);
                    return holder;
                }
            }
        }
        return null;
    }

    private void resolveInputArgs() {
        Bundle bundle = getIntent().getExtras();
        mSectionId = bundle.getLong("section_id", -1);
        mNextLessonId = bundle.getLong("next_lesson", -1L);
        mCollectionId = bundle.getLong("collection_id", -1L);
        mDayId = bundle.getLong("id", -1L);
    }

    private void initCardPagers() {
        // Lays the cards out in one horizontal row.
        mViewPager.setLayoutManager(new LinearLayoutManagerEx(this, LinearLayoutManagerEx.HORIZONTAL, false));
        mViewPager.setHasFixedSize(true);
        mViewPager.setCanScroll(false);
    }

    private void bindDataForCardPagers(List<LearningPractice> data) {
        // Runs on the main thread from fetchData's onNext, and it must be called before any
        // scroll-driven use of mAnswerAdapter.
        mediaPlayer = MediaPlayerCompat.sysMediaPlayerInstance();
        mAnswerAdapter = new LearningAnswerAdapter(this, mediaPlayer);
        for (LearningPractice prac : data) {
            initData(prac);
            initDataAnswer(prac);
        }
        LogUtil.dWhenDebug(TAG, "bindDataForCardPagers: " + Api.apiGson().toJson(data));
        mAnswerAdapter.addAll(data);
        // The next-word button is enabled only when there is at least one card.
        if (data.size() > 0) {
            mNextWord.setEnabled(true);
        }
        mNumPage.setText("1" + "/" + data.size());
        // With a single card no page change ever reveals the next-step button, so it is shown now.
        // This listener replaces the one bound to nextStep, and both end in startNextContent.
        if (data.size() == 1) {
            mNextStep.setVisibility(View.VISIBLE);
            mNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNextContent();
                }
            });
        } else {
            // It stays hidden until the scroll listener or the restored position reaches the last
            // card.
            mNextStep.setVisibility(View.INVISIBLE);
        }
        mViewPager.setOnScrollListener(new RecyclerViewEx.OnScrollListener() {
            boolean isScrolled;

            @Override
            public void onScrollStateChanged(RecyclerViewEx view, int scrollState) {
                // Runs on every scroll state change. It updates the counter, shows the next-step
                // button only on the last card, and saves the centered position for resuming.
                int num = mViewPager.getCenterXChildPosition();
                mNumPage.setText((num + 1) + "/" + mViewPager.getAdapter().getItemCount());
                if (num + 1 == mViewPager.getAdapter().getItemCount()) {
                    mNextStep.setVisibility(View.VISIBLE);
                } else {
                    mNextStep.setVisibility(View.INVISIBLE);
                }

                // The holder is captured now, and its play button is clicked 500 ms later, so a
                // card that was centered when the state changed gets played.
                final LearningAnswerAdapter.CardViewHolder holder = getCurCardViewHolder();
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder != null) {
                            holder.mPlayBtn.performClick();
                        }
                    }
                }, 500);
                AppConfig.setLearningSchedule(mDayId + "", 3, num);
            }

            @Override
            public void onScrolled(RecyclerViewEx view, int dx, int dy) {

            }
        });
        mViewPager.setAdapter(mAnswerAdapter);

        // Polls for a centered card so the first one auto-plays once the pager has laid out its
        // children. A missing holder is raised as an error, which retryWhen turns into a
        // resubscription.
        mHolderSubscription = Observable.create(new Observable.OnSubscribe<LearningAnswerAdapter.CardViewHolder>() {
            @Override
            public void call(Subscriber<? super LearningAnswerAdapter.CardViewHolder> subscriber) {
                LearningAnswerAdapter.CardViewHolder holder = getCurCardViewHolder();
                if (holder != null) {
                    subscriber.onNext(holder);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new NullPointerException("holder can't null"));
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Each failure waits one second and then resubscribes. The polling has no
                        // retry limit and stops only when a holder is found or mHolderSubscription
                        // is cancelled.
                        return Observable.timer(1, TimeUnit.SECONDS);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<LearningAnswerAdapter.CardViewHolder>() {
                    @Override
                    public void doOnNext(LearningAnswerAdapter.CardViewHolder cardViewHolder) {
                        super.doOnNext(cardViewHolder);
                        cardViewHolder.mPlayBtn.performClick();
                    }
                });
    }

    /**
     * Moves one card left, and does nothing when the first card is centered.
     */
    void preWord() {
        if (mViewPager.getCenterXChildPosition() > 0) {
            mViewPager.smoothScrollToPosition(mViewPager.getCenterXChildPosition() - 1);
        }
    }

    public void nextStep() {
        startNextContent();
    }

    /**
     * Reads the day's stored study info. If the day is not finished, it opens the audio study
     * screen for this section; otherwise it opens the completion screen. This screen closes in
     * both cases.
     */
    private void startNextContent() {
        LearningInfo mined = AppConfig.getStudyInfo("" + mDayId);
        if (!mined.finish_state){
            StudyCollection course = new StudyCollection();
            // The long ids are narrowed to int to fit StudyCollection, and the -1 defaults stay
            // -1.
            course.next_lesson_id = (int) mNextLessonId;
            course.day_id = mDayId;
            course.section_id = (int)mSectionId;
            course.id = (int)mCollectionId;
            StudyAudioActivity.startLearningPath(LearningContent3Activity.this, course);
        }else{
            LearningCompleteActivity.start(this,mDayId);
        }
        finish();
    }

    /**
     * Moves one card right, and does nothing on the last card.
     */
    void nextWord() {
        if (mViewPager.getCenterXChildPosition() < (mViewPager.getAdapter().getItemCount() - 1)) {
            mViewPager.smoothScrollToPosition(mViewPager.getCenterXChildPosition() + 1);
        }
    }

    /**
     * Set in onCreate and not reset here, so each pause reports the whole time since creation.
     */
    private long startMillis = -1l;

    private void saveTime() {
        long now = System.currentTimeMillis();
        // Whole seconds by integer division; for example, 95,400 ms gives 95.
        long sub = (now - startMillis) / 1000;
        AppConfig.saveStudyDuration("" + mDayId, 3, sub);
        // The record is sent on an io thread, and both its result and any error are ignored.
        LearningPathApi.studyRecord("" + mDayId, sub, 3).subscribeOn(Schedulers.io()).subscribe(new Action1<HashMap>() {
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
        // Runs on every pause, so the duration is stored locally and sent each time the screen is
        // left.
        saveTime();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling so it no longer touches this activity's views.
        if (mHolderSubscription != null) {
            mHolderSubscription.unsubscribe();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The pool release is scheduled on a computation thread rather than the main thread.
        final Scheduler.Worker inner = Schedulers.computation().createWorker();
        inner.schedule(new Action0() {
            @Override
            public void call() {
                MediaPlayerPool.releaseAll();
            }
        });
    }

    /**
     * The extra keys must match the ones read in resolveInputArgs, and thu_id is stored as
     * section_id.
     */
    public static void startActivity(Context context, long thu_id, long collection_id, long next, long dayId) {
        Intent intent = new Intent(context, LearningContent3Activity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("section_id", thu_id);
        bundle.putLong("collection_id", collection_id);
        bundle.putLong("next_lesson", next);
        bundle.putLong("id", dayId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
