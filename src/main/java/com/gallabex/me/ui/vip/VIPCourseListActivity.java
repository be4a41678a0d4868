/*
 * Shows the VIP courses as a list of BCourseCard rows on top of SRxListActivity. The base class
 * calls bindData with its cursor, which is passed to getVIPBCourse along with a fixed 1000. Each
 * returned BCourse is then set on the card of its row.
 */
package com.gallabex.me.ui.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.server.api3.CourseApi_9_2;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

public class VIPCourseListActivity extends SRxListActivity<BCourse> {

    @Override
    public void init() {
        super.init();
    }


    @Override
    public int getItemViewType(Object data, int position) {
        // All rows share one view type, so every row uses a card made by bindView.
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new BCourseCard(this);
    }

    @Override
    public Observable<RxBaseData<BCourse>> bindData(int cursor, int action) {
        // The action argument is not used. Only the cursor changes between requests.
        return CourseApi_9_2.getVIPBCourse(cursor, 1000);
    }

    /**
     * The holder's itemView is the BCourseCard that bindView created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, BCourse data, int posistion) {
        ((BCourseCard) holder.itemView).setData(data);
    }


}
