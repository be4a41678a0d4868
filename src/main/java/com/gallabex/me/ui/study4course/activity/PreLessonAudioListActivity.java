/*
 * Shows the audio items for one course section in a single-page list. onCreate reads the course id
 * and order from the intent, and the bindDubFragment hook then makes this activity the item-view
 * factory for the list fragment. It also attaches a subscriber that loads data and binds each
 * LessonItemCard. Only the request at cursor 0 fetches data; any later page is empty, so loading
 * stops after the first.
 */
package com.gallabex.me.ui.study4course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.card.course.LessonItemCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import java.util.ArrayList;

import rx.Observable;

public class PreLessonAudioListActivity extends RxListActivity implements RxAdapterBindView<LessonAudio> {
    public static final String COURSE_ID = "course_id";
    public static final String ORDER = "order";
    private long mCourseId;
    private long mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing course id becomes -1 and a missing order becomes 0; both are sent as-is to
        // StudyApi.getSectionAudio.
        mCourseId = getIntent().getLongExtra(COURSE_ID, -1);
        mOrder = getIntent().getLongExtra(ORDER, 0);
    }

    @Override
    public int getItemViewType(LessonAudio data, int position) {
        return 0;
    }

    @Override
    public void bindDubFragment() {
        showAudioList();
    }

    private void showAudioList() {
        // Registers this activity's bindView and getItemViewType with the list before the
        // subscriber is attached.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<LessonAudio>(mFragment) {
            @Override
            public Observable<RxBaseData<LessonAudio>> bindData() {
                // All audio arrives with the first page; later pages are empty
                if (PreLessonAudioListActivity.this.mFragment.getAction().cursor == 0) {
                    return StudyApi.getSectionAudio(mCourseId, mOrder);
                } else {
                    // An empty list with count 0 gives the list no further items to load, so
                    // paging ends after the first response.
                    RxBaseData<LessonAudio> rxBaseData = new RxBaseData<>();
                    rxBaseData.list = new ArrayList<>();
                    rxBaseData.count = 0;
                    return Observable.just(rxBaseData);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, LessonAudio data, int position) {
                LessonItemCard card = (LessonItemCard) holder.itemView;
                card.setData(data);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // Each card is wrapped in an RxSimpleViewHolder, so holder.itemView is always a
        // LessonItemCard and the cast in onBindViewHolder holds.
        return new RxSimpleViewHolder(new LessonItemCard(this));
    }

    public static void startActivity(Context context, StudyCourse studyCourse) {
        Intent intent = new Intent(context, PreLessonAudioListActivity.class);
        intent.putExtra(COURSE_ID, studyCourse.id);
        // Only this overload adds the "TITLE" extra; the overload taking plain ids leaves it out.
        intent.putExtra("TITLE", studyCourse.name);
        intent.putExtra(ORDER, studyCourse.show_order);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long course_id, long order) {
        Intent intent = new Intent(context, PreLessonAudioListActivity.class);
        intent.putExtra(COURSE_ID, course_id);
        intent.putExtra(ORDER, order);
        context.startActivity(intent);
    }
}
