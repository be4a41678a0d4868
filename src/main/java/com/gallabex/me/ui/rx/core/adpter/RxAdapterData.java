/*
 * Bundles a view holder, its item data and adapter position into one value.
 */
package com.gallabex.me.ui.rx.core.adpter;

import android.support.v7.widget.RecyclerView;

/**
 * rx设置数据
 * @param <T> 设置数据的范型
 */

public class RxAdapterData<T> {

    public RecyclerView.ViewHolder holder;
    public T data;
    public int position;
}
