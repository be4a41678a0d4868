/*
 * Supplies AudioCard rows to a BaseCardAdapter list of MicroBlogDetail items: the base class asks
 * setConvertView for a new card, then fills the holder's card through setData for each position.
 */
package com.gallabex.me.ui.discovery.adapter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;

public class AudioCardAdapter extends BaseCardAdapter<MicroBlogDetail, AudioCard> {
    public AudioCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new AudioCard(mContext, AudioCard.NO_PRAISE_FLAT);
    }

    @Override
    public void setData(MicroBlogDetail microBlogDetail, int position) {
        mViewHolder.mCard.setData(microBlogDetail);
        // Each tap on the card logs one fixed analytics event; neither the item nor the position
        // is passed to the listener.
        mViewHolder.mCard.setEventListener(new AudioCard.EventListener() {
            @Override
            public void onClickCallBack() {
                AppEvent.onEvent("discovery_recommend_dub_show_click_9_0");
            }
        });
    }
}
