/*
 * Card list adapter for albums: each row is an AlbumCard_8_0 with its count labels hidden, and
 * tapping the card logs an event and opens DSectionActivity for that album's id and name.
 */
package com.gallabex.me.ui.dub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallabex.me.dto.card.Album;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.card.AlbumCard_8_0;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.dub.DSectionActivity;

public class DAlbumAdapter extends BaseCardAdapter<Album, AlbumCard_8_0> {
    public DAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new AlbumCard_8_0(mContext);
    }

    @Override
    public void setData(final Album data, int position) {
        // Both count views are hidden on every bind, before setData, because a recycled card could
        // otherwise keep whatever visibility it had before.
        mViewHolder.mCard.mAlbumCountView.setVisibility(View.GONE);
        mViewHolder.mCard.mAlbumViewCount.setVisibility(View.GONE);
        mViewHolder.mCard.setData(data);
        // The listener is replaced on every bind and captures the final data, so a recycled card
        // always opens the album it now shows.
        mViewHolder.mCard.setOnCardOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("dub_show_page_section_collection_8_0");
                Intent intent = new Intent(mContext, DSectionActivity.class);
                intent.putExtra("COURSE_ID", data.id);
                intent.putExtra("TITLE", data.name);
                mContext.startActivity(intent);
            }
        });

    }
}
