/*
 * Lists the user's courses in BCourseCard rows as a single page. The first load, with cursor 0,
 * fetches everything from CourseApi.courses(). Any later load returns an empty result with count
 * 0, which ends paging without another request. Paid courses get "(已购)" added to their name.
 */
package com.gallabex.me.ui.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

public class VIPCourseListTestActivity extends SRxListActivity<StudyCourse> {

    @Override
    public void init() {
        super.init();
        // mTitle comes from the base class and is set after super.init().
        mTitle.setText("课程列表");
    }

    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        return new BCourseCard(this);
    }

    @Override
    public Observable<RxBaseData<StudyCourse>> bindData(int cursor, int action) {
        // The fragment's action cursor is checked, not the cursor parameter. A non-zero cursor
        // means the single page has already been loaded.
        if (mFragment.getAction().cursor == 0)
            return CourseApi.courses();
        else {
            RxBaseData<StudyCourse> result_items = new RxBaseData<>();
            // An empty result with count 0 gives the list nothing more to add.
            result_items.count = 0;
            return Observable.just(result_items);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, StudyCourse data, int posistion) {
        ((BCourseCard) holder.itemView).setData(data);
        // The name is written in both branches because the holder is reused. Without the else
        // branch, an unpaid course could show the suffix left over from an earlier paid one.
        if (data.is_paid == 1) {
            ((BCourseCard) holder.itemView).mName.setText(data.name + "(已购)");
        } else {
            ((BCourseCard) holder.itemView).mName.setText(data.name);
        }
    }


}
