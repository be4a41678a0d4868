/*
 * Holds DataType wrappers and decodes each one's data on bind through Api.apiGson, into a Program
 * or an Album depending on the wrapper's type string. Every row uses one holder layout that
 * carries both cards: bind hides both, then shows the one whose data decoded. The RxAdapterAble
 * methods let a loader clear, append and then refresh the list; setEvent and
 * notifyItemChangedPosition do nothing.
 */
package com.gallabex.me.ui.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A channel's posts: "expl" items as ProgramCards (free within the channel), "album" items as
 * AlbumCards, both in the channel_microblog_item row. Other types show a blank row.
 */
public class ChannelMicroblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RxAdapterAble<DataType> {

    private final List<DataType> mMicroblogs = new ArrayList<>();

    private Context mContext;

    public ChannelMicroblogAdapter(Context context) {
        mContext = context;
    }

    /**
     * The only holder type, so onCreateViewHolder ignores viewType and every row inflates the same
     * layout.
     */
    static class ProgramViewHolder extends RecyclerView.ViewHolder {
        ProgramCard mProgramCard;

        AlbumCard mAlbumCard;

        ProgramViewHolder(View itemView) {
            super(itemView);
            mProgramCard = (ProgramCard) itemView.findViewById(R.id.program_card);
            mAlbumCard = (AlbumCard) itemView.findViewById(R.id.album_card);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.channel_microblog_item, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramViewHolder itemHolder = (ProgramViewHolder) holder;
        DataType wrapper = mMicroblogs.get(position);
        // Holders are recycled, so both cards are hidden before the matching one is shown.
        itemHolder.mProgramCard.setVisibility(View.GONE);
        itemHolder.mAlbumCard.setVisibility(View.GONE);
        // A missing wrapper, data or type leaves both cards hidden, which is the blank row.
        if (wrapper == null || wrapper.data == null || wrapper.type == null) {
            return;
        }
        // Type strings are compared with equals, so matching is exact and case-sensitive; any
        // other value leaves the row blank.
        if (wrapper.type.equals("expl")) {
            Program data = Api.apiGson().fromJson(wrapper.data, Program.class);
            if (data != null) {
                // free is forced to 1 on the decoded copy before setData, so the card renders
                // every program here as free.
                data.free = 1;
                itemHolder.mProgramCard.setVisibility(View.VISIBLE);
                itemHolder.mProgramCard.setData(data, true, "channel");
            }
        } else if (wrapper.type.equals("album")) {
            Album data = Api.apiGson().fromJson(wrapper.data, Album.class);
            // A null decode result, for example from empty JSON, keeps the album card hidden.
            if (data != null) {
                itemHolder.mAlbumCard.setVisibility(View.VISIBLE);
                itemHolder.mAlbumCard.setData(data);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMicroblogs.size();
    }

    @Override
    public void setEvent(RxAdapterEvent event) {

    }

    @Override
    public void clear() {
        mMicroblogs.clear();
    }

    @Override
    public void addAll(Object data) {
        // The argument must be a Collection; anything else throws ClassCastException here.
        // Elements that are not DataType fail later in onBindViewHolder. Nothing is notified, so
        // callers follow with notifyChanged.
        mMicroblogs.addAll((Collection<? extends DataType>) data);
    }

    @Override
    public int size() {
        return mMicroblogs.size();
    }

    @Override
    public void notifyItemChangedPosition(int position) {

    }

    @Override
    public void notifyChanged() {
        // A full refresh; per-item change notifications are not implemented.
        notifyDataSetChanged();
    }

    @Override
    public List<DataType> getList() {
        // Returns the live backing list, so changes made through it alter the adapter without any
        // notification.
        return mMicroblogs;
    }
}
