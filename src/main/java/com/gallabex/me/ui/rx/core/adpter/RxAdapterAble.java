package com.gallabex.me.ui.rx.core.adpter;

import java.util.List;

/**
 *
 * 此接口给适配器执行的方法
 */
public interface RxAdapterAble<T> {
    /**
     * 设置数据
     *
     * @param data
     */
    public void addAll(Object data);

    /**
     * 设置回调
     *
     * @param event
     */
    public void setEvent(RxAdapterEvent event);

    /**
     * 清空数据
     */
    public void clear();

    /**
     * 更新item位置
     *
     * @param position
     */
    public void notifyItemChangedPosition(int position);

    /**
     * 更新数据
     */
    public void notifyChanged();


    /**
     * The list view casts the adapter to RecyclerView.Adapter, so implementations must also extend
     * that class.
     */
    public List<T> getList();

    public int size();


}
