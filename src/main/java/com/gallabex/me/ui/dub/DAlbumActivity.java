/*
 * Shows a paged grid of album cards and opens the section list of the album that is tapped.
 * onCreate pads the list fragment. bindDubFragment registers this activity as the row factory and
 * subscribes a loader whose bindData fetches each page. bindView and getItemViewType supply a
 * single card type for every row.
 */
package com.gallabex.me.ui.dub;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.server.api3.DubApi;
import com.gallabex.me.ui.card.AlbumCard_8_0;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxSGridActivity;

import rx.Observable;

public class DAlbumActivity extends RxSGridActivity implements RxAdapterBindView {
    /**
     * Horizontal padding in pixels, set from 5 dp in onCreate.
     */
    private int margin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dip2px turns 5 dp into pixels for the current screen, and that value becomes equal left
        // and right padding on the list.
        margin = DisplayAdapter.dip2px(this, 5);
        mFragment.setPadding(margin, 0, margin, 0);
    }

    @Override
    public void bindDubFragment() {
        // Registers this activity as the RxAdapterBindView that builds and classifies rows, while
        // the subscriber below supplies the data and fills each row.
        SRxListFragmentBind.bindView(this);

        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Album>(mFragment) {

                    @Override
                    public Observable<RxBaseData<Album>> bindData() {
                        mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Requests a page with the fragment's page size first and its cursor
                        // second, whereas CourseApi in DSectionActivity takes the cursor before
                        // the size.
                        return DubApi.getCoursDataMore(mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Album item, int position) {
                        // Null rows are left unbound. A tap passes the album id under COURSE_ID
                        // and its name under TITLE to DSectionActivity.
                        if (item != null) {
                            ((AlbumCard_8_0) holder.itemView).setData(item);
                            ((AlbumCard_8_0) holder.itemView).setOnCardOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(DAlbumActivity.this, DSectionActivity.class);
                                    intent.putExtra(DSectionActivity.COURSE_ID, item.id);
                                    intent.putExtra("TITLE", item.name);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        AlbumCard_8_0 viewCard = new AlbumCard_8_0(this);
        // Hides both count views on each card built here, so no album row shows them.
        viewCard.mAlbumViewCount.setVisibility(View.GONE);
        viewCard.mAlbumCountView.setVisibility(View.GONE);
        return new RxSimpleViewHolder(viewCard);
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // A single view type, so every row is built as an AlbumCard_8_0, which the casts in
        // onBindViewHolder depend on.
        return 0;
    }
}
