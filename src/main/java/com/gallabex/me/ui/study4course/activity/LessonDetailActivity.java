/*
 * Shows one study lesson as a two-row list, a header card and a grid of collection cards, with
 * buy, next-lesson and share bars below it. On the first page, bindData fetches the lesson from
 * StudyApi and stores it in mStudyLession, which every later step reads. Once loading completes,
 * the bars are set up after a 500 ms delay. Tapping a collection card records its id in the static
 * mCurrentCollectionId, and onActivityResult then either reloads the lesson or moves on to the
 * next collection or the completion screen. A close receiver is registered in onCreate and
 * unregistered in onDestroy, and static starters build the launch intents.
 */
package com.gallabex.me.ui.study4course.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.course.LessionDetailCard;
import com.gallabex.me.ui.card.course.LessonLockCard;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.ui.study4course.ShareLessonDialog;
import com.gallabex.me.ui.study4course.adpter.LessionLockCardAdapter;
import com.gallabex.me.ui.study4learn.StartNextUtil;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.NonScrollableGridView;
import com.gallabex.me.widget.audio.BeatLoadView;

import java.util.ArrayList;
import java.util.Collection;

import butterknife.Bind;
import butterknife.OnClick;
import rx.Observable;
import rx.functions.Func1;

public class LessonDetailActivity extends RxListActivity implements RxAdapterBindView<Object>, LessonLockCard.OnClickCallBack {
    @Bind(R.id.menu)
    FrameLayout mMenu;
    @Bind(R.id.menu_wrapper)
    FrameLayout mMenuWrapper;
    @Bind(R.id.main_root)
    FrameLayout mMainRoot;
    @Bind(R.id.name_wrapper)
    TextView mBuyHelp;
    @Bind(R.id.buy_lesson_wrapper)
    LinearLayout mBuyLessonWrapper;
    @Bind(R.id.share_study_wrapper)
    TextView mShareStudyWrapper;
    @Bind(R.id.next_share_wrapper)
    LinearLayout mNextShareWrapper;
    @Bind(R.id.next_lesson_wrapper)
    TextView mNextLessonWrapper;
    @Bind(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @Bind(R.id.beat_wrapper)
    FrameLayout mBeatWrapper;
    @Bind(R.id.beat_view)
    BeatLoadView mBeatView;
    @Bind(R.id.goto_course)
    TextView mGotoCourseWrapper;
    @Bind(R.id.buy_vip)
    LinearLayout mBuyVipBt;
    @Bind(R.id.buy_btn)
    TextView mBuyBtn;
    @Bind(R.id.history_wrapper)
    LinearLayout mHistoryWrapper;
    @Bind(R.id.next_lesson)
    TextView mNextLesson;
    @Bind(R.id.desc_wrapper)
    LinearLayout mDescWrapper;
    @Bind(R.id.share_study)
    TextView mShareStudy;
    @Bind(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    LinearLayout mShareWrapper;
    private LessionLockCardAdapter mAdapter;
    private StudyCollection next;
    /**
     * Lesson (section) id read from the SECTION_ID extra in onCreate; it is 0 when the extra is
     * missing, and it is the id passed to StudyApi.getLessionDetail.
     */
    private long mSetionId;
    /**
     * Assigned inside the bindData flatMap before the rows are emitted, so it stays null until the
     * first load returns; initBuy, initNextAction, the view binding and the click handlers all
     * read it.
     */
    private StudyLesson mStudyLession;
    /**
     * When true, bindData raises every "clip_mimic" collection with state below 1 to state 1.
     */
    private boolean isRead;
    /**
     * When true and the lesson has is_paid 0, initBuy shows the go-to-course button instead of the
     * buy bar.
     */
    private boolean isGoToDetail;
    LinearLayout.LayoutParams params;
    private CloseRecevicer mRecevicer;
    /**
     * Static, so it is shared by every instance; set by click(long) and replaced by
     * StartNextUtil.startNextCollection in onActivityResult.
     */
    private static long mCurrentCollectionId;
    /**
     * Intent extra keys; onCreate reads only SECTION_ID, ISGTDETAIL and ISREAD, while
     * startActivity(Context, StudyLesson) also writes the intro, thumbnail, course and payment
     * keys.
     */
    public static final String SECTION_TITLE = "section_title";
    public static final String SECTION_INTRO = "section_intro";
    public static final String SECTION_Thumbnail = "section_thumbnail";
    public static final String SECTION_ID = "lesson_id";
    public static final String ISGTDETAIL = "is_goto_detail";
    public static final String COURSE_ID = "course_id";
    public static final String ISREAD = "is_read";
    public static final String IS_PAID = "is_paid";
    public static final String LIMIT_DAY = "limit_day";
    public static final String EXPIRE_TIME = "expire_time";

    /**
     * These values are both the placeholder item for the header row and the view types; because
     * getItemViewType returns the position, row 0 is the header and row 1 is the collection grid.
     */
    public static final int head_type = 0;
    public static final int lock_type = 1;

    /**
     * Static and not final; buy() compares from_start_type with these two values only to choose
     * which analytics event to log.
     */
    public static int FREE_START_TYPE = 17;
    public static int UPDATE_START_TYPE = 18;
    public static int from_start_type;

    private int margin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With margin at 0 there is no side padding; the bottom padding is 47 dp converted to
        // pixels.
        mFragment.setPadding(margin, 0, margin, DisplayAdapter.dip2px(47));
        mSetionId = getIntent().getLongExtra(SECTION_ID, 0);
        isGoToDetail = getIntent().getBooleanExtra(ISGTDETAIL, false);
        isRead = getIntent().getBooleanExtra(ISREAD, false);
        initRecevicer();
    }

    /**
     * Does nothing until the lesson is loaded. Values 1 and 2 of is_paid show the next/share bar,
     * and 0 shows purchase controls; any other value leaves visibility unchanged.
     */
    private void initBuy() {
        if (mStudyLession == null) return;
        if (mStudyLession.is_paid == 0) {
            if (!isGoToDetail) {
                mBuyLessonWrapper.setVisibility(View.VISIBLE);
                mNextShareWrapper.setVisibility(View.GONE);
            } else {
                mGotoCourseWrapper.setVisibility(View.VISIBLE);
            }
            VIPUtil.showVIPButton(mBuyVipBt);
            // This visibility is overridden right after by the is_vip check: is_vip 1 shows only
            // the VIP button, and any other value shows only the buy button.
            mBuyBtn.setVisibility(View.VISIBLE);
            if (mStudyLession.is_vip == 1) {
                mBuyBtn.setVisibility(View.GONE);
                mBuyVipBt.setVisibility(View.VISIBLE);
            } else {
                mBuyBtn.setVisibility(View.VISIBLE);
                mBuyVipBt.setVisibility(View.GONE);
            }
        }
        if (mStudyLession.is_paid == 1 || mStudyLession.is_paid == 2) {
            mBuyLessonWrapper.setVisibility(View.GONE);
            mNextShareWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int Rid() {
        return R.layout.lession_detail_activity;
    }

    @OnClick(R.id.name_wrapper)
    public void click(View v) {
        PriMsgsDetailsActivity.startForHelp(this);
    }

    @OnClick(R.id.buy_vip)
    public void goVip() {
        VIPUtil.superVipClickDo(this);
    }

    private ShareLessonDialog dialog;

    /**
     * Adds the share dialog as a fragment tagged "comment"; commitAllowingStateLoss lets the
     * commit go ahead even after the activity state has been saved, instead of throwing.
     */
    @OnClick(R.id.share_study)
    public void shareStudy() {
        AppEvent.onEvent("learning_course_lesson_detail_share_button_clicks_9_2");
        dialog = ShareLessonDialog.newInstance();
        dialog.setStudyLession(mStudyLession);
        FragmentTransaction ft = getFragmentManager()
                .beginTransaction();
        ft.add(dialog, "comment");
        ft.commitAllowingStateLoss();
    }

    /**
     * A collection counts as learned only at state 2, so for states [2, 2, 1] isAllLearn becomes
     * false and the next-lesson button turns grey and only shows a toast.
     */
    private void initNextAction() {

        boolean isAllLearn = true;
        // Expects a loaded lesson. An empty or missing collections list counts as all learned,
        // which unlocks the next lesson.
        if (mStudyLession.collections != null && mStudyLession.collections.list != null)
        for (StudyCollection collection : mStudyLession.collections.list) {
            if (collection.state != 2) {
                isAllLearn = false;
                break;
            }
        }
        // With no next section (id 0 or less), the next/share bar is hidden and the standalone
        // share button is shown instead.
        if (mStudyLession.next_section_id > 0) {//有下一节课，全部学完才能解锁下一课

            mNextShareWrapper.setVisibility(View.VISIBLE);
            mShareStudyWrapper.setVisibility(View.GONE);
            if (isAllLearn) {
                mNextLessonWrapper.setTextColor(Color.parseColor("#0EA2F8"));
                mNextLessonWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This overload starts the next lesson and finishes this activity, so the
                        // new lesson replaces this one in the back stack.
                        startActivity(LessonDetailActivity.this, mStudyLession.next_section_id);
                    }
                });
            } else {
                mNextLessonWrapper.setTextColor(Color.parseColor("#aaaaaa"));
                mNextLessonWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("要完成所有模块的学习才能学习下一课哦~", Toast.LENGTH_SHORT);
                    }
                });
            }
        } else {

            mNextShareWrapper.setVisibility(View.GONE);
            mShareStudyWrapper.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment) {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Runs 500 ms after loading completes. It skips the next-lesson setup when
                        // no lesson was loaded or is_paid is 0, so unpaid lessons keep the buy bar
                        // that initBuy showed.
                        mBuyLessonWrapper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initBuy();
                                if(mStudyLession==null||mStudyLession.is_paid==0)return;
                                initNextAction();
                            }
                        }, 500);
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Only the first page (cursor 0) queries the server; any later page
                        // returns an empty list, so loading more never adds rows past the two
                        // built here.
                        if (mFragment.getAction().cursor == 0) {//从head读取
                            return StudyApi.getLessionDetail(mSetionId)
                                    .flatMap(new Func1<StudyLesson, Observable<RxBaseData<Object>>>() {
                                        @Override
                                        public Observable<RxBaseData<Object>> call(StudyLesson studyLession) {
                                            // Builds [0, collectionsList] with count 2. When the
                                            // lesson has no collections, only [0] with count 1 is
                                            // emitted, and the grid row is omitted.
                                            RxBaseData<Object> studyCollectionRxBaseData = new RxBaseData<Object>();
                                            studyCollectionRxBaseData.list = new ArrayList<Object>();
                                            studyCollectionRxBaseData.list.add(head_type);//head_header
                                            studyCollectionRxBaseData.count++;
                                            mStudyLession = studyLession;
                                            if (studyLession != null && studyLession.collections != null && studyLession.collections.list != null && studyLession.collections.list.size() > 0) {
                                                // isFirst is set on the first collection and isEnd
                                                // on the last; a lesson with a single collection
                                                // gets both flags on that one item.
                                                studyLession.collections.list.get(0).isFirst = true;
                                                for (int i = 0; i < studyLession.collections.list.size(); i++) {
                                                    if (i == studyLession.collections.list.size() - 1) {
                                                        studyLession.collections.list.get(i).isEnd = true;
                                                    }
                                                    // in read mode, raise "clip_mimic" collections to at least state 1
                                                    if (isRead && "clip_mimic".equals(studyLession.collections.list.get(i).mapper) && studyLession.collections.list.get(i).state < 1) {
                                                        studyLession.collections.list.get(i).state = 1;
                                                    }
                                                }
                                                studyCollectionRxBaseData.list.add(studyLession.collections.list);//lock_section
                                                studyCollectionRxBaseData.count++;
                                            }
                                            return Observable.just(studyCollectionRxBaseData);
                                        }
                                    });
                        } else {
                            RxBaseData<Object> data = new RxBaseData<>();
                            data.list = new ArrayList<>();
                            return Observable.just(data);
                        }
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder h, Object item, final int position) {
                        int viewType = getItemViewType(item, position);
                        if (viewType == head_type) {
                            if (h.itemView instanceof LessionDetailCard)
                                ((LessionDetailCard) h.itemView).setData(mStudyLession);
                        } else if (viewType == lock_type) {
                            if (h.itemView instanceof NonScrollableGridView) {

                                // The adapter is created once from the lesson available at that
                                // time, including its is_free copy; on each bind its list is
                                // cleared and refilled with the collection list carried by this
                                // row.
                                if (mAdapter == null) {
                                    mAdapter = new LessionLockCardAdapter(LessonDetailActivity.this, mStudyLession);
                                    mAdapter.setCallBack(LessonDetailActivity.this);
                                    mAdapter.is_free = mStudyLession.is_free;
                                }
                                mAdapter.mList.clear();
                                mAdapter.mList.addAll((Collection) item);
                                ((NonScrollableGridView) h.itemView).setAdapter(mAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Returning the position makes the view type equal to the row index, which matches head_type
     * and lock_type only because bindData puts the header at 0 and the collections at 1.
     */
    @Override
    public int getItemViewType(Object item, int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == head_type) {
            view = new LessionDetailCard(this);
            view.setLayoutParams(params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == lock_type) {
            view = new NonScrollableGridView(this, null);
            view.setLayoutParams(params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = new NonScrollableGridView(this, null);
            view.setLayoutParams(params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RxSimpleViewHolder(view);
    }


    @OnClick(R.id.buy_btn)
    public void buy() {
        // Logs the matching analytics events and then opens payment for the lesson's course; it
        // reads mStudyLession directly, so the lesson has to be loaded first.
        if (mStudyLession.is_paid == 1) {//复购
            AppEvent.onEvent("learning_course_details_repurchase_button_click_9_0");
        }
        if (from_start_type == FREE_START_TYPE)
            AppEvent.onEvent("learning_course_introduction_free_trial_lesson_detail_buying_button_clicks_9_0");
        if (from_start_type == UPDATE_START_TYPE)
            AppEvent.onEvent("learning_course_introduction_last_update_lesson_detail_buying_button_clicks_9_0");
        CoursePayActivity.startActivity(this, mStudyLession.course_id);
    }


    @OnClick(R.id.goto_course)
    public void goToCourse() {
        CourseDetailActivity.startActivityForResult(this, mStudyLession.course_id);
    }

    /**
     * Only shows the menu; hiding it is left to hideMenu.
     */
    @OnClick(R.id.menu)
    public void showMenu() {
        if (mMenuWrapper.getVisibility() == View.GONE)
            mMenuWrapper.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.history_wrapper)
    public void toPlay() {
        PlayActivity.start(this);
    }

    @OnClick(R.id.cancel_button_wrapper)
    public void hideMenu() {
        mMenuWrapper.setVisibility(View.GONE);
    }

    /**
     * The request code is not checked, and a result without data is ignored. When ACTION_TYPE is
     * missing or equals ACTION_FINISH, the list is cleared and reloaded from cursor 0 so the
     * collection states are fetched again. Any other value continues with the collection after
     * mCurrentCollectionId, or opens the completion screen when none is left.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (data.getIntExtra(ACTION_TYPE, ACTION_FINISH) == ACTION_FINISH) {
            mFragment.adapter.clear();
            mFragment.getAction().cursor = 0;
            mFragment.refresh(new Bundle());
        } else {
            if (StartNextUtil.hasNextCollection(mStudyLession, mCurrentCollectionId)) {
                mCurrentCollectionId = StartNextUtil.startNextCollection(this, mStudyLession, mCurrentCollectionId);
            } else {
                StudyCompleteActivity.start(this, mStudyLession.id);
            }
        }
    }

    @Override
    public void back() {
        LessonDetailActivity.this.onBackPressed();
    }

    public static final String ACTION_TYPE = "ACTION_TYPE";

    public static final int ACTION_START = 17;
    public static final int ACTION_FINISH = 18;

    /**
     * Callback from the lock cards. It records the tapped collection so onActivityResult knows
     * where to continue from.
     */
    @Override
    public void click(long id) {
        mCurrentCollectionId = id;
    }

    /**
     * Listens for the close action string; onDestroy unregisters it and clears the field, which
     * keeps it from being unregistered twice.
     */
    private void initRecevicer() {
        // 动态注册广播
        mRecevicer = new CloseRecevicer();
        IntentFilter filter = new IntentFilter("com.gallabex.me.study4course.close");
        registerReceiver(mRecevicer, filter);
    }

    @Override
    protected void onDestroy() {
        if (mRecevicer != null) {
            unregisterReceiver(mRecevicer);
            mRecevicer = null;
        }
        super.onDestroy();
    }

    /**
     * Checked on every resume. The beat indicator is shown only when a play service exists with a
     * non-empty audio list, and it animates only while that service is playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
    }

    /**
     * The context must be an ActionBarBaseActivity, or the cast throws. The activity is started
     * for a result with ACTION_FINISH as the request code.
     */
    public static void startActivity(Context context, StudyLesson studyLession) {
        Intent buy = new Intent(context, LessonDetailActivity.class);
        buy.putExtra(SECTION_ID, studyLession.id);
        buy.putExtra(SECTION_INTRO, studyLession.intro);
        buy.putExtra(SECTION_Thumbnail, studyLession.getThumbnail_720x405());
        buy.putExtra(COURSE_ID, studyLession.course_id);
        buy.putExtra(IS_PAID, studyLession.is_paid);
        buy.putExtra(LIMIT_DAY, studyLession.limit_day);
        buy.putExtra(EXPIRE_TIME, studyLession.expire_time);
        ((ActionBarBaseActivity) context).startActivityForResult(buy, ACTION_FINISH);

    }

    /**
     * Passes only the section id and leaves the caller running.
     */
    public static void startActivityNoFinish(Context context, long next_section_id) {
        Intent buy = new Intent(context, LessonDetailActivity.class);
        buy.putExtra(SECTION_ID, next_section_id);
        context.startActivity(buy);
    }

    public static void startActivity(Context context, long next_section_id) {
        Intent buy = new Intent(context, LessonDetailActivity.class);
        buy.putExtra(SECTION_ID, next_section_id);
        context.startActivity(buy);
        ((ActionBarBaseActivity) context).finish();
    }

    /**
     * Sets both the go-to-detail and read flags, so unpaid lessons show the go-to-course button
     * and clip_mimic collections are raised to state 1.
     */
    public static void startActivityForDetail(Context context, long next_section_id) {
        Intent buy = new Intent(context, LessonDetailActivity.class);
        buy.putExtra(SECTION_ID, next_section_id);
        buy.putExtra(ISGTDETAIL, true);
        buy.putExtra(ISREAD, true);
        context.startActivity(buy);
    }

    /**
     * Passes only the section id, so isRead and isGoToDetail stay false, then finishes the caller;
     * the context must be an ActionBarBaseActivity.
     */
    public static void startActivityForRead(Context context, long next_section_id) {
        Intent buy = new Intent(context, LessonDetailActivity.class);
        buy.putExtra(SECTION_ID, next_section_id);
        context.startActivity(buy);
        ((ActionBarBaseActivity) context).finish();
    }
}
