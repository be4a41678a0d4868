/*
 * Lets any RecyclerView adapter take headers and footers by wrapping it in BookendsAdapter.
 * Data-row creation, binding, count and type are all delegated to the wrapped adapter, and any
 * change it reports is passed on as a full refresh of the wrapper.
 */
package com.gallabex.me.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps another RecyclerView adapter and adds header and footer views around its rows.
 */
public class Bookends<T extends RecyclerView.Adapter> extends BookendsAdapter {
    /**
     * The wrapped adapter; it keeps ownership of the data rows.
     */
    private final T mBase;

    public Bookends(T base) {
        mBase = base;
        // Every change is sent on as notifyDataSetChanged because base positions are shifted by
        // the header count, e.g. with 2 headers base position 0 is position 2 here.
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The view type arriving here is one from the base adapter's getItemViewType, passed
        // through getItemType.
        return mBase.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is already relative to the data rows, as BookendsAdapter subtracts the header
        // count first; the raw type T makes this call unchecked.
        mBase.onBindViewHolder(holder, position);
    }

    @Override
    public int getDataCount() {
        return mBase.getItemCount();
    }

    @Override
    public int getItemType(int position) {
        // The base adapter's types must not fall in the header or footer ranges, or its rows would
        // be built as header or footer views.
        return mBase.getItemViewType(position);
    }
}
