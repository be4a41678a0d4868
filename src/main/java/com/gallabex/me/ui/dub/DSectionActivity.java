/*
 * Lists the sections of one course, paging them from CourseApi by the id passed in the starting
 * intent, and opens a section's detail screen when its card is tapped. onCreate reads the id,
 * bindDubFragment wires this activity as the row factory and subscribes the page loader, and
 * bindView builds each SectionCard8 row.
 */
package com.gallabex.me.ui.dub;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.common.Section;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.ui.card.SectionCard8;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import rx.Observable;

public class DSectionActivity extends RxListActivity implements RxAdapterBindView {
    /**
     * Intent extra key that onCreate reads and that DAlbumActivity sets with the album id.
     */
    public static final String COURSE_ID = "COURSE_ID";
    private long course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is absent, and that 0 is then sent as the id on every
        // page request.
        this.course_id = getIntent().getLongExtra(COURSE_ID, 0);
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Section>(mFragment) {

                    @Override
                    public Observable<RxBaseData<Section>> bindData() {
                        mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                        // The arguments go in the order id, cursor, page size.
                        return CourseApi.getSectionsById(course_id, mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Section item, int position) {
                        // Null rows stay unbound, and a tap opens the detail screen for that
                        // section's id.
                        if (item != null) {
                            ((SectionCard8) holder.itemView).setData(item);
                            ((SectionCard8) holder.itemView).setOnCardOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SectionDetailActivity.start(DSectionActivity.this, item.id);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        SectionCard8 mSectionCard8 = new SectionCard8(this);
        // INVISIBLE hides the dub button but, unlike GONE, keeps its space in the card layout.
        mSectionCard8.mDubBt.setVisibility(View.INVISIBLE);
        return new RxSimpleViewHolder(mSectionCard8);
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Only one row type, so each holder's itemView is a SectionCard8, as the cast in
        // onBindViewHolder needs.
        return 0;
    }
}
