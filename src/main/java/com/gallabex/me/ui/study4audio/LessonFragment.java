/*
 * Shows the lessons of one StudyCourse as a paged list, under a header with the lesson count, an
 * intro, an optional current-lesson link and toggles for card/list mode and sort order.
 * setStudyCourse must run before binding. Without a course the header keeps only its default
 * selection and the list loads an empty page. onFragmentDataBind builds the header, and
 * bindFragment wires the list adapter, scroll forwarding and data loading. The mode and sort
 * toggles write mShowCard and mStudyCourse.show_order, which the item binding and the fetch read
 * back. The host activity is cast to LessonListActivity_9_3, so the fragment works only inside
 * that activity.
 */
package com.gallabex.me.ui.study4audio;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.card.course.LessonSwitchCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.study4course.activity.LessonDetailActivity;

import java.util.ArrayList;

import rx.Observable;

/**
 * Loads pages of 20 lessons through the list fragment held in mFragment, whose action keeps the
 * paging cursor.
 */
public class LessonFragment extends RxListUtilFragment {
    /**
     * These header views are assigned by LessonFragment_ViewBinding when onCreateView binds them,
     * and the header code uses them without null checks.
     */
    ImageView mCardshowImg;
    FrameLayout mActionCardshow;
    ImageView mListshowImg;
    FrameLayout mActionListshow;
    TextView mLessonTotal;
    TextView mLastLesson;
    ImageView mShortView;
    LinearLayout mSortWrapper;
    TextView mCurrentLessonInfo;
    LinearLayout mCurrentLesson;
    LinearLayout mLessonActionWrapper;
    FrameLayout mContent;
    View mPLine;

    private StudyCourse mStudyCourse;
    /**
     * Optional; when present, it is stopped after each load completes or fails.
     */
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Holds the course and refresh layout that the header setup and fetch rely on later.
     */
    public void setStudyCourse(StudyCourse course, SwipeRefreshLayout swipeLayout) {
        mStudyCourse = course;
        mSwipeLayout = swipeLayout;
    }

    /**
     * Read by onBindViewHolder for every item, so a change takes effect once the adapter rebinds.
     */
    private boolean mShowCard;

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        initHeadView();
    }

    /**
     * Card mode is selected before the null check, so it stays the default even when no course is
     * set.
     */
    private void initHeadView() {
        mActionCardshow.setSelected(true);
        mShowCard = true;
        if (mStudyCourse == null) return;
        mLessonTotal.setText("共" + mStudyCourse.contain_section_num + "课");
        mLastLesson.setText(mStudyCourse.contain_content_intro);
        // Only type_id 10 shows the current-lesson row and its click-through.
        if (mStudyCourse.type_id != 10) {
            mCurrentLesson.setVisibility(View.GONE);
        } else {
            mCurrentLesson.setVisibility(View.VISIBLE);
            mCurrentLesson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("learning_course_detail_lesson_list_page_current_learing_lesson_clicks_9_2");
                    LessonDetailActivity.startActivityNoFinish(getActivity(), mStudyCourse.section_id);
                }
            });
            mCurrentLessonInfo.setText(mStudyCourse.history);
        }
        mActionCardshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_course_detail_lesson_list_page_lesson_list_image_pattern_button_clicks_9_2");
                mListshowImg.setSelected(false);
                mCardshowImg.setSelected(true);
                mShowCard = true;
                // notifyChanged rebinds every visible card, which makes swithcImage pick up the
                // new mode.
                mFragment.getAdapter().notifyChanged();

            }
        });
        mActionListshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("learning_course_detail_lesson_list_page_lesson_list_text_pattern_button_clicks_9_2");
                mCardshowImg.setSelected(false);
                mListshowImg.setSelected(true);
                mShowCard = false;
                mFragment.getAdapter().notifyChanged();

            }
        });
        mSortWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected sort means show_order 0 and unselected means 1, matching how the
                // initial selection below is derived from show_order.
                mShortView.setSelected(!mShortView.isSelected());
                if (mShortView.isSelected()) {
                    mStudyCourse.show_order = 0;
                } else {
                    mStudyCourse.show_order = 1;
                }
                // The cursor is reset before fetching, so the reload starts from the first page in
                // the new order, and the list jumps to the top to match.
                mFragment.getAction().cursor = 0;
                mFragment.getAction().fetchData();
                mFragment.getRecyclerView().scrollToPosition(0);
            }
        });
        if (mStudyCourse.show_order == 0) {
            mShortView.setSelected(true);
        } else {
            mShortView.setSelected(false);
        }
        // Runs after the type_id 10 check, so type_id 12 hides the current-lesson row along with
        // the count, intro and divider.
        if (mStudyCourse.type_id == 12) {
            mCurrentLesson.setVisibility(View.GONE);
            mLessonTotal.setVisibility(View.INVISIBLE);
            mLastLesson.setVisibility(View.INVISIBLE);
            mPLine.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void bindFragment() {
        // Every item uses the single view type 0 and is drawn by a LessonSwitchCard.
        SRxListFragmentBind.bindView(new RxAdapterBindView() {
            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                LessonSwitchCard card = new LessonSwitchCard(getActivity());
                return new RxSimpleViewHolder(card);
            }

            @Override
            public int getItemViewType(Object data, int position) {
                return 0;
            }
        });
        SRxListFragmentBind.addAttribute(new RxAttribute() {
            @Override
            public void addOtherAttibute() {
                // Installed only when the list fragment and its action exist; otherwise scroll
                // events are not forwarded.
                if (mFragment != null && mFragment.getAction() != null)
                    mFragment.getAction().setScrollListener(new RxListAction.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            if (recyclerView != null)
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null)
                                            ((LessonListActivity_9_3) getActivity()).onScrolled();
                                    }
                                }, 500);
                        }
                    });
            }
        });
        // bindData clears the activity's isCompleteLesson flag before each fetch, and
        // doOnCompleted sets it again. A failed load leaves it false.
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<StudyLesson>(mFragment) {
            @Override
            public Observable<RxBaseData<StudyLesson>> bindData() {
                ((LessonListActivity_9_3) getActivity()).isCompleteLesson = false;
                if (mStudyCourse != null) {
                    // type_id 12 loads section quotes, and all other types load the sorted section
                    // list. Both use show_order and the current cursor.
                    if (mStudyCourse.type_id == 12)
                        return StudyApi.getSectionQuotes(mStudyCourse.id, mStudyCourse.show_order, 20, mFragment.getAction().cursor);
                    else
                        return StudyApi.sectionListSort(mStudyCourse.id, mStudyCourse.show_order, 20, mFragment.getAction().cursor, 0);
                } else {
                    // With no course, an empty page is emitted so the list completes normally.
                    RxBaseData rxBase = new RxBaseData();
                    rxBase.list = new ArrayList();
                    return Observable.just(rxBase);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, StudyLesson studyLesson, int position) {
                ((LessonSwitchCard) holder.itemView).setData(studyLesson);
                ((LessonSwitchCard) holder.itemView).swithcImage(mShowCard);

            }


            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                ((LessonListActivity_9_3) getActivity()).isCompleteLesson = true;
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the header view fields from the layout the base class inflated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public int getContentView() {
        // Layout inflated by the base class; it must contain every id that
        // LessonFragment_ViewBinding looks up.
        return R.layout.lesson_list_lesson_fragment;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content;
    }
}
