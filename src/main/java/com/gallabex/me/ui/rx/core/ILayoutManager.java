/*
 * Abstracts a RecyclerView layout manager so list code can find the last visible position and
 * scroll.
 */
package com.gallabex.me.ui.rx.core;

import android.support.v7.widget.RecyclerView;

/**
 * 主要是区别gridLayout 和 linearLayout,这块预留自定制
 */
public interface ILayoutManager {
    public int findLastVisiblePosition();

    public RecyclerView.LayoutManager getLayoutManager();

    public void scrollToPosition(int position);


}
