/*
 * Shows courses as a list whose base SRxListActivity drives loading and binding. The whole set
 * arrives in one request on the first page. Each CourseMoudle becomes one grid card, titled from
 * the item and filled with its BCourse entries, and each entry is drawn by a BCourseCard.
 */
package com.gallabex.me.ui.hometab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.CourseMoudle;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.ui.card.SRemmendListGridCard_9_3;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

public class CourseActivity extends SRxListActivity<CourseMoudle> {
    private static final String TAG = "CourseActivity";
    private int topMargin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText("课程");
        // Ten dp is converted to pixels once here, then given to each card as the fourth
        // setMargins argument.
        topMargin= DisplayAdapter.dip2px(10);
    }

    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        // The anonymous subclass tells the grid card to build a BCourseCard for each cell. The
        // title and the hidden more image and more text are fixed here, and the title is replaced
        // per item on bind.
        SRemmendListGridCard_9_3 card =new SRemmendListGridCard_9_3<BCourse,BCourseCard>(this) {
            @Override
            public View setConvertView(Context mContext) {
                return new BCourseCard(mContext);
            }
        };
        card.setTitle("精品课程");
        card.mMoreImg.setVisibility(View.GONE);
        card.mMoreText.setVisibility(View.GONE);
        card.setMargins(0,0,0,topMargin);
        return card;
    }


    @Override
    public Observable<RxBaseData<CourseMoudle>> bindData(int cursor, int page_count) {
        // Only cursor 0 calls the server. Any later page emits a new, empty RxBaseData, so no
        // further request is made.
        return cursor == 0 ? HomeApi.getCourseData():Observable.just(new RxBaseData<CourseMoudle>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final CourseMoudle item, int position) {
        // Rows that are not grid cards are left unchanged.
        if(holder.itemView instanceof SRemmendListGridCard_9_3){
            ((SRemmendListGridCard_9_3)holder.itemView).setTitle(item.title);
            ((SRemmendListGridCard_9_3)holder.itemView).refreshData(item.courses);
        }
    }

    public static void start(Context context){
        Intent intent = new Intent(context,CourseActivity.class);
        context.startActivity(intent);
    }
}
