/*
 * Shows the BCourse items of one module as a list of BCourseCard rows, using the SRxListActivity
 * hooks for loading data, creating row views and binding items to them.
 */
package com.gallabex.me.ui.study4course.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.server.api3.CourseApi_9_2;
import com.gallabex.me.ui.card.course.BCourseCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;

import rx.Observable;

public class BCourseActivity extends SRxListActivity<BCourse> {
    public static final String MODULE_ID = "module_id";
    public String modlue_id;

    @Override
    public void init() {
        super.init();
        // Module id taken from the launching intent; it is null if the extra is absent and is
        // passed on to the request as is.
        modlue_id = getIntent().getStringExtra(MODULE_ID);
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        // The card itself is the row view; onBindViewHolder casts itemView back to BCourseCard.
        return new BCourseCard(this);
    }

    @Override
    public Observable<RxBaseData<BCourse>> bindData(int cursor, int page_count) {
        // The page_count argument is not used; every request asks for 1000 items from the given
        // cursor.
        return CourseApi_9_2.getBCourse(cursor, 1000, modlue_id);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, BCourse item, int position) {
        ((BCourseCard) holder.itemView).setData(item);
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // There is a single row type, so every row uses the same card.
        return 0;
    }
}
