/*
 * Shows MicroBlogDetail items in a RecyclerView, one AudioCard per row, and exposes the same list
 * through the RxAdapterAble methods so outside code can clear, fill and refresh it. Data enters
 * only through addAll or the public list field. Neither clear nor addAll redraws the view, so
 * callers follow them with notifyChanged, which calls notifyDataSetChanged.
 */
package com.gallabex.me.ui.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelDubShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RxAdapterAble<MicroBlogDetail> {

    public List<MicroBlogDetail> list = new ArrayList<>();

    private Context mContext;

    private LayoutInflater mInflater;

    public ChannelDubShowAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        AudioCard itemView;

        public AudioViewHolder(AudioCard itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row gets the same kind of card with type 1, so viewType is ignored.
        AudioCard contentView = new AudioCard(mContext, 1);

        return new AudioViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MicroBlogDetail data = list.get(position);
        final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
        // Set on every bind, before setData, because a holder's card is reused for other
        // positions.
        audioViewHolder.itemView.isPartnerVisible = true;
        audioViewHolder.itemView.setData(data);
    }

    @Override
    public int getItemCount() {
        if (list == null)
            return 0;

        return list.size();
    }

    @Override
    public void setEvent(RxAdapterEvent adapterEvent) {

    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addAll(Object list) {
        // The argument must be a Collection or this cast throws ClassCastException; element types
        // are not checked here, so a wrong element only fails when onBindViewHolder reads it as a
        // MicroBlogDetail.
        this.list.addAll((Collection<? extends MicroBlogDetail>) list);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void notifyItemChangedPosition(int position) {

    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public List<MicroBlogDetail> getList() {
        // Returns the adapter's own list rather than a copy, so changes made through it show after
        // the next notifyChanged.
        return list;
    }
}
