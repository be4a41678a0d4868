/*
 * Shows a course's lessons as a paged list of LessonItemCard views inside the list fragment
 * supplied by RxListActivity. onCreate reads the course id and sort order from the launching
 * intent. bindDubFragment then connects the fragment to a subscriber whose bindData requests each
 * page from StudyApi.sectionListSort, using the fragment's page size and cursor. Holder creation
 * happens in the activity's bindView and binding in the subscriber's onBindViewHolder, and both
 * rely on the single view type returned by getItemViewType.
 */
package com.gallabex.me.ui.study4course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.card.course.LessonItemCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import rx.Observable;

public class PreLessonContentListActivity extends RxListActivity implements RxAdapterBindView<StudyLesson> {
    public static final String COURSE_ID = "course_id";
    public static final String ORDER = "order";
    private long mCourseId;
    private long mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing course id falls back to -1 and a missing order to 0. Neither static starter
        // writes ORDER, so a list opened through them always requests order 0.
        mCourseId = getIntent().getLongExtra(COURSE_ID, -1);
        mOrder = getIntent().getLongExtra(ORDER, 0);
    }

    @Override
    public void bindDubFragment() {
        showLessonList();
    }

    private void showLessonList() {
        SRxListFragmentBind.bindView(this);
        // PAGE_COUNT and cursor are read from the fragment's action each time bindData runs, not
        // captured once when the subscriber is built.
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<StudyLesson>(mFragment) {
            @Override
            public Observable<RxBaseData<StudyLesson>> bindData() {
                return StudyApi.sectionListSort(mCourseId, 0,
                        mFragment.getAction().PAGE_COUNT,
                        mFragment.getAction().cursor, mOrder);
            }

            // The cast holds because bindView builds every holder around a LessonItemCard.
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, StudyLesson item, int position) {
                ((LessonItemCard) holder.itemView).setData(item);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        return new RxSimpleViewHolder(new LessonItemCard(this));
    }

    public static void startActivity(Context context, StudyCourse course) {
        Intent intent = new Intent(context, PreLessonContentListActivity.class);
        intent.putExtra(COURSE_ID, course.id);
        intent.putExtra("TITLE", course.name);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int course_id) {
        Intent intent = new Intent(context, PreLessonContentListActivity.class);
        // onCreate reads the id with getLongExtra, so it must be stored as a long
        intent.putExtra(COURSE_ID, (long) course_id);
        context.startActivity(intent);
    }

    /**
     * Every item reports type 0, which is why bindView can ignore viewType.
     */
    @Override
    public int getItemViewType(StudyLesson data, int position) {
        return 0;
    }
}
