/*
 * Contract for a list screen that exposes its RecyclerView, swipe-refresh layout, layout manager
 * and adapter; RxListAction reads these in initView, and setEvent receives the RxListEvent that is
 * fired when more data is wanted.
 */
package com.gallabex.me.ui.rx.core.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.gallabex.me.ui.rx.core.ILayoutManager;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterAble;

public interface RxList {
    public RecyclerView getRecyclerView();

    public ILayoutManager getLayoutManager();

    public SwipeRefreshLayout getSwipeRefreshLayout();

    public RxAdapterAble getAdapter();

    public void bindAdapter(RxAdapterAble rxAdapter);

    public void addAttribute(RxAttribute rxAttribute);

    public void setEvent(RxListEvent event);

    public RxListAction getAction();

    public void stopLoadingOrRfresh();
}
