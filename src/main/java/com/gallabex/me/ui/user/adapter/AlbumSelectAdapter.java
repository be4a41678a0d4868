/*
 * Binds Album items to AlbumCard_8_0 cards created in HAS_CHECK mode, and logs an analytics event
 * whenever a card reports a click.
 */
package com.gallabex.me.ui.user.adapter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.card.Album;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.AlbumCard_8_0;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;

public class AlbumSelectAdapter extends BaseCardAdapter<Album, AlbumCard_8_0> {

    public AlbumSelectAdapter(final Context mContext) {
        super(mContext);
    }

    @Override
    public View setConvertView() {
        return new AlbumCard_8_0(mContext, AlbumCard_8_0.HAS_CHECK);
    }

    @Override
    public void setData(final Album album, final int position) {
        // A null album skips both the binding and the click listener.
        if (album != null) {
            mViewHolder.mCard.setData(album);
            mViewHolder.mCard.setEvent(new AlbumCard_8_0.Event() {
                @Override
                public void onCardOnClick() {
                    // Only logs; nothing here changes the album or the card.
                    AppEvent.onEvent("register_follow_up_recommendation_subscribe_article_collection_9_0");
                }
            });
        }
    }
}
