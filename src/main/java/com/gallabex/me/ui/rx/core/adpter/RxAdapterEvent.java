package com.gallabex.me.ui.rx.core.adpter;

import android.support.v7.widget.RecyclerView;

/**
 * Called by an adapter for each item to fill the holder's views.
 */
public interface RxAdapterEvent<T> {
    /**
     * 绑定item数据
     *
     * @param holder
     * @param data
     * @param position
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, T data, int position);
}
