/*
 * Shows the cooperation ranking (合作榜) as a list of audio cards. onCreate sets padding, fixes type
 * to 2 and sets the title. bindData then requests square details for that type with the fragment's
 * page count and cursor. bindView compares type against TYPE_HOT and TYPE_COO to pick the card
 * style, so type drives both the request and the card layout.
 */
package com.gallabex.me.ui.discovery.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.server.api3.SquareApi;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;

import rx.Observable;

/**
 * @description：合作榜
 */
public class CoperationActivity extends RxListActivity implements RxAdapterBindView {

    public static final String TYPE = "type";
    private int margin = 0;
    /**
     * Has no initializer, so it holds 0 while type is 2.
     */
    public static long TYPE_HOT;
    public static long TYPE_COO = 2;//合作榜
    /**
     * Drives both the SquareApi request and the card style chosen in bindView.
     */
    private long type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 5 dp in pixels, used as left and right padding.
        margin = DisplayAdapter.dip2px( 5);
        mFragment.setPadding(margin,0,margin,0);
        // 2 equals TYPE_COO, which selects the cooperation card style.
        type = 2;
        mTitle.setText("合作榜");
    }

    @Override
    public void bindDubFragment() {
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroBlogDetail>(mFragment) {
            @Override
            public Observable<RxBaseData<MicroBlogDetail>> bindData() {
                mFragment.setBackgroundColor(Color.parseColor("#ffffff"));
                // Argument order is type, page count, then cursor.
                return SquareApi.getSquareDetailRx(type, mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroBlogDetail item, int position) {
                // Null items leave the recycled card unchanged.
                if (item != null)
                    ((AudioCard) holder.itemView).setData(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        // Example: type 2 does not equal TYPE_HOT (0) but does equal TYPE_COO (2), so the card
        // uses NO_PRAISE_CO. TYPE_HOT is checked first, so it would win if both constants held the
        // same value.
        AudioCard audioCard = null;
        if(type == TYPE_HOT){
            audioCard = new AudioCard(this,AudioCard.NO_CLIP_NO_MENU_FLAT);
        }else if(type == TYPE_COO){
            audioCard = new AudioCard(this,AudioCard.NO_PRAISE_CO);
        }

        return new RxSimpleViewHolder(audioCard);
    }


    @Override
    public int getItemViewType(Object o, int position) {
        // Every row uses view type 0.
        return 0;
    }
}
