package com.gallabex.me.ui.rx.core.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 此接口给view绑定数据的时候使用
 * @param <T>
 */
public interface RxAdapterBindView<T> {


    /**
     * 设置item布局
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType);

    /**
     *
     * 设置itemViewType,没有改过可以返回 position
     * @param data
     * @param position
     * @return
     */
    public int getItemViewType(T data, int position);
}
