/*
 * Shows a list of sections as SectionCard rows and lets list code fill it through the
 * RxAdapterAble methods. Callers clear or append to mList and then call notifyChanged to redraw.
 * Each bound card opens its section's detail screen when tapped. getDataCount supplies the item
 * count and returns 0 when mList is null.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.dto.common.Section;
import com.gallabex.me.ui.card.SectionCard;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterEvent;
import com.gallabex.me.widget.BookendsAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchHomeSectionAdapter extends BookendsAdapter implements RxAdapterAble<Section> {

    public List<Section> mList = new ArrayList<>();

    private Context mContext;

    public List<Section> getmList() {
        return mList;
    }

    public SearchHomeSectionAdapter(Context context) {
        mContext = context;
    }


    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes to it appear
     * in the adapter.
     */
    public SearchHomeSectionAdapter(Context context, List<Section> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each row is a new SectionCard built in code, so no layout is inflated and viewType is
        // not used.
        SectionCard card = new SectionCard(mContext);
        return new SectionViewHolder(card);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        final Section section = mList.get(position);
        if (section != null) {
            sectionViewHolder.mSectionCard.setData(section);
            // The listener captures this position's section, so a tap opens the detail screen for
            // that section's id.
            sectionViewHolder.mSectionCard.setOnCardOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectionDetailActivity.start(mContext, section.id);
                }
            });
        }
    }

    @Override
    public int getDataCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void clear() {
        mList.clear();
    }

    @Override
    public void addAll(Object all) {
        // The argument must be a Collection, or the cast throws ClassCastException. Its elements
        // are added without checking that they are Sections.
        mList.addAll((Collection) all);
    }

    @Override
    public int size() {
        return mList.size();
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        SectionCard mSectionCard;

        SectionViewHolder(SectionCard itemView) {
            super(itemView);
            mSectionCard = itemView;
        }
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public List<Section> getList() {
        return mList;
    }

    @Override
    public void setEvent(RxAdapterEvent event) {

    }

    @Override
    public void notifyItemChangedPosition(int position) {

    }
}
